/*
 * View contract that presenters call to navigate, show messages and hide the loading indicator.
 */
package com.pribevia.bizpay.base.mvp;

/**
 * 视图基类接口
 */
public interface BaseView {

    void openActivityAndFinish(Class<?> activityClass);

    void showMessage(String msg);

    void showMessage(String msg, boolean deprecated);

    void hideLoading();

}
