/*
 * Runs the registration network calls and reports each outcome to an ApiCallback through subscribe
 * from BasePresenter. The phone check, SMS send and SMS verification are single requests.
 * submitRegistration starts a chain: if no wallet is cached it first creates one and re-enters
 * itself, then it registers, logs in with the same password, binds the wallet and loads user
 * details. The wallet ids, the wallet response and the bind retry counter are fields shared across
 * these calls. Nonzero error codes become Throwables. From login onward, the user is saved and the
 * callback succeeds even if binding or loading details fails.
 */
package com.pribevia.bizpay.business.account.register;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.BasePresenter;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.remote.ApiRepository;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiCheckMobileExistResult;
import com.pribevia.bizpay.remote.api.entity.ApiCurrency;
import com.pribevia.bizpay.remote.api.entity.ApiRegisterWallet;
import com.pribevia.bizpay.remote.api.entity.ApiResponse;
import com.pribevia.bizpay.remote.api.entity.ApiUser;
import com.pribevia.bizpay.remote.api.entity.ApiUserInfo;
import com.pribevia.bizpay.service.ServiceLauncher;
import com.pribevia.bizpay.util.CommonUtils;

import io.reactivex.functions.Consumer;

public class RegisterModel extends BasePresenter {
    /**
     * Wallet user id and address, read from BizDataCache or filled by fetchWalletAndRegister;
     * bindWallet sends walletUserId.
     */
    private String walletUserId;
    private String mWalletAddress;
    /**
     * Only fetchWalletAndRegister sets this. When the wallet ids came from the cache it stays
     * null, and the saved user gets no wallet response.
     */
    private ApiRegisterWallet mWalletInfo;

    /**
     * Counts bind retries for error codes 1, 5001 and 4004; it is reset to 0 on success, on the
     * final failure and on every other outcome.
     */
    private int bindRetryCount = 0;
    private int sendRetryCount = 0;

    public RegisterModel() {
    }


    /**
     * 获取货币种类列表
     */
    public void fetchCurrencies(final ApiCallback<ApiCurrency> callback) {
        subscribe(ApiRepository.getInstance().getCurrencies(),
                new Consumer<ApiResponse<ApiCurrency, Void>>() {
                    @Override
                    public void accept(ApiResponse<ApiCurrency, Void> response) throws Exception {
                        // Currency errors pass the server's msg as it is, not through
                        // getLocalizedErrorMessage.
                        if (response.error == 0) {
                            callback.onNext(response.data);
                        } else {
                            callback.onError(new Throwable(response.msg));
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * 以手机号判断注册信息录入情况
     */
    public void checkMobileExist(String code, String phone, final ApiCallback<ApiCheckMobileExistResult> callback) {
        subscribe(ApiRepository.getInstance().checkMobileExist(code, phone),
                new Consumer<ApiResponse<ApiCheckMobileExistResult, Void>>() {
                    @Override
                    public void accept(ApiResponse<ApiCheckMobileExistResult, Void> response) throws Exception {
                        if (response.error != 0) {
                            callback.onError(new Throwable(response.msg));
                            return;
                        }
                        // The result carries exist, which the presenter uses to refuse a number
                        // that is already registered.
                        callback.onNext(response.data);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * 验证短信验证码
     */
    public void verifySmsCode(String code, String phone, String smsCode,
                              final ApiCallback<Boolean> callback) {
        subscribe(ApiRepository.getInstance().checkSmsCode(code, phone, smsCode),
                new Consumer<ApiResponse<Void, Void>>() {
                    @Override
                    public void accept(ApiResponse<Void, Void> response) throws Exception {
                        if (response.error != 0) {
                            // SMS errors, unlike the phone check, are turned into a localized
                            // message from the error code and msg.
                            callback.onError(new Throwable(
                                    CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
                            return;
                        }
                        callback.onNext(true);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });

    }

    /**
     * 注册
     *
     * @param phone        手机号
     * @param code         手机国家区号
     * @param password     用户记录密码
     * @param storeName    商店名称
     * @param cashierType  商店类型
     * @param securityCode 验证码
     */
    public void submitRegistration(final String phone, final String code,
                                   final String password,
                                   String storeName, String cashierType, String securityCode,
                                   final ApiCurrency.CurrenciesBean currenciesBean,
                                   final ApiCallback<Boolean> callback) {
        // The cached ids are read on every call, including the re-entry from
        // fetchWalletAndRegister, which stored them in the cache just before.
        walletUserId = BizDataCache.getInstance().getWalletUserId();
        mWalletAddress = BizDataCache.getInstance().getWalletAddress();
        // Both values must be non-empty. For example, a cached id with an empty address still
        // leads to a new registerWallet request.
        if (TextUtils.isEmpty(walletUserId) || TextUtils.isEmpty(mWalletAddress)) {
            // 本地没有钱包信息时先获取钱包再注册
            fetchWalletAndRegister(phone, code, password, storeName, cashierType, securityCode, currenciesBean, callback);
            return;
        }
        // The password is encrypted with the cached RSA public key before sending. Login does the same
        // later.
        subscribe(ApiRepository.getInstance().register(phone, code,
                CommonUtils.encryptWithRsa(password,
                        BizDataCache.getInstance().getRsaPublicKey()), storeName, cashierType, securityCode),
                new Consumer<ApiResponse<ApiUser, Void>>() {
                    @Override
                    public void accept(ApiResponse<ApiUser, Void> registerResponse) throws Exception {
                        if (registerResponse.error != 0) {
                            callback.onError(new Throwable(
                                    CommonUtils.getLocalizedErrorMessage(registerResponse.error,
                                            registerResponse.msg)));
                            return;
                        }

                        // The uid is the area code and phone joined as digits: code 86 and phone
                        // 13800000000 give 8613800000000. Both strings must contain plain digits
                        // for parseLong.
                        registerResponse.data.uid = Long.parseLong(code + phone);
                        // Stored on the registered user so that the later BizDataCache.saveUser
                        // keeps the chosen currency.
                        registerResponse.data.currenciesBean = currenciesBean;

                        // The register response is carried forward, because it, not the login
                        // response, is what saveUser stores.
                        loginAndBindWallet(registerResponse, code, phone, password, callback);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * 发送验证短信
     */
    public void sendSmsCode(String phoneCode, String phoneNumber, final ApiCallback<Boolean> callback) {
        subscribe(ApiRepository.getInstance().sendSmsCode(phoneCode, phoneNumber),
                new Consumer<ApiResponse<Void, Void>>() {
                    @Override
                    public void accept(ApiResponse<Void, Void> response) throws Exception {
                        if (response.error != 0) {
                            callback.onError(new Throwable(
                                    CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
                            return;
                        }

                        callback.onNext(true);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * 获取钱包信息，并注册
     */
    public void fetchWalletAndRegister(final String phone, final String code, final String password,
                                       String storeName, String cashierType, String securityCode,
                                       final ApiCurrency.CurrenciesBean currenciesBean, final ApiCallback<Boolean> callback) {
        // Asks the server for a new wallet. On success both ids go to the fields and to the cache,
        // and the full response is kept for saving with the user.
        subscribe(ApiRepository.getInstance().registerWallet(),
                new Consumer<ApiResponse<ApiRegisterWallet, Void>>() {
                    @Override
                    public void accept(ApiResponse<ApiRegisterWallet, Void> response) throws Exception {
                        if (response.error == 0) {
                            walletUserId = response.data.getWallet().getWallet_user_id();
                            mWalletAddress = response.data.getWallet().getWallet_address();
                            BizDataCache.getInstance().setWalletAddress(mWalletAddress);
                            BizDataCache.getInstance().setWalletUserId(walletUserId);
                            mWalletInfo = response.data;
                            // Re-enters submitRegistration, which now finds the cached ids and
                            // goes on to register.
                            submitRegistration(phone, code, password, storeName, cashierType, securityCode, currenciesBean, callback);
                        } else {
                            // A wallet failure ends the chain before registration, with the
                            // server's message left unlocalized.
                            callback.onError(new Throwable(response.msg));
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }


    /**
     * 钱包账户绑定
     */
    public void bindWallet(final ApiCallback<Boolean> callback) {
        // Binds the wallet user id to the account that loginAndBindWallet just logged in. Its token is
        // set before this call.
        subscribe(ApiRepository.getInstance().bindWallet(walletUserId),
                new Consumer<ApiResponse<Void, Void>>() {
                    @Override
                    public void accept(ApiResponse<Void, Void> response) throws Exception {
                        if (response.error == 0) {
                            callback.onNext(true);
                            bindRetryCount = 0;
                        } else if (response.error == 1 || response.error == 5001 || response.error == 4004){
                            // 最多重试三次
                            if (bindRetryCount > 2) {
                                // Giving up resets the counter so that a later bindWallet starts
                                // with the full number of retries.
                                bindRetryCount = 0;
                                callback.onError(new Throwable(
                                        ActivityManager.getInstance().getApplication()
                                                .getString(R.string.toast_bind_wallet_failed)));
                            } else {
                                // The counter is checked before it grows. Failures seen at 0, 1
                                // and 2 each trigger a retry and raise it to 3; the fourth failure
                                // resets it and reports toast_bind_wallet_failed. So at most four
                                // requests are made, one after another with no delay.
                                bindWallet(callback);
                                bindRetryCount++;
                            }
                        }else {
                            // Other codes fail at once with a fixed message instead of the
                            // server's, and the retries start from zero next time.
                            bindRetryCount = 0;
                            callback.onError(new Throwable(
                                    ActivityManager.getInstance().getApplication()
                                    .getString(R.string.toast_bind_wallet_failed)));
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A transport error ends binding at once, with no retries, and passes the
                        // Throwable on.
                        bindRetryCount = 0;
                        callback.onError(throwable);
                    }
                });
    }


    /**
     * 注册操作完成后，登录并绑定钱包
     */
    public void loginAndBindWallet(final ApiResponse<ApiUser, Void> registerResponse,
                                final String code,
                                final String phone, final String password,
                                final ApiCallback<Boolean> callback) {
        // Logs in with the same phone and password, encrypted again with the cached RSA key, to
        // get a token for the requests that follow.
        subscribe(ApiRepository.getInstance().loginByPhone(phone, code,
                CommonUtils.encryptWithRsa(password,
                        BizDataCache.getInstance().getRsaPublicKey())),
                new Consumer<ApiResponse<ApiUser, Void>>() {
                    @Override
                    public void accept(ApiResponse<ApiUser, Void> response) throws Exception {
                        if (response.error == 0) {
                            // Gives the login user the same code-plus-phone uid as the registered
                            // user.
                            response.data.uid = Long.parseLong(code + phone);
                            // The token is set before bindWallet, which passes only the wallet
                            // user id.
                            ApiRepository.getInstance().setToken(response.data.token);
                            //XXX 不阻断主流程
                            bindWallet(new ApiCallback<Boolean>() {
                                @Override
                                public void onNext(Boolean aBoolean) {
                                    super.onNext(aBoolean);
                                    // mWalletInfo can also be null here, when the wallet ids came
                                    // from the cache.
                                    registerResponse.data.apiRegisterWallet = mWalletInfo;
                                    BizDataCache.saveUser(registerResponse.data);
                                    loadUserInfo(response.data, callback);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    super.onError(throwable);
                                    registerResponse.data.apiRegisterWallet = null;
                                    BizDataCache.saveUser(registerResponse.data);
                                    loadUserInfo(response.data, callback);
                                    //XXX 钱包信息提交失败
                                }
                            });
                        } else {
                            // A failed login ends the chain with an error even though the register
                            // request has already succeeded on the server.
                            callback.onError(new Throwable(
                                    CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * Fetches details for the logged-in user and always finishes with onNext(true). On code 0 the
     * details are saved with the user; otherwise the user is saved without them.
     */
    public void loadUserInfo(final ApiUser user, final ApiCallback<Boolean> callback) {
        subscribe(ApiRepository.getInstance().getUserInfo(),
                new Consumer<ApiResponse<ApiUserInfo, Void>>() {
                    @Override
                    public void accept(ApiResponse<ApiUserInfo, Void> response) throws Exception {
                        // Only code 0 counts as loaded. Otherwise the user is saved without
                        // details, as on failure, and the details are fetched in the background.
                        boolean loaded = response.error == 0;
                        saveUserInfo(user, loaded ? response.data : null);
                        callback.onNext(true);
                        if (!loaded) ServiceLauncher.fetchUserInfo();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The callback gets onNext(true) before the background fetch starts, the
                        // same order as in the error-code path.
                        saveUserInfo(user, null);
                        callback.onNext(true);

                        //XXX 后台获取用户更多信息
                        ServiceLauncher.fetchUserInfo();
                    }
                });
    }

    /**
     * 存储用户信息
     *
     * @param userInfo 用户信息
     */
    private void saveUserInfo(ApiUser user, ApiUserInfo userInfo) {
        // Saves the user and details under user_id with the flag true, then records user_id as the
        // current login uid.
        BizDataCache.saveUserInfo(user.user_id, user, userInfo, true);
        AppPreferences.getInstance().setCurrentLoginUid(user.user_id);

        // The push registration id is uploaded only when JPush already has one; an empty id skips
        // the upload.
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(
                ActivityManager.getInstance().getApplication()))) {
            ServiceLauncher.uploadRegistrationId(
                    JPushInterface.getRegistrationID(
                            ActivityManager.getInstance().getApplication()));
        }
    }
}
