package com.pribevia.bizpay.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Display;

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
}
