/*
 * Data layer for the home screen: each request method starts one asynchronous job and reports to
 * an ApiCallback instead of returning a value. Network calls go through ApiRepository and the
 * inherited subscribe helper. A response counts as success only when its error code is 0; any
 * other code becomes an error whose message comes from CommonUtils.getLocalizedErrorMessage. QR
 * generation runs on an IO thread and delivers on the main thread. Wallet registration stores the
 * address in AppPreferences, which HomePresenter.loadWallet checks so it does not register again.
 */
package com.pribevia.bizpay.business.home.mvp;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.pribevia.bizpay.base.mvp.BasePresenter;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.remote.ApiRepository;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiCashAmount;
import com.pribevia.bizpay.remote.api.entity.ApiCreateOrder;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;
import com.pribevia.bizpay.remote.api.entity.ApiRegisterWallet;
import com.pribevia.bizpay.remote.api.entity.ApiResponse;
import com.pribevia.bizpay.util.BitmapConverter;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.util.DateUtils;
import com.pribevia.bizpay.util.QrCodeGenerator;
import com.pribevia.bizpay.util.TripleDesEncryptor;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;

import timber.log.Timber;

public class HomeModel extends BasePresenter {

    /**
     * The QR bitmap is written to path as well as returned; a WriterException propagates to the
     * caller.
     */
    private static Bitmap generateQrBitmap(String path, String url) throws WriterException {

        Bitmap bitmap = QrCodeGenerator.createQrCode(url, 720, true);
        BitmapConverter.saveToFile(bitmap, path);
        return bitmap;
    }

    private static void handleApiResponse(ApiCallback callback, ApiResponse<ApiCreateOrder, Void> response) {

        if (response.error == 0) {
            callback.onNext(response.data);
        } else {
            callback.onError(new Throwable(CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
        }
    }

    /**
     * Used by createOrder; handleApiResponse does the same mapping for fetchOrderQrCode.
     */
    private static void handleOrderResponse(ApiCallback callback, ApiResponse<ApiCreateOrder, Void> response) {

        if (response.error == 0) {
            callback.onNext(response.data);
        } else {
            callback.onError(new Throwable(CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
        }
    }

    public HomeModel() {

    }

    public void generateQrCode(Context context, String url, final ApiCallback<Bitmap> callback) {

        File cacheDir = context.getCacheDir();

        // The timestamp name is kept only when encryption throws; otherwise the name is derived
        // from the url by TripleDesEncryptor.encrypt.
        String fileName = String.valueOf(System.currentTimeMillis());

        try {
            fileName = TripleDesEncryptor.encrypt(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removing every '/' keeps the name a single path segment inside the cache directory.
        fileName = fileName.replace("/", "");
        String cachePath = cacheDir.getAbsolutePath() + File.separator + fileName;

        //生成二维码的图片
        Timber.d("getDefaultAddress: %s", cachePath);

        // Drawing and saving run on an IO thread and the callback runs on the main thread; a
        // WriterException thrown inside map reaches onError and then callback.onError.
        Observable.just(url).subscribeOn(Schedulers.io()).map(url1 -> {
            return generateQrBitmap(cachePath, url1);
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                // A null bitmap is not forwarded, and onComplete does nothing, so in that case the
                // callback hears nothing.
                if (bitmap != null) {
                    callback.onNext(bitmap);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 注册钱包地址
     */
    public void registerWallet(final ApiCallback<ApiRegisterWallet> callback) {

        // HomePresenter.loadWallet calls this only when no wallet address is saved yet.
        subscribe(ApiRepository.getInstance().registerWallet(), new Consumer<ApiResponse<ApiRegisterWallet, Void>>() {
            @Override
            public void accept(ApiResponse<ApiRegisterWallet, Void> response) {

                if (response.error == 0) {
                    ApiRegisterWallet apiRegisterWallet = response.data;
                    if (apiRegisterWallet != null) {
                        ApiRegisterWallet.WalletBean walletBean = apiRegisterWallet.getWallet();
                        if (walletBean != null) {
                            // Address and user id are stored before callback.onNext, so
                            // preferences are already set by the time the presenter shows the
                            // address.
                            AppPreferences.getInstance().setWalletAddress(walletBean.getWallet_address());
                            AppPreferences.getInstance().setWalletUserId(walletBean.getWallet_user_id());
                            callback.onNext(apiRegisterWallet);
                            return;
                        }
                    }
                    // A zero error code with no data or no wallet still counts as a failure.
                    callback.onError(new Exception("no response data"));
                } else {
                    callback.onError(new Throwable(CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    /**
     * 生成二维码订单
     *
     * @param coinType    digital currency of the order (asset_code)
     * @param amount      amount in that currency
     * @param callback    回调
     */
    public void createOrder(String coinType, String amount, final ApiCallback<ApiCreateOrder> callback) {

        // Transport failures go straight to callback.onError; API error codes are mapped by
        // handleOrderResponse.
        subscribe(ApiRepository.getInstance().createOrder(coinType, amount), apiResponse -> {
            handleOrderResponse(callback, apiResponse);
        }, callback::onError);
    }

    /**
     * 将法币对应的虚拟货币显示出来
     */
    public void convertToDigital(String coinType, final String amountCurrency, final String amount, final ApiCallback<ApiCashAmount> callback) {

        subscribe(ApiRepository.getInstance().convertAmountToDigital(coinType, amountCurrency, amount), new Consumer<ApiResponse<ApiCashAmount, Void>>() {
            @Override
            public void accept(ApiResponse<ApiCashAmount, Void> response) {

                if (response.error == 0) {
                    callback.onNext(response.data);
                } else {
                    // Both API error codes and transport failures are reported to Bugly, tagged
                    // with the current time and the endpoint path, before the callback is told.
                    CrashReport.postCatchedException(new Exception(DateUtils.format(new Date()) + "; /v1/wallet/setAmountToDigital", new Exception("errorCode:" + response.error + ";msg:" + response.msg)));
                    callback.onError(new Throwable(CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                CrashReport.postCatchedException(new Exception(DateUtils.format(new Date()) + "; /v1/wallet/setAmountToDigital", throwable));
                callback.onError(throwable);
            }
        });
    }

    /**
     * 获取虚拟货币列表
     */
    public void fetchCurrencies(final ApiCallback<ApiNumberCurrency> callback) {

        // The callback is handed to BizDataCache.loadCurrencies before the request starts; a
        // successful response reaches the callback first and is then saved through
        // BizDataCache.saveCurrencies.
        BizDataCache.loadCurrencies(callback);
        subscribe(ApiRepository.getInstance().getVirtualCurrencies(), new Consumer<ApiResponse<ApiNumberCurrency, Void>>() {
            @Override
            public void accept(ApiResponse<ApiNumberCurrency, Void> response) {

                if (response.error == 0) {
                    callback.onNext(response.data);
                    BizDataCache.saveCurrencies(response.data);
                } else {
                    // Failures are reported the same way as in convertToDigital, tagged with this
                    // endpoint's path.
                    CrashReport.postCatchedException(new Exception(DateUtils.format(new Date()) + "; /v1/wallet/virtual/currencies", new Exception("errorCode:" + response.error + ";msg:" + response.msg)));
                    callback.onError(new Throwable(CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                CrashReport.postCatchedException(new Exception(DateUtils.format(new Date()) + "; /v1/wallet/virtual/currencies", throwable));
                callback.onError(throwable);
            }
        });
    }

    /**
     * 获取收款二维码
     */
    public void fetchOrderQrCode(final ApiCallback<ApiCreateOrder> callback) {

        // Handled like createOrder: error code 0 passes the data on, and anything else becomes a
        // localized error.
        subscribe(ApiRepository.getInstance().getGatherQrcode(), apiResponse -> {
            handleApiResponse(callback, apiResponse);
        }, callback::onError);
    }
}
