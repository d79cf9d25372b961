/*
 * Process-wide registry, created lazily through a holder class, that tracks live activities, the
 * resumed activity and the AppProvider whose Application it hands out. The activity lifecycle
 * callbacks feed it, and init must run before getApplication.
 */
package com.pribevia.bizpay.base.mvp;

import android.app.Activity;
import android.app.Application;

import com.pribevia.bizpay.base.mvp2.AppProvider;
import com.pribevia.bizpay.util.Preconditions;

import java.util.LinkedList;
import java.util.List;

public class ActivityManager {

    private List<Activity> activities = new LinkedList<>();
    private AppProvider config;
    private Activity currentActivity;

    private ActivityManager() {

    }

    public static ActivityManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static ActivityManager INSTANCE = new ActivityManager();
    }

    /**
     * Uses the class lock shared with removeActivity, and an activity already in the list is not
     * added twice.
     */
    public void addActivity(Activity activity) {
        synchronized (ActivityManager.class) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /**
     * Only the first call stores a provider, and later calls are ignored even when they pass a
     * different one.
     */
    public void init(AppProvider config) {
        if (this.config == null) {
            this.config = Preconditions.checkNotNull(config);
        }
    }

    /**
     * Throws NullPointerException if init has not stored a provider yet.
     */
    public Application getApplication(){
        return config.getApplication();
    }

    public void removeActivity(Activity activity) {
        synchronized (ActivityManager.class) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Clears only when the given activity is the current one, so pausing some other activity
     * leaves the current reference intact.
     */
    public void clearCurrentActivity(Activity currentActivity) {
        if (this.currentActivity == currentActivity) {
            this.currentActivity = null;
        }
    }
}
