package com.pribevia.bizpay.base.mvp2;

import android.os.Bundle;

/**
 * The activity steps a host's presenter gets: create, finish and destroy.
 */
public interface LifecycleCallback {

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onFinish();

}
