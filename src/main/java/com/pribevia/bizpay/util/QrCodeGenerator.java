package com.pribevia.bizpay.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text as a QR code bitmap (zxing), black on white.
 */
public class QrCodeGenerator {

    /**
     * A width x height QR code of content.
     *
     * @param margin quiet zone in modules; negative keeps zxing's default
     * @param trim   drop the quiet zone and stretch the code over the whole bitmap
     */
    public static Bitmap generate(String content, int width, int height, int margin, boolean trim)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        if (trim || margin >= 0) {
            hints.put(EncodeHintType.MARGIN, trim ? 0 : margin);
        }
        // Trimmed codes are encoded at one pixel per module and scaled up below.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                trim ? 0 : width, trim ? 0 : height, hints);

        // The matrix can be larger than asked when the code needs more modules than pixels, so
        // every pixel samples the matrix: the bitmap is always exactly width x height.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int my = y * matrix.getHeight() / height;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x * matrix.getWidth() / width, my) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * A size x size QR code with the default quiet zone.
     */
    public static Bitmap createQrCode(String content, int size, boolean trim) throws WriterException {
        return generate(content, size, size, -1, trim);
    }
}
