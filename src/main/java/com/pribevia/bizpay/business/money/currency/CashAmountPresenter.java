/*
 * Connects a cash amount view to CurrencyModel for two requests. loadCurrencies fetches the
 * currency list and passes it to the view. convert sends a coin type, amount currency and amount
 * to convertToDigital and shows a progress message until a result or an error comes back. Neither
 * method does anything when the model is null, and the callbacks check the view for null before
 * using it.
 */
package com.pribevia.bizpay.business.money.currency;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.business.account.register.fragment.CurrencyView;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiCashAmount;
import com.pribevia.bizpay.remote.api.entity.ApiCurrency;

public class CashAmountPresenter extends MvpHolder<CashAmountView, CurrencyModel> {
    public CashAmountPresenter(CashAmountView view, CurrencyModel model) {
        super(view, model);
    }

    public void loadCurrencies() {
        if (getModel() != null) {
            getModel().fetchCurrencies(new ApiCallback<ApiCurrency>() {
                @Override
                public void onNext(ApiCurrency result) {
                    if (null != getView()) {
                        ((CurrencyView) getView()).setCurrencies(result.getCurrencies());
                    }
                }
            });
        }
    }

    public void convert(String coinType,String amountCurrency,String amount) {
        if (getModel() != null) {
            // The message is shown before the request starts; onNext, onComplete and onError all
            // call hideLoading, so a success hides it twice.
            getView().showMessage(ActivityManager.getInstance().getApplication().getString(R.string.sl_default_progress_text), false);
            getModel().convertToDigital(coinType,amountCurrency,amount,new ApiCallback<ApiCashAmount>() {
                @Override
                public void onNext(ApiCashAmount value) {
                    if (null != getView()) {
                        getView().hideLoading();
                        getView().showCashAmount(value);
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (null != getView()) {
                        getView().hideLoading();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (null != getView()) {
                        getView().hideLoading();
                        // The user sees the fixed msg_cash_amount_fail text, not the cause carried
                        // by e.
                        getView().showMessage(ActivityManager.getInstance().getApplication().getString(R.string.msg_cash_amount_fail));
                    }
                }
            });
        }
    }
}
