/*
 * Contract for a register screen that receives the list of currencies fetched for store setup.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import com.pribevia.bizpay.remote.api.entity.ApiCurrency;

import java.util.List;

public interface CurrencyView extends RegisterView {
    void setCurrencies(List<ApiCurrency.CurrenciesBean> result);
}
