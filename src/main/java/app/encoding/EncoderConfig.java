package app.encoding;

/**
 * Encoder settings; the default entry applies to types that have no encoder of their own.
 */
public final class EncoderConfig {
    public static final Entry defaultEntry = new Entry();

    public static final class Entry {
    }
}
