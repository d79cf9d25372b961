package com.pribevia.bizpay.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers.
 */
public class DateUtils {

    /** Pattern for time-stamped file names. */
    public static final String FILE_NAME_PATTERN = "yyyyMMddHHmmss";

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /** The date as "yyyy-MM-dd HH:mm:ss". */
    public static String format(Date date) {
        return getDateFormat(DEFAULT_PATTERN).format(date);
    }
}
