/*
 * Application class that hands each lifecycle step to an AppInitializer delegate after the
 * framework's own handling: attachBaseContext, onCreate, and onTerminate mapped to onDestroy.
 */
package com.pribevia.bizpay.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.pribevia.bizpay.base.mvp2.AppProvider;
import com.pribevia.bizpay.base.mvp2.Lifecycle;
import com.pribevia.bizpay.base.presenter.AppInitializer;

public class BaseApplication extends MultiDexApplication implements AppProvider {

    private Lifecycle delegate;

    public BaseApplication() {
        // Built in the constructor so it already exists when the framework calls
        // attachBaseContext, which comes before onCreate.
        delegate = new AppInitializer(this);
    }

    @Override
    public Application getApplication() {
        return this;
    }

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        delegate.attachBaseContext();

    }

    @Override
    public void onCreate() {

        super.onCreate();
        delegate.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        delegate.onDestroy();
    }
}
