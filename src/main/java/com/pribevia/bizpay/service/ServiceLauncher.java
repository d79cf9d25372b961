/*
 * Starts BusinessService with one action per request and holds static busy flags. BusinessService
 * checks and sets these flags so that one upload, one version check and one config fetch each run
 * at most once at a time. The public methods build an Intent for their action, adding extras only
 * for the registration id. They start the service in the foreground from Android O on and as a
 * plain service below it. The flags are static and volatile, so they outlive a single service
 * instance until resetFlags clears them in BusinessService.onDestroy.
 */
package com.pribevia.bizpay.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.pribevia.bizpay.base.mvp.ActivityManager;

public class ServiceLauncher {
    public static final String ACTION_FETCH_APP_CONFIG = "com.pribevia.bizpay.ACTION_FETCH_APP_CONFIG";
    /**
     * Package-private, unlike the config action, so only code in this package can name these
     * actions.
     */
    static final String ACTION_FETCH_USER_INFO = "com.pribevia.bizpay.ACTION_FETCH_USER_INFO";
    static final String ACTION_FETCH_APP_VERSION_INFO = "com.pribevia.bizpay.ACTION_FETCH_APP_VERSION_INFO";
    static final String ACTION_UPLOAD_REGISTRATION_ID = "com.pribevia.bizpay.ACTION_UPLOAD_REGISTRATION_ID";
    /**
     * Read and written only through the static accessors below. BusinessService checks and then
     * sets each flag in the call path of onStartCommand.
     */
    private static volatile boolean uploadingRegistrationId = false;
    private static volatile boolean checkingVersion = false;
    private static volatile boolean fetchingConfig = false;

    /**
     * Clears all three flags at once, whether or not their tasks finished.
     */
    public static void resetFlags() {
        uploadingRegistrationId = false;
        checkingVersion = false;
        fetchingConfig = false;
    }

    /**
     * The id travels as a String extra under BundleKey.REGISTRATION_ID. A null id is still sent
     * and reaches BusinessService.uploadRegistrationId as null.
     */
    public static void uploadRegistrationId(String registrationId) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKey.REGISTRATION_ID, registrationId);
        startServiceAction(ACTION_UPLOAD_REGISTRATION_ID, bundle);
    }

    private static void startServiceAction(String action, Bundle bundle) {
        Intent intent = new Intent(appContext(), BusinessService.class);
        intent.setAction(action);
        intent.putExtras(bundle);
        // From O on the service is started in the foreground, which obliges BusinessService.onCreate
        // to call startForeground under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 启动前台服务
            appContext().startForegroundService(intent);
        } else {
            appContext().startService(intent);
        }
    }

    public static void setCheckingVersion(boolean checkingVersion) {
        ServiceLauncher.checkingVersion = checkingVersion;
    }

    /**
     * None of the start methods checks a busy flag here; each starts the service, and the guard
     * runs in BusinessService once the action arrives.
     */
    public static void fetchConfig() {
        startServiceAction(ACTION_FETCH_APP_CONFIG);
    }

    /**
     * Works like the Bundle overload but attaches no extras, so it suits actions that need no
     * arguments.
     */
    private static void startServiceAction(String action) {
        Intent intent = new Intent(appContext(), BusinessService.class);
        intent.setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 启动前台服务
            appContext().startForegroundService(intent);
        } else {
            appContext().startService(intent);
        }
    }

    public static void setUploadingRegistrationId(boolean uploadingRegistrationId) {
        ServiceLauncher.uploadingRegistrationId = uploadingRegistrationId;
    }

    public static void fetchVersionInfo() {
        startServiceAction(ACTION_FETCH_APP_VERSION_INFO);
    }

    public static void setFetchingConfig(boolean fetchingConfig) {
        ServiceLauncher.fetchingConfig = fetchingConfig;
    }

    public static void fetchUserInfo() {
        startServiceAction(ACTION_FETCH_USER_INFO);
    }

    public static boolean isCheckingVersion() {
        return checkingVersion;
    }

    public static boolean isUploadingRegistrationId() {
        return uploadingRegistrationId;
    }

    public static boolean isFetchingConfig() {
        return fetchingConfig;
    }

    /**
     * Every start uses the Application held by ActivityManager as the Context, so no caller has to
     * pass one in.
     */
    private static Context appContext() {
        return ActivityManager.getInstance().getApplication();
    }

    /**
     * Holds the extra keys shared between this launcher and BusinessService.onStartCommand.
     */
    public static class BundleKey {
        public static final String REGISTRATION_ID = "REGISTRATION_ID";
    }

}
