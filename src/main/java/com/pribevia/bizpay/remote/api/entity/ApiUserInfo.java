/*
 * Holds user profile data from the server in two nested parts: a User with an id and a name, and a
 * Wallet with wallet, currency and fee data. UserMapper.fillEntity copies each part into the
 * stored User when that part is present. BusinessService.fetchUserInfo reads the user id from the
 * User part before it passes the whole object on for saving.
 */
package com.pribevia.bizpay.remote.api.entity;

public class ApiUserInfo {

    private User user;
    private Wallet wallet;

    public User getUser() {
        return user;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    /**
     * Profile part. UserMapper copies only the name, while fetchUserInfo passes the id to
     * BizDataCache.saveUserInfo.
     */
    public static class User {

        private long user_id;
        private String name;

        public String getName() {
            return name;
        }

        public long getUser_id() {
            return user_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Wallet and currency part. UserMapper copies the country, currency code, both fee rates,
     * address and wallet id on every fill. It copies full_name and symbol only when the target has
     * no currency name yet.
     */
    public static class Wallet {

        private String wallet_user_id;
        private String wallet_address;
        private String country;
        private String currency;
        /**
         * Primitive floats default to 0 when the server omits them, so a missing rate reads as
         * zero rather than as absent.
         */
        private float fee_rate;
        private float withdraw_fee_rate;
        private String full_name;
        private String symbol;

        public String getCountry() {
            return country;
        }

        public String getCurrency() {
            return currency;
        }

        public float getFee_rate() {
            return fee_rate;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getWallet_address() {
            return wallet_address;
        }

        public String getWallet_user_id() {
            return wallet_user_id;
        }

        public float getWithdraw_fee_rate() {
            return withdraw_fee_rate;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setFee_rate(float fee_rate) {
            this.fee_rate = fee_rate;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setWallet_address(String wallet_address) {
            this.wallet_address = wallet_address;
        }

        public void setWallet_user_id(String wallet_user_id) {
            this.wallet_user_id = wallet_user_id;
        }

        public void setWithdraw_fee_rate(float withdraw_fee_rate) {
            this.withdraw_fee_rate = withdraw_fee_rate;
        }
    }
}
