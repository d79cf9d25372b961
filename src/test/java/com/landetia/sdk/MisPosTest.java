/*
 * Checks that MisPos writes a request unchanged, returns the terminal's fed reply through Read,
 * and gives -1 from read once the reply is used up.
 */
package com.landetia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MisPosTest {

    @Before
    public void setUp() {
        // Clears bytes recorded by earlier tests.
        ShadowUposNative.reset();
    }

    @Test
    public void sendsARequestAndReadsTheTerminalReply() {
        MisPos pos = new MisPos();
        assertEquals(0, pos.open("/dev/ttyS2", 115200, 8, 1, 0));
        byte[] sale = {0x02, 0x00, 0x10, 0x03};
        pos.write(sale, sale.length);
        assertArrayEquals(sale, ShadowUposNative.misPos.written.toByteArray());

        ShadowUposNative.misPos.feed(new byte[] {0x06, 0x00});
        byte[] buf = new byte[8];
        // Read returns 2, the fed reply's length, not the buffer size of 8.
        assertEquals(2, pos.Read(buf, 60000));
        assertEquals(0x06, buf[0]);
        assertEquals(-1, pos.read(buf, 60000));
        assertEquals(0, pos.close());
    }
}
