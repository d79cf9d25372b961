/*
 * Screen changes, beyond BaseView, that the presenter requests for the code, password and success
 * steps.
 */
package com.pribevia.bizpay.business.account.register;

import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.data.bean.RegisterData;

public interface RegisterView extends BaseView {
    void showSecurityCodeView(RegisterData data);

    void showPwdSetupView(RegisterData data);

    void showSuccessView();
}
