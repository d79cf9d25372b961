/*
 * Callbacks that CurrencyListPresenter uses to give the view a loaded currency list or to tell it
 * the load failed.
 */
package com.pribevia.bizpay.business.money.currency;

import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;

import java.util.List;

public interface NumberCurrencyListView extends BaseView {

    void showCurrencies(List<ApiNumberCurrency.CurrenciesBean> currencies);

    void onLoadFailed();
}
