package encoders;

/**
 * Writes obj to context; throws EncoderException when it cannot.
 */
public interface ValueEncoder {
    void encode(Object obj, Object context);
}
