/*
 * Opens a Magnetics reader on a serial path, writes a track, feeds a swipe through
 * ShadowUposNative, reads it back and closes, checking the open flag at both ends.
 */
package com.landetia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MagneticsTest {

    @Before
    public void setUp() {
        ShadowUposNative.reset();
    }

    /** write sends len bytes of data; read fills the buffer from what the card gave, -1 when none. */
    @Test
    public void writesAndReadsATrack() {
        Magnetics reader = new Magnetics();
        assertEquals(0, reader.open("/dev/ttyS1"));
        assertTrue(ShadowUposNative.magnetics.open);
        // With len 2 the third byte 0x7F stays unsent, as the next assertion shows.
        assertEquals(0, reader.write(new byte[] {0x02, 0x31, 0x7F}, 2));
        assertArrayEquals(new byte[] {0x02, 0x31}, ShadowUposNative.magnetics.written.toByteArray());

        ShadowUposNative.magnetics.feed(";6225=1".getBytes());
        byte[] buf = new byte[16];
        // read returns 7, the length of ";6225=1", though buf holds 16, so only the first 7 bytes
        // are compared.
        assertEquals(7, reader.read(buf, 1000));
        assertEquals(";6225=1", new String(Arrays.copyOf(buf, 7)));
        assertEquals(-1, reader.read(buf, 1000));
        assertEquals(0, reader.close());
        assertFalse(ShadowUposNative.magnetics.open);
    }
}
