package com.tormerix.define;

import android.os.Environment;

/**
 * Folders the printer service keeps its files in; each ends in "/".
 */
public class ConstParam {
    /** The service's folder on external storage. */
    public static String SD_Path = Environment.getExternalStorageDirectory().getPath() + "/tormerix/";
    /** Images made for print jobs. */
    public static String BILL_Path = SD_Path + "bill/";
    /** Fonts copied from the app's assets. */
    public static String ASSERT_FONTS_Path = SD_Path + "fonts/";
}
