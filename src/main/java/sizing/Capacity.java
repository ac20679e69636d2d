package sizing;

public final class Capacity {
    /**
     * Initial capacity for a hash-based collection that will hold expectedSize elements without
     * rehashing at the default load factor 0.75.
     */
    public static int forSize(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) ((float) expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
