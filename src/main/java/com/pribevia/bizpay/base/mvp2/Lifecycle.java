package com.pribevia.bizpay.base.mvp2;

/**
 * Application steps for AppInitializer: attachBaseContext, onCreate, and onDestroy on terminate.
 */
public interface Lifecycle {

    void attachBaseContext();

    void onCreate();

    void onDestroy();

}
