/*
 * Checks that encoding a type with no encoder fails with an EncodingException.
 */
package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.encoders.EncodingException;

import java.util.Date;

import org.junit.Test;

public class UnsupportedTypeEncoderTest {
    @Test
    public void encodeNamesTheType() {
        EncodingException e = assertThrows(EncodingException.class,
                () -> UnsupportedTypeEncoder.instance.encode(new Date(), null));
        // The message gives the fully qualified class name.
        assertEquals("Couldn't find encoder for type java.util.Date", e.getMessage());
    }
}
