package com.tormerix.utils;

/**
 * Small checks.
 */
public class SimpleUtil {
    /** True for a non-empty string of ASCII digits only. */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }
}
