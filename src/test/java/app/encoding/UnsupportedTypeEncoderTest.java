package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import encoders.EncoderException;

import java.util.Date;

import org.junit.Test;

public class UnsupportedTypeEncoderTest {
    @Test
    public void encodeNamesTheType() {
        EncoderException e = assertThrows(EncoderException.class,
                () -> UnsupportedTypeEncoder.instance.encode(new Date(), null));
        assertEquals("Couldn't find encoder for type java.util.Date", e.getMessage());
    }
}
