/*
 * Application-level setup in which the constructor hands the AppProvider to ActivityManager, whose
 * Application every later step uses. attachBaseContext installs MultiDex. onCreate registers the
 * activity callbacks, then initializes utilities, QR scanning, preferences, API headers, database,
 * push, services and crash reporting in that order. onDestroy unregisters the same callback
 * instance.
 */
package com.pribevia.bizpay.base.presenter;

import android.app.Application;
import android.support.multidex.MultiDex;

import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp2.AppProvider;
import com.pribevia.bizpay.base.mvp2.Lifecycle;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.db.DatabaseManager;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.push.PushManager;
import com.pribevia.bizpay.remote.ApiRepository;
import com.pribevia.bizpay.util.AppUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tormerix.services.ServiceManager;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.Map;

public class AppInitializer implements Lifecycle {

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public AppInitializer(AppProvider provider) {
        // Created once here so that register and unregister act on the same object.
        lifecycleCallbacks = new ActivityLifecycleCallbacksImpl();
        // Must come before every getApplication call below, which would otherwise hit a null
        // provider.
        ActivityManager.getInstance().init(provider);
    }

    /**
     * Called last in onCreate, so the device id read below is whatever is cached after all earlier
     * setup.
     */
    private void initCrashReport(){
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ActivityManager.getInstance().getApplication());
        strategy.setAppChannel("prodPay_pos");
        strategy.setEnableUserInfo(false);
        // Crash reports use the cached device id, and each crash attaches the cached user info map.
        strategy.setDeviceID(BizDataCache.getInstance().getDeviceId());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback(){

            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // The map is read at crash time, so the report carries the user info cached when
                // the crash happens, not at startup.
                return BizDataCache.getInstance().getUserInfo();
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                // Defers to the library's default extra data.
                return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
            }
        });
        CrashReport.initCrashReport(ActivityManager.getInstance().getApplication(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    public void attachBaseContext() {
        // MultiDex must be installed before any class outside the main dex is touched, so this
        // needs to run before the service setup in onCreate.
        MultiDex.install(ActivityManager.getInstance().getApplication());
    }

    /**
     * Registration comes first, so any activity created after this point is tracked and gets a
     * presenter.
     */
    @Override
    public void onCreate() {
        System.out.println("初始化业务服务...");
        // 注册生命周期回调
        ActivityManager.getInstance().getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        AppUtils.init(ActivityManager.getInstance().getApplication());
        // 初始化二维码扫描库
        ZXingLibrary.initDisplayOpinion(ActivityManager.getInstance().getApplication());
        // 全局配置
        AppPreferences.getInstance().init(ActivityManager.getInstance().getApplication());
        ApiRepository.getInstance().syncHeaders(ActivityManager.getInstance().getApplication());
        DatabaseManager.init(ActivityManager.getInstance().getApplication());
        PushManager.getInstance().init(ActivityManager.getInstance().getApplication());
        PushManager.getInstance().initJPush();
        ServiceManager.getInstance().init(ActivityManager.getInstance().getApplication());
        initCrashReport();

    }

    /**
     * Unregisters the instance created in the constructor, so activities created afterwards are no
     * longer tracked.
     */
    @Override
    public void onDestroy() {
        // 移除生命周期回调
        ActivityManager.getInstance().getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
