package com.pribevia.bizpay;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Host part for tests that print a logo: Robolectric's legacy bitmaps (the graphics mode that runs
 * on every machine) leave a bitmap made through a rotating or scaling Matrix without pixels. This
 * shadow maps each pixel of the result back through the inverse matrix, as Android draws it
 * unfiltered. Used with {@code @Config(shadows = ShadowTransformedBitmap.class)}.
 */
@Implements(Bitmap.class)
public class ShadowTransformedBitmap extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        if (matrix == null || matrix.isIdentity()) {
            return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, matrix, filter);
        }
        RectF bounds = new RectF(0, 0, width, height);
        matrix.mapRect(bounds);
        int w = Math.round(bounds.width());
        int h = Math.round(bounds.height());
        int[] in = new int[width * height];
        src.getPixels(in, 0, width, x, y, width, height);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        int[] out = new int[w * h];
        float[] point = new float[2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                point[0] = bounds.left + i + 0.5f;
                point[1] = bounds.top + j + 0.5f;
                inverse.mapPoints(point);
                int sx = (int) Math.floor(point[0]);
                int sy = (int) Math.floor(point[1]);
                if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
                    out[j * w + i] = in[sy * width + sx];
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
