package encoders;

/**
 * A value could not be encoded.
 */
public class EncoderException extends RuntimeException {
    public EncoderException(String message) {
        super(message);
    }
}
