/*
 * Converts server currency beans into NumberCurrency rows, copying the name, icon and full name.
 */
package com.pribevia.bizpay.remote.api.mapper;

import com.pribevia.bizpay.db.entity.NumberCurrency;
import com.pribevia.bizpay.remote.api.ModelMapper;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;

public class CurrencyMapper extends ModelMapper<ApiNumberCurrency.CurrenciesBean, NumberCurrency> {
    private long sortIndex = 0L;

    @Override
    public NumberCurrency toEntity(ApiNumberCurrency.CurrenciesBean input) {
        NumberCurrency currency = new NumberCurrency();
        currency.setNameText(input.getName());
        currency.setIconText(input.getIcon());
        // The identifier counts calls on this instance: the first bean gets 0, the second gets 1.
        // The counter is never reset.
        currency.setIdentifier(sortIndex++);
        currency.setFullNameText(input.getFull_name());
        return currency;
    }
}
