/*
 * Wraps three ApiRepository requests and reports each one through an ApiCallback: onNext with the
 * data when the response error code is 0, onError otherwise. loadCurrencies and convertToDigital
 * also send non-zero codes and request failures to CrashReport, tagged with the current time and
 * the endpoint path, and turn the code into a localized message. fetchCurrencies passes the raw
 * msg and reports nothing. Every request runs through subscribe, which is inherited from
 * BasePresenter.
 */
package com.pribevia.bizpay.business.money.currency;

import com.pribevia.bizpay.base.mvp.BasePresenter;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.remote.ApiRepository;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiCashAmount;
import com.pribevia.bizpay.remote.api.entity.ApiCurrency;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;
import com.pribevia.bizpay.remote.api.entity.ApiResponse;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.util.DateUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;

import io.reactivex.functions.Consumer;

public class CurrencyModel extends BasePresenter{

    public void loadCurrencies(final ApiCallback<ApiNumberCurrency> callback) {
        // The callback is handed to the cache before the network request starts, and each
        // successful response is saved back to it below.
        BizDataCache.loadCurrencies(callback);
        subscribe(
                ApiRepository.getInstance().getVirtualCurrencies(),
                new Consumer<ApiResponse<ApiNumberCurrency, Void>>() {
                    @Override
                    public void accept(ApiResponse<ApiNumberCurrency, Void> response) throws Exception {
                        // Only error code 0 counts as success; any other code goes to onError
                        // instead of onNext.
                        if (response.error == 0) {
                            // onNext runs before saveCurrencies, so the caller gets the data
                            // before it is cached.
                            callback.onNext(response.data);
                            BizDataCache.saveCurrencies(response.data);
                        } else {
                            // The outer exception carries the time and endpoint, the inner one the
                            // error code and message, so both appear in the report.
                            CrashReport.postCatchedException(new Exception(DateUtils.format(new Date()) + "; /v1/wallet/virtual/currencies",
                                    new Exception("errorCode:" + response.error + ";msg:" + response.msg)));
                            // The caller gets the message CommonUtils builds from the code and
                            // msg, not the raw server text.
                            callback.onError(new Throwable(CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure of the request itself is reported with the original throwable
                        // as the cause, then passed to the callback unchanged.
                        CrashReport.postCatchedException(new Exception(DateUtils.format(new Date()) + "; /v1/wallet/virtual/currencies", throwable));
                        callback.onError(throwable);
                    }
                }
        );
    }

    /**
     * Works the same way as loadCurrencies but with no caching: error 0 gives onNext, and anything
     * else is reported and sent to onError.
     */
    public void convertToDigital(String coinType,String amountCurrency,String amount,final ApiCallback<ApiCashAmount> callback){
        subscribe(
                ApiRepository.getInstance().convertAmountToDigital(coinType,amountCurrency,amount),
                new Consumer<ApiResponse<ApiCashAmount, Void>>() {
                    @Override
                    public void accept(ApiResponse<ApiCashAmount, Void> response) throws Exception {
                        if (response.error == 0) {
                            callback.onNext(response.data);
                        } else {
                            CrashReport.postCatchedException(new Exception(DateUtils.format(new Date()) + "; /v1/wallet/setAmountToDigital",
                                    new Exception("errorCode:" + response.error + ";msg:" + response.msg)));
                            callback.onError(new Throwable(CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CrashReport.postCatchedException(new Exception(DateUtils.format(new Date()) + "; /v1/wallet/setAmountToDigital", throwable));
                        callback.onError(throwable);
                    }
                }
        );

    }

    /** Asks for the fiat currencies an amount can be typed in. */
    public void fetchCurrencies(final ApiCallback<ApiCurrency> callback) {
        // A failed response passes response.msg as it is, and the error consumer is
        // callback.onError itself, so nothing is reported to CrashReport.
        subscribe(ApiRepository.getInstance().getCurrencies(), response -> {
            if (response.error == 0) {
                callback.onNext(response.data);
            } else {
                callback.onError(new Throwable(response.msg));
            }
        }, callback::onError);
    }
}
