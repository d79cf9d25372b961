/*
 * Drives a SecondLCD through open, a bitmap, a text line and display, checks each as
 * ShadowUposNative recorded it, then clears and closes, checking that the open flag drops while
 * closed is set.
 */
package com.landetia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondLCDTest {

    @Before
    public void setUp() {
        ShadowUposNative.reset();
    }

    @Test
    public void showsBitmapAndTextThenClearsAndCloses() {
        SecondLCD lcd = new SecondLCD();
        assertEquals(0, lcd.open());
        byte[] pixels = {0x1F, 0x00, (byte) 0xE0, 0x07};
        // The arguments are x 159, y 120, width 2 and height 1, as the frame assertion below reads
        // them back.
        assertEquals(0, lcd.writeBitmap(159, 120, 2, 1, pixels));
        // This is recorded as "10,200:Pay 9.90", from x 10 and y 200.
        assertEquals(0, lcd.writeString("Pay 9.90", 10, 200, 24, 0, 0, 0));
        assertEquals(0, lcd.display());

        ShadowUposNative.Lcd shown = ShadowUposNative.secondLcd;
        ShadowUposNative.Frame frame = shown.frames.get(0);
        assertEquals(Arrays.asList(159, 120, 2, 1), Arrays.asList(frame.x, frame.y, frame.w, frame.h));
        assertArrayEquals(pixels, frame.data);
        assertEquals(Collections.singletonList("10,200:Pay 9.90"), shown.strings);
        assertEquals(1, shown.displays);
        assertTrue(shown.open);

        // The -1 passed to clear is recorded as is.
        lcd.clear(-1);
        lcd.close();
        assertEquals(Collections.singletonList(-1), shown.clears);
        assertFalse(shown.open);
        assertTrue(shown.closed);
    }
}
