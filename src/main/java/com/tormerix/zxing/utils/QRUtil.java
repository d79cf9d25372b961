/*
 * Turns text into a QR code or CODE_128 barcode image file. encode asks ZXing's MultiFormatWriter
 * for a BitMatrix and reports any encoding failure as an IOException. write turns the matrix into
 * an opaque black-and-white ARGB bitmap and hands it to SaveBitmap. Both steps report failure as
 * IOException, so a caller has one exception type to handle.
 */
package com.tormerix.zxing.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tormerix.utils.SaveBitmap;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes QR codes and barcodes into BMP files under ConstParam.BILL_Path.
 */
public class QRUtil {
    /** Writes content as a size x size QR code (UTF-8) to BILL_Path + fileName. */
    public static void getRQWriteFile(String content, int size, String fileName) throws IOException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Sets UTF-8 so that non-ASCII content is encoded as such in the QR code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        write(encode(content, BarcodeFormat.QR_CODE, size, size, hints), fileName);
    }

    /** Writes content as a CODE_128 barcode, at least width x height, to BILL_Path + fileName. */
    public static void getBarcodeWriteFile(String content, int width, int height, String fileName) throws IOException {
        // No hints are passed for barcodes, so ZXing's defaults apply.
        write(encode(content, BarcodeFormat.CODE_128, width, height, null), fileName);
    }

    private static BitMatrix encode(String content, BarcodeFormat format, int w, int h,
                                    Map<EncodeHintType, Object> hints) throws IOException {
        try {
            return new MultiFormatWriter().encode(content, format, w, h, hints);
        } catch (WriterException | IllegalArgumentException e) {
            // IllegalArgumentException is caught too, so invalid content or sizes also reach the
            // caller as an IOException, with the original as its cause.
            throw new IOException("Cannot encode " + format + ": " + content, e);
        }
    }

    private static void write(BitMatrix matrix, String fileName) throws IOException {
        // The image takes the matrix's size, which ZXing may make bigger than the size requested.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Set modules become opaque black and the rest opaque white. SaveBitmap reads
                // black as dark, which keeps them black in the file.
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        // saveBmp returns false rather than throwing, so that result is turned into an IOException
        // here.
        if (!new SaveBitmap().saveBmp(bitmap, fileName)) {
            throw new IOException("Cannot write " + fileName);
        }
    }
}
