package strings;

public final class StringBuilders {
    /**
     * A new builder that starts with start.
     */
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
