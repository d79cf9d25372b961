/*
 * Screen-side contract that LoginPresenter drives: showing area-code choices and reporting a
 * finished login.
 */
package com.pribevia.bizpay.business.account;

import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.data.bean.ActionItem;

import java.util.List;

public interface LoginView extends BaseView {

    void showAreaCodes(List<ActionItem> items);

    void onLoginSuccess(Class target);

}
