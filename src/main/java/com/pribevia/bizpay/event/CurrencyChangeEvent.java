/*
 * Wraps one currency bean in a public mutable field, set by its constructor.
 */
package com.pribevia.bizpay.event;

import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;

public class CurrencyChangeEvent {

    public ApiNumberCurrency.CurrenciesBean currency;

    public CurrencyChangeEvent(ApiNumberCurrency.CurrenciesBean currency) {
        this.currency = currency;
    }
}
