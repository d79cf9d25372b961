/*
 * Writes each OkHttp log line to the Android log at error level, under the tag HttpLogInfo.
 */
package com.pribevia.bizpay.remote.api;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {

        Log.e("HttpLogInfo", message);

    }
}
