/*
 * Drives an ActivityHost through creation and teardown. It creates the host's presenter, applies
 * the stored language, sets the layout, binds views with ButterKnife and then runs the host's init
 * hooks in a fixed order. On destroy it unbinds the views and releases the host's presenter.
 */
package com.pribevia.bizpay.base.presenter;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pribevia.bizpay.base.mvp2.ActivityHost;
import com.pribevia.bizpay.base.mvp2.LifecycleCallback;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.util.Preconditions;

import java.util.Locale;

/**
 * 视图生命周期回调统一实现
 */

public class ActivityPresenter implements LifecycleCallback {
    private ActivityHost view;
    private Unbinder unbinder;

    /**
     * Each instance serves one ActivityHost. The onDestroy method below clears the host reference,
     * so an instance cannot be reused after it.
     */
    public ActivityPresenter(ActivityHost view) {
        this.view = view;
    }

    public void applyLanguage(){
        Locale userLocale = null;
        // Preference 0 follows the device locale, 1 selects zh_CN and 2 selects English. Any other
        // value leaves userLocale null.
        switch (AppPreferences.getInstance().getDefaultLanguage()){
            case 0:
                userLocale = Locale.getDefault();
                break;

            case 1:
                userLocale = new Locale("zh", "CN");
                break;
            case 2:
                userLocale = new Locale("en");
                break;
        }

        Resources resources = view.getResources();//获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        Configuration config = resources.getConfiguration();//获得设置对象
        config.locale = userLocale;
        resources.updateConfiguration(config, dm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //注入IActivity，必须不能为空
        Preconditions.checkNotNull(view, "you must set IActivity to be not NULL!");
        // The presenter is created first so that initView, initData and onReady can use it.
        view.setPresenter(view.createPresenter());
        // 设置语言选项
        applyLanguage();
        int layoutId = view.getLayoutId();
        // A layout id of zero or less skips setContentView.
        if (layoutId > 0){
            view.getHostActivity().setContentView(layoutId);
        }
        // Binding comes after setContentView so the views exist, and before initView so the hooks
        // see bound fields.
        unbinder = ButterKnife.bind(view.getHostActivity());
        view.initView();
        view.initData();
        view.onReady();
    }

    @Override
    public void onDestroy() {
        // ButterKnife throws IllegalStateException when bindings are unbound twice, and that
        // exception is caught and printed here.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
        if (view != null && view.getPresenter() != null) {
            view.getPresenter().release();
        }
        view = null;
    }

    @Override
    public void onFinish() {

    }
}
