/*
 * Contract for an activity that hosts a Releasable presenter: it supplies a layout id, view and
 * data setup steps and a readiness hook, creates and holds its presenter, and holds a
 * LifecycleCallback.
 */
package com.pribevia.bizpay.base.mvp2;

import android.app.Activity;
import android.content.res.Resources;

import com.pribevia.bizpay.base.mvp.Releasable;

/**
 * @param <P> Presenter
 */
public interface ActivityHost<P extends Releasable> {

    int getLayoutId();

    void initView();

    void initData();

    void onReady();

    Resources getResources();

    P createPresenter();

    void setPresenter(P presenter);

    Activity getHostActivity();

    P getPresenter();

    LifecycleCallback getLifecycleCallback();
    void   setLifecycleCallback(LifecycleCallback callback);
}
