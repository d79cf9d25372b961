/*
 * Pairs a plain BaseView with a SimplePresenter model and adds no behavior;
 * LoginOrRegisterActivity builds it in createPresenter.
 */
package com.pribevia.bizpay.business.account;

import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.base.mvp.SimplePresenter;

public class LoginOrRegisterPresenter extends MvpHolder<BaseView, SimplePresenter> {

    public LoginOrRegisterPresenter(BaseView view, SimplePresenter model) {
        super(view, model);
    }
}
