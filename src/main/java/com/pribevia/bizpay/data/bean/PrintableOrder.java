/*
 * A Serializable holder for an order's fields. These cover amounts (money, fee, tax, asset
 * amount), currency and symbol, transfer time, hash, status, QR code, message, wallet user, store
 * name, serial number and the from and to addresses. Every field is a plain string with a bare
 * getter and setter, so values keep whatever format the caller set and nothing is parsed or
 * converted. Any field that was never set reads back as null.
 */
package com.pribevia.bizpay.data.bean;

import java.io.Serializable;

public class PrintableOrder implements Serializable {

    /**
     * This fixed UID decides whether a stored or passed instance can still be deserialized after
     * the class changes; removing it would make Java derive one from the class shape.
     */
    private static final long serialVersionUID = -2941947182180519970L;

    private String msg_id;
    /**
     * Amounts are held as text, so any arithmetic or formatting needs an explicit conversion by
     * the caller.
     */
    private String money;
    private String fee;
    private String tax;
    private String currency;
    private String transfer_time;
    private String hash;
    private String status;
    /**
     * Uses camelCase, unlike most neighbouring fields, so code that maps field names to keys sees
     * qrCode and storeName as written here.
     */
    private String qrCode;

    private String msg;
    private String wallet_user_id;
    private String full_name;
    private String sn;
    private String symbol;
    private String from_address;
    private String to_address;

    private String storeName;

    private String asset_amount;
    private String asset_code;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTransfer_time() {
        return transfer_time;
    }

    public void setTransfer_time(String transfer_time) {
        this.transfer_time = transfer_time;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getWallet_user_id() {
        return wallet_user_id;
    }

    public void setWallet_user_id(String wallet_user_id) {
        this.wallet_user_id = wallet_user_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getFrom_address() {
        return from_address;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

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
}
