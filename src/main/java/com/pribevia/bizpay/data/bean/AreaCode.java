package com.pribevia.bizpay.data.bean;

/**
 * A country calling code from raw/area_code: Chinese name, English name and the digits.
 */
public class AreaCode {
    public String name;
    public String enName;
    public String code;
}
