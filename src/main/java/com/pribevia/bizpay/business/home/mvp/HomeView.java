package com.pribevia.bizpay.business.home.mvp;

import android.graphics.Bitmap;

import com.pribevia.bizpay.base.mvp.BaseView;
import com.pribevia.bizpay.remote.api.entity.ApiCashAmount;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;

/**
 * Screen contract driven by HomePresenter. Every call except the progress showMessage(msg, false) is
 * made only while getView() is non-null.
 */
public interface HomeView extends BaseView {

    void showQrCode(Bitmap bitmap);

    void showCashAmount(ApiCashAmount cashAmount);

    void showCurrency(ApiNumberCurrency.CurrenciesBean currenciesBean);

    void showOrderInfo(String qrCode, String amount);

    void showCurrencyError();

    void showWalletAddress(String walletAddress);

    void showSavedImage(String path);

    void showWalletError();

    void showQrLoadError();

    /**
     * Called only when createOrder fails; other paths use hideLoading.
     */
    void dismissLoading();
}
