package com.pribevia.bizpay.remote.api.entity;

import java.util.List;

/**
 * Digital currencies that payments can be taken in; field names are the wire keys.
 */
public class ApiNumberCurrency {

    private List<CurrenciesBean> currencies;

    public List<CurrenciesBean> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<CurrenciesBean> currencies) {
        this.currencies = currencies;
    }

    /**
     * One digital currency; icon is an image URL, select is client-only.
     */
    public static class CurrenciesBean {
        private String name;
        private String full_name;
        private String icon;
        private boolean select;

        public CurrenciesBean() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFull_name() {
            return full_name;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
