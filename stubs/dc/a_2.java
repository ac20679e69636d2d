// Part of the stand-in for the audience-segment (Lotame) client, under the names BaseActivity uses: one
// segment parameter (key and value) waiting in the client's queue.
package dc;

public final class a_2 {
    final String key;
    final String value;

    public a_2(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
