// Stand-in: replaces ZXingLibrary's com.uuzuche.lib_zxing.activity.ZXingLibrary (QR scanner screens).
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

import com.uuzuche.lib_zxing.DisplayUtil;

/** Start-up of the scanner library. */
public class ZXingLibrary {

    /** Records the screen metrics of the context in DisplayUtil. */
    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenHeightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = dm.widthPixels / dm.density;
        DisplayUtil.screenHeightDip = dm.heightPixels / dm.density;
    }
}
