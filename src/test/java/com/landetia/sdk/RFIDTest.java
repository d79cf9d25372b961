/*
 * Opens RFID, writes a one-byte request and feeds a three-byte answer, then reads that answer in
 * two parts before closing.
 */
package com.landetia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RFIDTest {

    @Before
    public void setUp() {
        // Clears the written and fed bytes left by earlier tests.
        ShadowUposNative.reset();
    }

    /** read and Read both take what the card answered; a short buffer takes what fits, the rest waits. */
    @Test
    public void sendsARequestAndReadsTheCardAnswer() {
        RFID rfid = new RFID();
        assertEquals(0, rfid.open());
        rfid.write(new byte[] {0x26}, 1);
        assertArrayEquals(new byte[] {0x26}, ShadowUposNative.rfid.written.toByteArray());

        ShadowUposNative.rfid.feed((byte) 0xA1, (byte) 0xB2, (byte) 0xC3);
        byte[] head = new byte[2];
        // head holds 2, so read takes 0xA1 and 0xB2 and leaves 0xC3 waiting.
        assertEquals(2, rfid.read(head, 500));
        assertArrayEquals(new byte[] {(byte) 0xA1, (byte) 0xB2}, head);
        byte[] rest = new byte[4];
        // Read then gets only the 1 waiting byte although rest holds 4.
        assertEquals(1, rfid.Read(rest, 500));
        assertEquals((byte) 0xC3, rest[0]);
        assertEquals(0, rfid.close());
    }
}
