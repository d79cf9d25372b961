/*
 * Opens a UniversalSerialPort, writes "AT\r", reads back a fed reply and closes, checking the
 * bytes on both sides and that close clears the open flag.
 */
package com.landetia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniversalSerialPortTest {

    @Before
    public void setUp() {
        // Clears the written and fed bytes left by earlier tests.
        ShadowUposNative.reset();
    }

    @Test
    public void writesAndReadsThePort() {
        UniversalSerialPort port = new UniversalSerialPort();
        assertEquals(0, port.open("/dev/ttyS4", 9600, 8, 1, 0));
        port.write("AT\r".getBytes(), 3);
        assertArrayEquals("AT\r".getBytes(), ShadowUposNative.serialPort.written.toByteArray());

        ShadowUposNative.serialPort.feed("OK".getBytes());
        byte[] buf = new byte[4];
        // read returns 2, the fed reply's length, into a 4-byte buffer, so only the first two
        // bytes are compared.
        assertEquals(2, port.read(buf, 100));
        assertEquals("OK", new String(buf, 0, 2));
        assertEquals(0, port.close());
        assertFalse(ShadowUposNative.serialPort.open);
    }
}
