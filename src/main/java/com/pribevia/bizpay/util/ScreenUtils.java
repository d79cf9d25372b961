package com.pribevia.bizpay.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * screen related utils
 */
public class ScreenUtils {

    public static int screenWidth;
    public static int screenHeight;
    private static int designWidth;
    private static int designHeight;
    private static double scale;


    /**
     * get phone status bar height
     * @param context context
     * @return height of status bar
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context
                    .getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *  @param activity       the activity to get information of  WindowManager.
     *  @param excludeStatusBar  whether to exclude height of status bar.
     *  @param importDesignWidth  design width
     *  @param importDesignHeight design height
     */
    public static void initScreen(
            Activity activity,
            boolean excludeStatusBar,
            int importDesignWidth,
            int importDesignHeight
            ) {
        if (activity != null
                && importDesignWidth >= 1
                && importDesignHeight >= 1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            final int sw = display.getWidth();
            int sh = display.getHeight(); //Note: this might include height of status bar.
            if (excludeStatusBar) //exclude height of status bar.
                sh -= getStatusBarHeight(activity);
            ScreenUtils.screenWidth = sw;
            ScreenUtils.screenHeight = sh;
            ScreenUtils.designWidth = importDesignWidth;
            ScreenUtils.designHeight = importDesignHeight;
            double designDiagonal = Math.sqrt(Math.pow(designWidth, 2.0) + Math.pow(designHeight, 2.0));
            double screenDiagonal = Math.sqrt(Math.pow(screenWidth, 2.0) + Math.pow(screenHeight, 2.0));
            ScreenUtils.scale = screenDiagonal / designDiagonal;
        }
    }

    /** dp to px with the display density, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Dark status bar icons on a light status bar (API 23+) when light is true. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Hides the status bar when fullScreen is true, shows it again otherwise. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
