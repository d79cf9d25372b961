package com.pribevia.bizpay.base.mvp2;

import android.os.Bundle;

/**
 * Only create, start and stop pass through here; resume, pause and destroy are in Lifecycle.
 */
public interface LifecycleCallback {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

}
