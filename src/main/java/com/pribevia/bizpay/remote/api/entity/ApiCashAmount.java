package com.pribevia.bizpay.remote.api.entity;

/**
 * A fiat amount converted to a digital currency, as a decimal string.
 */
public class ApiCashAmount {

    private String amount;

    public String getAmount() {
        return amount;
    }
}
