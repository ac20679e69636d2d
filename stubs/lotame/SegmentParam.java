// Part of the stand-in for the audience-segment (Lotame) client: one segment parameter (key and
// value) waiting in the client's queue.
package lotame;

public final class SegmentParam {
    final String key;
    final String value;

    public SegmentParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
