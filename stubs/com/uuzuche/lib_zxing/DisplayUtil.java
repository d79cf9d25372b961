// Stand-in: replaces ZXingLibrary's display holder (com.uuzuche.lib_zxing.DisplayUtil), filled by
// ZXingLibrary.initDisplayOpinion.
package com.uuzuche.lib_zxing;

/** Screen metrics the scanner screens size themselves by. */
public class DisplayUtil {
    public static int screenWidthPx;
    public static int screenHeightPx;
    public static float density;
    public static int densityDPI;
    public static float screenWidthDip;
    public static float screenHeightDip;
}
