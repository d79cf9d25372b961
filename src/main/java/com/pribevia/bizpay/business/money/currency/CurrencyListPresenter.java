/*
 * Loads the virtual currency list through CurrencyModel.loadCurrencies for a
 * NumberCurrencyListView. A result is dropped when its list is null or the view is null. Any error
 * reaches the view as onLoadFailed.
 */
package com.pribevia.bizpay.business.money.currency;

import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;

import java.util.List;

public class CurrencyListPresenter extends MvpHolder<NumberCurrencyListView, CurrencyModel> {
    public CurrencyListPresenter(NumberCurrencyListView view, CurrencyModel model) {
        super(view, model);
    }

    /**
     * Unlike CashAmountPresenter, the model is not checked for null, so a null model throws
     * NullPointerException.
     */
    public void loadCurrencies() {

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
                // Both a non-zero response code and a failed request arrive here, because the
                // model routes both to onError.
                super.onError(e);
                if (null != getView()) {
                    getView().onLoadFailed();
                }
            }
        });
    }
}
