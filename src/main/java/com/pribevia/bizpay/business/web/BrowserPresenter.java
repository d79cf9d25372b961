/*
 * Pairs a base view with a simple presenter through the shared holder type; the browser activity
 * creates one as its presenter.
 */
package com.pribevia.bizpay.business.web;

import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.base.mvp.SimplePresenter;

public class BrowserPresenter extends MvpHolder<BaseView, SimplePresenter> {
    public BrowserPresenter(BaseView view, SimplePresenter model) {
        super(view, model);
    }
}
