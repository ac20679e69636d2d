package app.encoding;

import encoders.EncoderException;
import encoders.ValueEncoder;
import strings.StringBuilders;

/**
 * Fallback encoder for types with no registered encoder; encode always throws.
 */
public final class UnsupportedTypeEncoder implements ValueEncoder {
    public static final UnsupportedTypeEncoder instance = new UnsupportedTypeEncoder();

    @Override
    public final void encode(Object obj, Object context) {
        EncoderConfig.Entry entry = EncoderConfig.defaultEntry;
        StringBuilder message = StringBuilders.create("Couldn't find encoder for type ");
        // A null obj throws NullPointerException here, and anonymous or local classes append
        // "null" as their name.
        message.append(obj.getClass().getCanonicalName());
        throw new EncoderException(message.toString());
    }
}
