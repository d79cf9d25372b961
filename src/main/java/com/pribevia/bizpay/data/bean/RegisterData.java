/*
 * A Serializable holder for registration input, with public fields that callers read and write
 * directly; its fields are null until assigned.
 */
package com.pribevia.bizpay.data.bean;

import com.pribevia.bizpay.remote.api.entity.ApiCurrency;

import java.io.Serializable;

public class RegisterData implements Serializable {

    private static final long serialVersionUID = -2235847705296096924L;

    public String phone;
    public String areaCode;
    public String password;
    public String storeName;
    public String cashierType; //收银员类型
    public String securityCode;
    public ApiCurrency.CurrenciesBean currenciesBean;
}
