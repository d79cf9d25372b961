// Stand-in: replaces AutoLayout's com.zhy.autolayout.utils.AutoUtils (sizes given in design px
// scaled to the screen).
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Scales views laid out in px of the design size (manifest meta-data design_width and
 * design_height) to the screen: horizontal values by screen width / design width, vertical ones
 * by screen height / design height, text sizes by the width ratio.
 */
public class AutoUtils {
    private static final Map<View, Boolean> SCALED = new WeakHashMap<>();

    /** Scales the view and the views inside it, each once. */
    public static void autoSize(View view) {
        Context context = view.getContext();
        int[] design = designSize(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        scale(view, (float) dm.widthPixels / design[0], (float) dm.heightPixels / design[1]);
    }

    private static void scale(View view, float wr, float hr) {
        synchronized (SCALED) {
            if (SCALED.put(view, Boolean.TRUE) != null) {
                return;
            }
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * wr);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * hr);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins(Math.round(mp.leftMargin * wr), Math.round(mp.topMargin * hr),
                        Math.round(mp.rightMargin * wr), Math.round(mp.bottomMargin * hr));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * wr), Math.round(view.getPaddingTop() * hr),
                Math.round(view.getPaddingRight() * wr), Math.round(view.getPaddingBottom() * hr));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * wr);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), wr, hr);
            }
        }
    }

    /** {design_width, design_height} from the manifest's application meta-data. */
    private static int[] designSize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            int width = meta == null ? 0 : meta.getInt("design_width");
            int height = meta == null ? 0 : meta.getInt("design_height");
            if (width > 0 && height > 0) {
                return new int[]{width, height};
            }
        } catch (PackageManager.NameNotFoundException e) {
            // reported below
        }
        throw new RuntimeException("you must set design_width and design_height in your manifest file.");
    }
}
