/*
 * Application-wide activity callbacks that keep ActivityManager's list and current activity up to
 * date, count started activities for ForegroundState, and drive each ActivityHost through an
 * ActivityPresenter. On creation a presenter is attached if the host has none and its onCreate
 * runs, and on destruction it is torn down. Each FragmentActivity also gets one shared
 * fragment-callbacks instance registered, recursively, and unregistered again when it is
 * destroyed.
 */
package com.pribevia.bizpay.base.presenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp2.ActivityHost;
import com.pribevia.bizpay.base.mvp2.LifecycleCallback;
import com.pribevia.bizpay.util.ForegroundState;

public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {

    /**
     * Running total of activities between onStart and onStop across the whole app.
     */
    private int startedCount;
    // 缓存，防止反复new
    private FragmentLifecycleCallbacksImpl fragmentCallbacks ;

    public ActivityLifecycleCallbacksImpl() {
        System.out.println("ActivityLifecycleCallbacksImpl 初始化...");
    }

    /**
     * 注入presenter
     * @param activity
     */
    private void attachPresenter(Activity activity){
        // An existing lifecycle callback on the host is kept, and a new ActivityPresenter is made
        // only when none is set.
        if (activity instanceof ActivityHost){
            if (getPresenter(activity) == null){
                ActivityHost activityHost = (ActivityHost)activity;
                LifecycleCallback lifecycleCallback = new ActivityPresenter(activityHost);
                activityHost.setLifecycleCallback(lifecycleCallback);
            }
        }
    }


    private LifecycleCallback getPresenter(Activity activity){
        LifecycleCallback presenter = null;
        if (activity instanceof ActivityHost){
            presenter = ((ActivityHost)activity).getLifecycleCallback();
        }
        return presenter;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        System.out.println("onActivityCreated ...");
        ActivityManager.getInstance().addActivity(activity);
        attachPresenter(activity);
        // The callback is read back from the host rather than taken from the new object, so a
        // callback the host already had is the one that runs.
        LifecycleCallback presenter = getPresenter(activity);
        if (presenter != null){
            presenter.onCreate(savedInstanceState);
        }
        // Registration passes recursive as true, so fragments in child FragmentManagers are
        // reported too, and the one cached instance is reused for every activity.
        if (activity instanceof FragmentActivity){
            if (fragmentCallbacks == null){
                fragmentCallbacks = new FragmentLifecycleCallbacksImpl();
            }
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (1), B starts (2), A stops (1). The new total is pushed to
        // ForegroundState on every change.
        startedCount++;
        ForegroundState.getInstance().setStartedCount(startedCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityManager.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityManager.getInstance().clearCurrentActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        ForegroundState.getInstance().setStartedCount(startedCount);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityManager.getInstance().removeActivity(activity);
        if (activity instanceof FragmentActivity){
            if (fragmentCallbacks != null){
                ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
            }
        }
        LifecycleCallback presenter = getPresenter(activity);
        if (presenter != null){
            presenter.onDestroy();
        }
    }

}
