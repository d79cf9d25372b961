package com.pribevia.bizpay.util;

/**
 * Whether any activity of the app is started; fed by ActivityLifecycleCallbacksImpl.
 */
public class ForegroundState {

    private static final ForegroundState INSTANCE = new ForegroundState();

    private volatile int startedCount;

    public static ForegroundState getInstance() {
        return INSTANCE;
    }

    public void setStartedCount(int count) {
        startedCount = count;
    }

    /** True while no activity is started. */
    public boolean isBackground() {
        return startedCount <= 0;
    }
}
