/*
 * Realm model object for a user with an id, phone, token, name, wallet id and address, two fee
 * rates, country, currency name, code and symbol, and a timestamp. Each public ...Value accessor
 * forwards to a realmGet$/realmSet$ method, so a managed proxy can serve stored data while a plain
 * instance uses its private fields. toString builds a one-line dump through the same realmGet$
 * methods.
 */
package com.pribevia.bizpay.db.entity;

import io.realm.RealmObject;
import io.realm.UserRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class User extends RealmObject implements UserRealmProxyInterface {

    /**
     * The id has a realmGet$ accessor but no realmSet$ one in this class, so setId below assigns
     * it directly.
     */
    private long id;
    private long phone;
    private String token;
    private String name;
    private String walletId;
    private String walletAddress;
    /**
     * Both fee rates are floats taken as given. The setters apply no range check, and a value such
     * as 0.1f is kept only as its nearest float.
     */
    private float feeRate;
    private float withdrawFeeRate;
    private String country;
    private String currencyName;
    private String currencyCode;
    private String currencySymbol;
    private long timestamp;

    /**
     * Only proxy instances call realm$injectObjectContext(). Plain instances created with new skip it.
     */
    public User() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through realmGet$id so a managed proxy can supply the stored id instead of this
     * object's field.
     */
    public long getIdValue() {
        return realmGet$id();
    }

    public void setFeeRateValue(float feeRate) {
        realmSet$feeRate(feeRate);
    }

    /**
     * Delegates to setId, a plain field write. Every other setter in the class goes through a
     * realmSet$ call instead.
     */
    public void setIdValue(long id) {
        setId(id);
    }

    public void setTokenValue(String token) {
        realmSet$token(token);
    }

    /**
     * Nothing in this class sets the timestamp itself, so on a new plain instance it reads 0 until
     * setTimestampValue runs.
     */
    public long getTimestampValue() {
        return realmGet$timestamp();
    }

    public void setWithdrawFeeRateValue(float withdrawFeeRate) {
        realmSet$withdrawFeeRate(withdrawFeeRate);
    }

    public void setTimestampValue(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public void setWalletIdValue(String walletId) {
        realmSet$walletId(walletId);
    }

    /**
     * On a new plain instance this returns null until setTokenValue has been called.
     */
    public String getTokenValue() {
        return realmGet$token();
    }

    // Realm 代理接口的存取方法
    @Override
    public void realmSet$feeRate(float feeRate) {
        this.feeRate = feeRate;
    }

    /**
     * Phone is held as a long, so leading zeros are not kept: the digits 0123 are stored as 123.
     */
    public void setPhoneValue(long phone) {
        realmSet$phone(phone);
    }

    public void setWalletAddressValue(String walletAddress) {
        realmSet$walletAddress(walletAddress);
    }

    public long getPhoneValue() {
        return realmGet$phone();
    }

    @Override
    public void realmSet$withdrawFeeRate(float withdrawFeeRate) {
        this.withdrawFeeRate = withdrawFeeRate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCurrencyNameValue(String currencyName) {
        realmSet$currencyName(currencyName);
    }

    /**
     * Currency name, code and symbol are three independent strings, and no setter here keeps them
     * consistent with each other.
     */
    public String getCurrencyNameValue() {
        return realmGet$currencyName();
    }

    @Override
    public void realmSet$phone(long phone) {
        this.phone = phone;
    }

    public void setCurrencyCodeValue(String currencyCode) {
        realmSet$currencyCode(currencyCode);
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCurrencyCodeValue() {
        return realmGet$currencyCode();
    }

    public void setCurrencySymbolValue(String currencySymbol) {
        realmSet$currencySymbol(currencySymbol);
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    public String getCurrencySymbolValue() {
        return realmGet$currencySymbol();
    }

    public void setNameValue(String name) {
        realmSet$name(name);
    }

    public String getNameValue() {
        return realmGet$name();
    }

    public void setCountryValue(String country) {
        realmSet$country(country);
    }

    /**
     * Reads through realmGet$feeRate; a new plain instance returns 0.0f.
     */
    public float getFeeRateValue() {
        return realmGet$feeRate();
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$walletId(String walletId) {
        this.walletId = walletId;
    }

    @Override
    public String realmGet$walletId() {
        return walletId;
    }

    @Override
    public void realmSet$walletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    @Override
    public String realmGet$walletAddress() {
        return walletAddress;
    }

    @Override
    public float realmGet$feeRate() {
        return feeRate;
    }

    @Override
    public float realmGet$withdrawFeeRate() {
        return withdrawFeeRate;
    }

    @Override
    public void realmSet$country(String country) {
        this.country = country;
    }

    @Override
    public String realmGet$country() {
        return country;
    }

    @Override
    public void realmSet$currencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    @Override
    public String realmGet$currencyName() {
        return currencyName;
    }

    @Override
    public void realmSet$currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public String realmGet$currencyCode() {
        return currencyCode;
    }

    @Override
    public void realmSet$currencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    @Override
    public String realmGet$currencySymbol() {
        return currencySymbol;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Every value is read through realmGet$, so a managed object prints its stored data. A
        // null string prints as the word null inside the quotes, for example token='null'.
        return "User{" +
                "id=" + realmGet$id() +
                ", phone=" + realmGet$phone() +
                ", token='" + realmGet$token() + '\'' +
                ", name='" + realmGet$name() + '\'' +
                ", walletID='" + realmGet$walletId() + '\'' +
                ", wallerAddress='" + realmGet$walletAddress() + '\'' +
                ", feeRate=" + realmGet$feeRate() +
                ", withdrawFeeRate=" + realmGet$withdrawFeeRate() +
                ", country='" + realmGet$country() + '\'' +
                ", currencyName='" + realmGet$currencyName() + '\'' +
                ", currencyCode='" + realmGet$currencyCode() + '\'' +
                ", currencySymbol='" + realmGet$currencySymbol() + '\'' +
                ", timestamp=" + realmGet$timestamp() +
                '}';
    }
}
