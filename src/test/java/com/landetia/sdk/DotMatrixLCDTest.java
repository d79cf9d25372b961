/*
 * Drives a DotMatrixLCD through its settings, two text lines around a skipped line, a one-byte
 * bitmap, display, clear and close, then checks what ShadowUposNative recorded.
 */
package com.landetia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DotMatrixLCDTest {

    /**
     * This reset keeps recordings from earlier tests out of the counts and lists.
     */
    @Before
    public void setUp() {
        ShadowUposNative.reset();
    }

    @Test
    public void showsLinesAndBitmapWithItsSettings() {
        DotMatrixLCD lcd = new DotMatrixLCD();
        assertEquals(0, lcd.open(16));
        lcd.setBacklight(1);
        lcd.setBrightness(5);
        lcd.writeString("TOTAL", 0, 0, 16, 0, 0);
        lcd.skipLine();
        lcd.writeString("9.90", 0, 16, 16, 0, 0);
        lcd.writeBitmap(0, 32, 1, 0, new byte[] {(byte) 0xFF});
        lcd.display();
        lcd.clear(0);
        lcd.close();

        ShadowUposNative.Lcd shown = ShadowUposNative.dotMatrixLcd;
        // Strings are recorded as "x,y:text", so the second line's y of 16 shows in its entry.
        assertEquals(Arrays.asList("0,0:TOTAL", "0,16:9.90"), shown.strings);
        assertEquals(1, shown.skippedLines);
        assertArrayEquals(new byte[] {(byte) 0xFF}, shown.frames.get(0).data);
        // Backlight 1 and brightness 5 are the values set above, and the last 1 counts the single
        // display call.
        assertEquals(Arrays.asList(1, 5, 1), Arrays.asList(shown.backlight, shown.brightness, shown.displays));
        assertEquals(Collections.singletonList(0), shown.clears);
        assertTrue(shown.closed);
    }
}
