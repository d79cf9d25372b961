/*
 * A Serializable holder for a transfer record: asset amount and code, currency, hash, money and
 * transfer time. It keeps every value as a string, so nothing is parsed or checked. Each getter
 * returns null until its setter has run.
 */
package com.pribevia.bizpay.data.bean;

import java.io.Serializable;

public class JsPrintData implements Serializable {

    /**
     * A fixed UID keeps serialized objects readable as long as the fields stay compatible, even
     * after the class is recompiled.
     */
    private static final long serialVersionUID = -9025943271300734291L;

    private String asset_amount;
    private String asset_code;
    private String currency;
    private String hash;
    private String money;
    private String transfer_time;

    public String getAsset_amount() {
        return asset_amount;
    }

    public void setAsset_amount(String asset_amount) {
        this.asset_amount = asset_amount;
    }

    public String getAsset_code() {
        return asset_code;
    }

    public void setAsset_code(String asset_code) {
        this.asset_code = asset_code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTransfer_time() {
        return transfer_time;
    }

    public void setTransfer_time(String transfer_time) {
        this.transfer_time = transfer_time;
    }

}
