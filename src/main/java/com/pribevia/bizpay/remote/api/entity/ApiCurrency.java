package com.pribevia.bizpay.remote.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Fiat currencies a store can choose; field names are the wire keys.
 */
public class ApiCurrency {

    private List<CurrenciesBean> currencies;

    public List<CurrenciesBean> getCurrencies() {
        return currencies;
    }

    /**
     * One fiat currency; name is its code, sent as legal_tender. select is client-only.
     */
    public static class CurrenciesBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;
        private String full_name;
        private String symbol;
        private boolean select;

        public String getName() {
            return name;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getSymbol() {
            return symbol;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
