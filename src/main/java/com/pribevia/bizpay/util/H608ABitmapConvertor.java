package com.pribevia.bizpay.util;

import android.graphics.Bitmap;

/**
 * Converts a bitmap to the pixel data of the customer display (SecondLCD.writeBitmap).
 */
public class H608ABitmapConvertor {

    /**
     * RGB565, two bytes per pixel (high byte first), rows top to bottom, pixels left to right.
     */
    public static byte[] toBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int rgb565 = ((c >> 8) & 0xF800) | ((c >> 5) & 0x07E0) | ((c >> 3) & 0x001F);
            data[2 * i] = (byte) (rgb565 >> 8);
            data[2 * i + 1] = (byte) rgb565;
        }
        return data;
    }
}
