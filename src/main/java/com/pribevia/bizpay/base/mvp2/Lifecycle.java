package com.pribevia.bizpay.base.mvp2;

/**
 * Holds the later lifecycle steps; create, start and stop are in LifecycleCallback.
 */
public interface Lifecycle {

    void onResume();

    void onPause();

    void onDestroy();

}
