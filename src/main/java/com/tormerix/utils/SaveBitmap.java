/*
 * Turns an Android Bitmap into a monochrome BMP file in the bill folder. saveBmp writes the
 * headers and a two-colour palette into one little-endian buffer, then packs each row to one bit
 * per pixel using isDark, and writes the buffer in a single write.
 */
package com.tormerix.utils;

import android.graphics.Bitmap;

import com.tormerix.define.ConstParam;
import com.tormerix.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes bitmaps as the 1-bit BMP files the printer reads.
 */
public class SaveBitmap {
    /**
     * 14-byte file header, 40-byte info header and an 8-byte palette of two colours.
     */
    private static final int HEADER = 14 + 40 + 8;

    /**
     * Writes bitmap to ConstParam.BILL_Path + fileName, dark opaque pixels black and the rest
     * white; false when the file can't be written.
     */
    public boolean saveBmp(Bitmap bitmap, String fileName) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Rows are padded to a multiple of 4 bytes. For w = 100: (100 + 31) / 32 * 4 = 16 bytes,
        // which is 128 bits for 100 pixels.
        int rowSize = (w + 31) / 32 * 4;
        ByteBuffer buf = ByteBuffer.allocate(HEADER + rowSize * h).order(ByteOrder.LITTLE_ENDIAN);
        buf.put((byte) 'B').put((byte) 'M').putInt(HEADER + rowSize * h).putInt(0).putInt(HEADER);
        buf.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 1).putInt(0)
                .putInt(rowSize * h).putInt(2835).putInt(2835).putInt(2).putInt(0);
        // palette: 0 black, 1 white
        buf.putInt(0).putInt(0x00FFFFFF);
        int[] pixels = new int[w];
        // A positive height in the header means rows are stored bottom-up, so the last row is
        // written first.
        for (int y = h - 1; y >= 0; y--) {
            bitmap.getPixels(pixels, 0, w, 0, y, w, 1);
            byte[] row = new byte[rowSize];
            for (int x = 0; x < w; x++) {
                if (!isDark(pixels[x])) {
                    // A set bit selects palette entry 1 (white), and a clear bit stays black. The
                    // leftmost pixel goes in the high bit.
                    row[x / 8] |= 0x80 >> (x % 8);
                }
            }
            buf.put(row);
        }
        File file = new File(ConstParam.BILL_Path + fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buf.array());
            return true;
        } catch (IOException e) {
            LogUtil.e(getClass(), e);
            return false;
        }
    }

    private static boolean isDark(int argb) {
        // Weighted luminance uses 299/587/114 per mille. Pure red gives 255 * 299 / 1000 = 76,
        // which counts as dark. Pixels with alpha below 128 always come out white.
        int lum = ((argb >> 16 & 0xFF) * 299 + (argb >> 8 & 0xFF) * 587 + (argb & 0xFF) * 114) / 1000;
        return (argb >>> 24) >= 128 && lum < 128;
    }
}
