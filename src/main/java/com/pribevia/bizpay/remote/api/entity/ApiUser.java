/*
 * Login result data. UserMapper copies its wallet and currency parts when they are non-null.
 */
package com.pribevia.bizpay.remote.api.entity;

public class ApiUser {
    public String token;
    public long uid;
    public long user_id;
    public ApiRegisterWallet apiRegisterWallet;
    public ApiCurrency.CurrenciesBean currenciesBean;
}
