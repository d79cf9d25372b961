/*
 * Checks that IDCardReader sends its command constants, returns fed card bytes once through Read,
 * and reports -1 once nothing is left.
 */
package com.landetia.sdk;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IDCardReaderTest {

    @Before
    public void setUp() {
        // Clears the commands and card bytes recorded by earlier tests.
        ShadowUposNative.reset();
    }

    @Test
    public void sendsCommandsAndReadsCardInformation() {
        IDCardReader reader = new IDCardReader();
        assertEquals(0, reader.open("/dev/ttyS3"));
        reader.write(IDCardReader.CMD_SEARCHCARD);
        reader.write(IDCardReader.CMD_READINFORMATION);
        assertEquals(Arrays.asList(0x02, 0x04), ShadowUposNative.idCardCommands);

        ShadowUposNative.idCard.feed(new byte[] {(byte) 0xAA, 0x01, 0x02});
        byte[] buf = new byte[8];
        assertEquals(3, reader.Read(buf, 3000));
        assertEquals((byte) 0xAA, buf[0]);
        // The three fed bytes were already taken by Read, so the lowercase read finds nothing and
        // returns -1.
        assertEquals(-1, reader.read(buf, 3000));
        assertEquals(0, reader.close());
    }
}
