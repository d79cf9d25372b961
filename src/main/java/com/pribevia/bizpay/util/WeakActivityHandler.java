package com.pribevia.bizpay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * {@link Handler} which only handles message for {@link Activity}.
 * If the Activity is null, the operations will not be performed
 */
public class WeakActivityHandler<T extends Activity> extends Handler {
    private final WeakReference<T> activityRef;

    public WeakActivityHandler(T activity) {
        super(activity.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    protected void handleActivityMessage(T activity, Message msg) {
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (activityRef.get() != null) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        final T activity = activityRef.get();
        if (activity != null) {
            handleActivityMessage(activity, msg);
        }
    }
}
