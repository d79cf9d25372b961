/*
 * Adds to BaseView the callback through which CashAmountPresenter.convert delivers its
 * ApiCashAmount result.
 */
package com.pribevia.bizpay.business.money.currency;

import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.remote.api.entity.ApiCashAmount;

public interface CashAmountView extends BaseView {

    void showCashAmount(ApiCashAmount cashAmount);
}
