/*
 * Checks that ESCPrinter passes a bitmap, raw commands and text to the print path in call order,
 * with text encoded as GBK, and that both paper and temperature status come from one paper status
 * value.
 */
package com.landetia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ESCPrinterTest {

    @Before
    public void setUp() {
        ShadowUposNative.reset();
    }

    @Test
    public void printsBitmapCommandsAndTextInOrder() {
        ESCPrinter printer = new ESCPrinter();
        assertEquals(0, printer.open());
        assertTrue(ShadowUposNative.printerOpen);

        printer.sendBitmap(0, 16, 2, new byte[] {1, 2, 3, 4});
        printer.sendCmd(new byte[] {0x1B, 0x61, 0x01});
        printer.sendContent("店铺");
        printer.Escposcmd(new byte[] {0x0A});
        printer.Escpos_stringcmd("Total 9.90");
        printer.sendCmd(new byte[] {0x0A});

        // The transcript shows the bitmap as [bitmap 16x2], from the 16 and 2 given to sendBitmap,
        // and each 0x0A byte as a newline; the first sendCmd adds nothing visible.
        assertEquals("[bitmap 16x2]\n店铺\nTotal 9.90\n", ShadowUposNative.transcript());
        ShadowUposNative.Chunk logo = ShadowUposNative.printed.get(0);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, logo.data);
        // Chunk 2 comes after the bitmap and the first command, so sendContent sent its string as
        // GBK bytes.
        assertArrayEquals("店铺".getBytes(Charset.forName("GBK")), ShadowUposNative.printed.get(2).data);
        assertEquals(0, printer.close());
        assertFalse(ShadowUposNative.printerOpen);
    }

    /** getPaperStatus and getTempStatus both answer the paper status. */
    @Test
    public void answersPaperStatus() {
        ESCPrinter printer = new ESCPrinter();
        assertEquals(0, printer.getPaperStatus());
        ShadowUposNative.paperStatus = -1;
        assertEquals(-1, printer.getPaperStatus());
        assertEquals(-1, printer.getTempStatus());
    }
}
