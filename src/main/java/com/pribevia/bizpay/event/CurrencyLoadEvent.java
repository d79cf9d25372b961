/*
 * Wraps one currency bean in a public mutable field, set by its constructor.
 */
package com.pribevia.bizpay.event;

import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;

public class CurrencyLoadEvent {

    public CurrencyLoadEvent(ApiNumberCurrency.CurrenciesBean currency) {
        this.currency = currency;
    }

    public ApiNumberCurrency.CurrenciesBean currency;
}
