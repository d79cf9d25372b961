/*
 * Model paired with MainPresenter; it adds no members of its own.
 */
package com.pribevia.bizpay.business.home.mvp;

import com.pribevia.bizpay.base.mvp.BasePresenter;

/**
 * @describe: 主界面请求
 */
public class MainModel extends BasePresenter {

    public MainModel() {

    }
}
