package com.pribevia.bizpay.business.money.currency;

import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;

import java.util.List;

/**
 * Shows the virtual currency list. A null view or null list is skipped quietly, and any load
 * failure is passed on as onLoadFailed.
 */
public class NumberCurrencyPresenter extends MvpHolder<NumberCurrencyView, CurrencyModel> {
    public NumberCurrencyPresenter(NumberCurrencyView view, CurrencyModel model) {
        super(view, model);
    }

    public void loadCurrencies() {

        // The view may be gone by the time a callback runs, so each callback checks getView()
        // before touching it.
        getModel().loadCurrencies(new ApiCallback<ApiNumberCurrency>() {
            @Override
            public void onNext(ApiNumberCurrency value) {
                super.onNext(value);
                if (null != getView()) {
                    List<ApiNumberCurrency.CurrenciesBean> currencies=value.getCurrencies();
                    if (null != currencies) {
                        getView().showCurrencies(currencies);
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                // The activity shows its empty state on a failed load.
                super.onError(e);
                if (null != getView()) {
                    getView().onLoadFailed();
                }
            }
        });
    }
}
