/*
 * Splash screen that shows a version label, asks for the phone-state permission, and then moves on
 * through LaunchPresenter. When the permission is granted, the device id is read and cached;
 * either way fetchConfig is called and, one second later, navigateAfterSplash picks the guide or
 * the main screen. An error from the permission request is logged and closes the splash.
 */
package com.pribevia.bizpay.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import timber.log.Timber;
import butterknife.BindView;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.base.mvp.SimplePresenter;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.service.ServiceLauncher;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class SplashActivity extends BaseActivity implements BaseView {

    @BindView(R.id.splash_app_version)
    TextView mTvVersion;

    @Override
    public Releasable createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        setCheckLoginOnResume(false);
        mTvVersion.setText("Alpha1.0.5");
    }

    @Override
    @SuppressLint("CheckResult")
    public void initData() {
        // RxPermissions emits one Boolean for the single permission asked for; the subscription is
        // not stored, hence the CheckResult suppression.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(new String[]{Manifest.permission.READ_PHONE_STATE})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        Application application = ActivityManager.getInstance().getApplication();
                        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
                        // A refusal reads no device id and still goes on; the home screen asks again.
                        if (granted) {
                            String imei = tm.getDeviceId();

                            Timber.w("imei:: " + imei);
                            BizDataCache.getInstance().setDeviceId(imei);
                        }
                        // Called on both branches, before the delayed navigation is posted.
                        ServiceLauncher.fetchConfig();
                        // The Handler posts to the looper of the thread running this callback, and
                        // navigation waits 1000 ms after the permission answer.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((LaunchPresenter) getPresenter()).navigateAfterSplash();
                            }
                        }, 1000);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // An error from the permission stream ends the splash without navigating
                        // anywhere.
                        Timber.e("imei:: " + throwable.getMessage());
                        finish();
                    }
                });
    }

    @Override
    public void onReady() {

    }

    public LaunchPresenter buildPresenter() {
        return new LaunchPresenter(this, new SimplePresenter());
    }
}
