/*
 * Runs the network side of phone login and caches the result. login RSA-encrypts the password with
 * a public key held in BizDataCache. When no key is cached it runs fetchConfig instead, so that
 * attempt only loads the key. A successful login sets the API token, then fetchUserInfo loads the
 * profile, and saveLoginInfo stores the user, the current uid and the push registration id before
 * onComplete fires.
 */
package com.pribevia.bizpay.business.account;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.BasePresenter;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.data.bean.AreaCode;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.remote.ApiRepository;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiUser;
import com.pribevia.bizpay.remote.api.entity.ApiUserInfo;
import com.pribevia.bizpay.service.ServiceLauncher;
import com.pribevia.bizpay.util.CommonUtils;

import java.util.List;

public class LoginModel extends BasePresenter {

    private void saveLoginInfo(ApiUser user, ApiUserInfo userInfo) {
        BizDataCache.saveUserInfo(user.user_id, user, userInfo, true);

        AppPreferences.getInstance().setCurrentLoginUid(user.user_id);

        // The push registration id is uploaded only when the push SDK already has one; an empty id
        // is skipped.
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(ActivityManager.getInstance().getApplication())))
            ServiceLauncher.uploadRegistrationId(JPushInterface.getRegistrationID(ActivityManager.getInstance().getApplication()));
    }

    // Fetches the RSA public key; the login attempt itself is reported as failed so the user retries
    public void fetchConfig(ApiCallback callback) {
        subscribe(ApiRepository.getInstance().getConfig(), response -> {
            if (response.error == 0) {
                // A non-zero error leaves the key empty, so the next login fetches the config
                // again.
                BizDataCache.getInstance().setRsaPublicKey(response.data.rsa_public_key);
            }
            callback.onError(new Throwable(ActivityManager.getInstance().getApplication().getString(R.string.toast_login_failed_retry)));

        }, throwable -> callback.onError(throwable));
    }

    public void fetchUserInfo(ApiUser response, ApiCallback callback) {
        // The token from login is set before this request, which carries no user argument of its
        // own.
        subscribe(ApiRepository.getInstance().getUserInfo(), userInfoResponse -> {
            saveLoginInfo(response, userInfoResponse.data);
            callback.onComplete();
        }, (throwable -> {
            saveLoginInfo(response, null);
            callback.onComplete();
            ServiceLauncher.fetchUserInfo();
        }));
    }

    public void login(String countryCode, String account, String password, ApiCallback callback) {
        String rsaPublicKey = BizDataCache.getInstance().getRsaPublicKey();
        if (TextUtils.isEmpty(rsaPublicKey)) {
            fetchConfig(callback);
        } else {
            subscribe(ApiRepository.getInstance().loginByPhone(account, countryCode, CommonUtils.encryptWithRsa(password, rsaPublicKey)),
                    response -> {
                        if (response.error == 0) {
                            // The uid is the country code and account joined and parsed, so '1'
                            // and '5550100' give 15550100. Non-digit input makes parseLong throw
                            // NumberFormatException here.
                            response.data.uid = Long.parseLong(countryCode + account);
                            ApiRepository.getInstance().setToken(response.data.token);
                            fetchUserInfo(response.data, callback);
                        } else {
                            // A server-side failure is turned into a message built from the error
                            // code and the server text, then reported through onError.
                            callback.onError(new Throwable(CommonUtils.getLocalizedErrorMessage(response.error, response.msg)));
                        }
                    }, throwable -> callback.onError(throwable));
        }
    }

    void fetchAreaCodes(ApiCallback<List<AreaCode>> callback) {
        // The subscription is added to the lifecycle disposables so it is disposed along with its
        // owner.
        addLifecycleDisposable(BizDataCache.getInstance().loadAreaCodes().subscribe(areaCodes -> callback.onNext(areaCodes), callback::onError));
    }


}
