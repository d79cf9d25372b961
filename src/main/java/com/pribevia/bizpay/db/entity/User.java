package com.pribevia.bizpay.db.entity;

import io.realm.RealmObject;
import io.realm.ac;
import io.realm.internal.RealmObjectProxy;

/**
 * The *Value methods reach the fields through the accessor methods below, except setIdValue, which
 * goes through setId.
 */
public class User extends RealmObject implements ac {

    private long id;
    private long phone;
    private String token;
    private String name;
    private String walletId;
    private String walletAddress;
    private float feeRate;
    private float withdrawFeeRate;
    private String country;
    private String currencyName;
    private String currencyCode;
    private String currencySymbol;
    private long timestamp;

    /**
     * Only proxy instances call n_(). Plain instances created with new skip it.
     */
    public User() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).n_();
        }
    }

    /**
     * Readers: j() id, k() phone, l() token, m() name, n() walletId, o() walletAddress, p()
     * feeRate, q() withdrawFeeRate, r() country, s() currencyName, t() currencyCode, u()
     * currencySymbol, v() timestamp.
     */
    public long getIdValue() {
        return j();
    }

    /**
     * Writers: c(float) feeRate, d(float) withdrawFeeRate, e(long) phone, f(long) timestamp, i
     * token, j name, k walletId, l walletAddress, m country, n currencyName, o currencyCode, p
     * currencySymbol. So p() reads feeRate while p(String) writes currencySymbol.
     */
    public void setFeeRateValue(float feeRate) {
        c(feeRate);
    }

    public void setIdValue(long id) {
        setId(id);
    }

    public void setTokenValue(String token) {
        i(token);
    }

    public long getTimestampValue() {
        return v();
    }

    public void setWithdrawFeeRateValue(float withdrawFeeRate) {
        d(withdrawFeeRate);
    }

    public void setTimestampValue(long timestamp) {
        f(timestamp);
    }

    public void setWalletIdValue(String walletId) {
        k(walletId);
    }

    public String getTokenValue() {
        return l();
    }

    // Realm 代理接口的存取方法
    @Override
    public void c(float feeRate) {
        this.feeRate = feeRate;
    }

    public void setPhoneValue(long phone) {
        e(phone);
    }

    public void setWalletAddressValue(String walletAddress) {
        l(walletAddress);
    }

    public long getPhoneValue() {
        return k();
    }

    @Override
    public void d(float withdrawFeeRate) {
        this.withdrawFeeRate = withdrawFeeRate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCurrencyNameValue(String currencyName) {
        n(currencyName);
    }

    public String getCurrencyNameValue() {
        return s();
    }

    @Override
    public void e(long phone) {
        this.phone = phone;
    }

    public void setCurrencyCodeValue(String currencyCode) {
        o(currencyCode);
    }

    @Override
    public void f(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCurrencyCodeValue() {
        return t();
    }

    public void setCurrencySymbolValue(String currencySymbol) {
        p(currencySymbol);
    }

    @Override
    public void i(String token) {
        this.token = token;
    }

    public String getCurrencySymbolValue() {
        return u();
    }

    public void setNameValue(String name) {
        j(name);
    }

    public String getNameValue() {
        return m();
    }

    public void setCountryValue(String country) {
        m(country);
    }

    public float getFeeRateValue() {
        return p();
    }

    @Override
    public void j(String name) {
        this.name = name;
    }

    /**
     * Reads id, while j(String) writes name.
     */
    @Override
    public long j() {
        return id;
    }

    @Override
    public long k() {
        return phone;
    }

    @Override
    public String l() {
        return token;
    }

    @Override
    public String m() {
        return name;
    }

    @Override
    public void k(String walletId) {
        this.walletId = walletId;
    }

    @Override
    public String n() {
        return walletId;
    }

    @Override
    public void l(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    @Override
    public String o() {
        return walletAddress;
    }

    @Override
    public float p() {
        return feeRate;
    }

    @Override
    public float q() {
        return withdrawFeeRate;
    }

    @Override
    public void m(String country) {
        this.country = country;
    }

    @Override
    public String r() {
        return country;
    }

    @Override
    public void n(String currencyName) {
        this.currencyName = currencyName;
    }

    @Override
    public String s() {
        return currencyName;
    }

    @Override
    public void o(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public String t() {
        return currencyCode;
    }

    @Override
    public void p(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    @Override
    public String u() {
        return currencySymbol;
    }

    @Override
    public long v() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Prints every field through the readers, token included.
        return "User{" +
                "id=" + j() +
                ", phone=" + k() +
                ", token='" + l() + '\'' +
                ", name='" + m() + '\'' +
                ", walletID='" + n() + '\'' +
                ", wallerAddress='" + o() + '\'' +
                ", feeRate=" + p() +
                ", withdrawFeeRate=" + q() +
                ", country='" + r() + '\'' +
                ", currencyName='" + s() + '\'' +
                ", currencyCode='" + t() + '\'' +
                ", currencySymbol='" + u() + '\'' +
                ", timestamp=" + v() +
                '}';
    }
}
