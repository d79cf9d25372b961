/*
 * Callbacks the presenter uses to show area-code choices, start the resend countdown and close
 * after a reset.
 */
package com.pribevia.bizpay.business.account.forget;

import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.data.bean.ActionItem;

import java.util.List;

public interface ForgetPwdView extends BaseView {

    void showAreaCodes(List<ActionItem> items);

    void onSmsCodeSent();

    void onResetSucceeded();
}
