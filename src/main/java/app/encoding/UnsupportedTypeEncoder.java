/*
 * Fallback value encoder whose encode always throws an EncodingException naming the object's
 * canonical class; the shared instance holds no state, so one copy serves every caller.
 */
package app.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

public final class UnsupportedTypeEncoder implements ValueEncoder<Object> {
    public static final UnsupportedTypeEncoder instance = new UnsupportedTypeEncoder();

    @Override
    public final void encode(Object obj, ValueEncoderContext context) {
        StringBuilder message = new StringBuilder("Couldn't find encoder for type ");
        message.append(obj.getClass().getCanonicalName());
        throw new EncodingException(message.toString());
    }
}
