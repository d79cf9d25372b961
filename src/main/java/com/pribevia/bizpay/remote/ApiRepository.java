/*
 * Gives the app one entry point to the remote API. Each request method passes its arguments to a
 * Retrofit ApiService, which is built on first use, and returns the RxJava Observable without
 * subscribing to it. Besides these wrappers, syncHeaders and setToken push the stored token into
 * HttpClientManager so that later requests carry it. handleLoginState clears the local session
 * when a response reports one of two error codes.
 */
package com.pribevia.bizpay.remote;

import android.content.Context;
import android.content.Intent;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.util.EventBus;
import com.pribevia.bizpay.event.LoginStateInvalidEvent;
import com.pribevia.bizpay.remote.api.ApiService;
import com.pribevia.bizpay.remote.api.HttpClientManager;
import com.pribevia.bizpay.remote.api.RetrofitManager;
import com.pribevia.bizpay.remote.api.entity.ApiAppVersionInfo;
import com.pribevia.bizpay.remote.api.entity.ApiCashAmount;
import com.pribevia.bizpay.remote.api.entity.ApiCheckMobileExistResult;
import com.pribevia.bizpay.remote.api.entity.ApiConfig;
import com.pribevia.bizpay.remote.api.entity.ApiCreateOrder;
import com.pribevia.bizpay.remote.api.entity.ApiCurrency;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;
import com.pribevia.bizpay.remote.api.entity.ApiRegisterWallet;
import com.pribevia.bizpay.remote.api.entity.ApiResponse;
import com.pribevia.bizpay.remote.api.entity.ApiUser;
import com.pribevia.bizpay.remote.api.entity.ApiUserInfo;
import com.pribevia.bizpay.service.BusinessService;

import io.reactivex.Observable;

public class ApiRepository {
    /**
     * Created when the class loads; every instance method works through the shared static service,
     * so the instance holds no per-caller state.
     */
    private static ApiRepository instance = new ApiRepository();

    public static ApiRepository getInstance() {
        return instance;
    }

    private static ApiService apiService;

    /**
     * Built on the first request and reused after that. The base URL comes from the bizpay.api.url
     * system property, with a built-in default. RetrofitManager keeps the first Retrofit it
     * builds, so changing the property after the first call has no effect.
     */
    private static ApiService getApiService() {
        if (apiService == null) {
            apiService = RetrofitManager.getInstance()
                    .createRetrofit(System.getProperty("bizpay.api.url", "https://api.payment.example"))
                    .create(ApiService.class);
        }

        return apiService;

    }

    public Observable<ApiResponse<ApiCheckMobileExistResult, Void>> checkMobileExist(String mobilePrefix, String mobile) {
        // The service takes the phone first and the prefix second, so the arguments are swapped
        // relative to this method's own order.
        return getApiService().checkMobileExist(mobile, mobilePrefix);
    }

    public Observable<ApiResponse<ApiUser, Void>> loginByPhone(String mobile, String mobilePrefix, String password) {
        return getApiService().loginByPhone(mobile, mobilePrefix, password);
    }

    public Observable<ApiResponse<ApiUser, Void>> register(String mobile, String mobilePrefix, String password, String
            name, String legalTender, String captcha) {
        return getApiService().register(mobile, mobilePrefix, password, name, legalTender, captcha);
    }


    /**
     * 处理登录状态,如果在用户已登录的情况下登录状态丢失,则停止业务服务、重置登录标志并发送登录状态丢失事件
     */
    public void handleLoginState(int errno) {
        // The reset runs only while the app preferences report a logged-in user; when logged out,
        // every error code is ignored.
        final AppPreferences appPreferences = AppPreferences.getInstance();
        if (appPreferences.isLoggedIn()) {
            // Only error codes 101 and 2002 start the reset; any other code falls through the
            // switch and changes nothing.
            switch (errno) {
                case 101:
                case 2002:
                    Context context = ActivityManager.getInstance().getApplication();
                    // 登录状态丢失
                    Intent intent = new Intent(ActivityManager.getInstance().getApplication(), BusinessService.class);
                    context.stopService(intent);
                    // 重置validate标志
                    UserPreferences.getCurrent().setTokenValid(false);
                    // Also marks the push registration id as not uploaded and blanks the stored
                    // wallet address and wallet user id, so none of them carries over from the
                    // lost session.
                    UserPreferences.getCurrent().setUploadRegistrationId(false);
                    appPreferences.setWalletAddress("");
                    appPreferences.setWalletUserId("");
                    // Listeners receive the localized msg_login_state_lose text inside the event,
                    // read through the same application context that stopped the service.
                    EventBus.getInstance().post(new LoginStateInvalidEvent(context.getString(R.string.msg_login_state_lose)));
            }
        }
    }

    /**
     * Copies the current user's token and user type into HttpClientManager only when logged in;
     * when logged out, the values it already holds are left as they are, not cleared.
     */
    public void syncHeaders(Context context) {
        if (AppPreferences.getInstance().isLoggedIn()) {
            UserPreferences userPreferences = AppPreferences.getInstance().getCurrentUserPreferences();
            HttpClientManager.getInstance().setToken(userPreferences.getToken());
            HttpClientManager.getInstance().setVersion(userPreferences.getUserType());
        }
    }

    /**
     * The header interceptor reads the token on each request, so it applies from the next request
     * on without rebuilding the client.
     */
    public void setToken(String token) {
        HttpClientManager.getInstance().setToken(token);
    }

    public Observable<ApiResponse<ApiConfig, Void>> getConfig() {
        return getApiService().getAppConfigs();
    }

    public Observable<ApiResponse<Void, Void>> bindWallet(String userId) {
        return getApiService().bindWallet(userId);
    }

    public Observable<ApiResponse<Void, Void>> sendSmsCode(String mobilePrefix, String mobile) {
        return getApiService().sendSmsCode(mobilePrefix, mobile);
    }

    public Observable<ApiResponse<Void, Void>> checkSmsCode(String mobilePrefix, String mobile, String code) {
        return getApiService().checkSmsCode(mobilePrefix, mobile, code);
    }

    public Observable<ApiResponse<ApiUserInfo, Void>> getUserInfo() {
        return getApiService().getUserInfo();
    }

    public Observable<ApiResponse<Void, Void>> uploadPushRegistrationId(String registrationId) {
        return getApiService().uploadRegistrationId(registrationId);
    }

    public Observable<ApiResponse<ApiCreateOrder, Void>> createOrder(String currency, String amount) {
        return getApiService().createOrder(currency, amount);
    }

    public Observable<ApiResponse<Void, Void>> resetPassword(String mobile, String captcha, String password) {
        return getApiService().resetPassword(mobile, captcha, password);
    }

    public Observable<ApiResponse<ApiAppVersionInfo, Void>> getAppVersion() {
        return getApiService().getAppVersion();
    }

    public Observable<ApiResponse<ApiCashAmount, Void>> convertAmountToDigital(String coinType, String amountCurrency, String amount) {
        return getApiService().convertAmountToDigital(coinType, amountCurrency, amount);
    }

    public Observable<ApiResponse<ApiCurrency, Void>> getCurrencies() {
        // This call, getVirtualCurrencies and registerWallet send an empty value in the service's
        // none form field, because these endpoints take no input of their own.
        return getApiService().getCurrencies("");
    }

    public Observable<ApiResponse<ApiNumberCurrency, Void>> getVirtualCurrencies() {
        return getApiService().getVirtualCurrencies("");
    }

    public Observable<ApiResponse<ApiRegisterWallet, Void>> registerWallet() {
        return getApiService().registerWallet("");
    }

    public Observable<ApiResponse<ApiCreateOrder, Void>> getGatherQrcode(){
        return getApiService().getGatherQrcode();
    }
}
