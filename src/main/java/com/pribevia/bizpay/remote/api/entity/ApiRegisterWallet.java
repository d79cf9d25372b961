/*
 * Wraps the wallet returned on registration. UserMapper reads the nested WalletBean for the wallet
 * user id and the address, and skips both when the wallet or the bean is null.
 */
package com.pribevia.bizpay.remote.api.entity;

public class ApiRegisterWallet {

    private WalletBean wallet;

    public WalletBean getWallet() {
        return wallet;
    }

    public void setWallet(WalletBean wallet) {
        this.wallet = wallet;
    }

    /**
     * Holds the wallet user id and the address; both stay null unless they are set or filled in by
     * deserialization.
     */
    public static class WalletBean {
        private String wallet_user_id;
        private String wallet_address;

        public String getWallet_address() {
            return wallet_address;
        }

        public String getWallet_user_id() {
            return wallet_user_id;
        }

        public void setWallet_address(String wallet_address) {
            this.wallet_address = wallet_address;
        }

        public void setWallet_user_id(String wallet_user_id) {
            this.wallet_user_id = wallet_user_id;
        }

        @Override
        public String toString() {
            return "WalletBean{" +
                "wallet_user_id='" + wallet_user_id + '\'' +
                ", wallet_address='" + wallet_address + '\'' +
                '}';
        }
    }

    @Override
    public String toString() {
        // Embeds the nested bean's toString, or the text null when no wallet is set, through Java
        // string concatenation.
        return "ApiRegisterWallet{" +
            "wallet=" + wallet +
            '}';
    }
}
