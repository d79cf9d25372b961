package com.tormerix.base.application;

import android.content.Context;

/**
 * Base of the module's services: holds the Android context they work in.
 */
public class BaseService {
    protected Context androidContext;

    public BaseService() {
    }
}
