package com.pribevia.bizpay.util;

import android.app.Application;

/**
 * Keeps the Application for utilities that need a context.
 */
public class AppUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
