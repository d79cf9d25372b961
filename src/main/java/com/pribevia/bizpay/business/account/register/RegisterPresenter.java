/*
 * Drives the registration screens from RegisterModel results. Each step calls showMessage with
 * false as the second argument before its request. Every success or error path calls hideLoading
 * before it changes the screen or shows the error text. The steps run in order:
 * checkMobileAndSendCode leads to sendVerificationCode, verifyCode opens the password step, and
 * registerAccount, called after the store step, opens the success view. The same RegisterData
 * object is passed along unchanged.
 */
package com.pribevia.bizpay.business.account.register;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.data.bean.RegisterData;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiCheckMobileExistResult;

public class RegisterPresenter extends MvpHolder<RegisterView, RegisterModel> {

    public RegisterPresenter(RegisterView view, RegisterModel model) {
        super(view, model);

    }


    /**
     * A number that already has an account stops here. Otherwise the method moves straight to
     * sendVerificationCode without hiding the loading state, because that method shows its own
     * message and hides it when done.
     */
    void checkMobileAndSendCode(RegisterData data) {
        getView().showMessage(ActivityManager.getInstance().getApplication().getResources()
                        .getString(R.string.msg_get_verification_code)


                , false);
        getModel().checkMobileExist(data.areaCode, data.phone, new ApiCallback<ApiCheckMobileExistResult>() {
            @Override
            public void onNext(ApiCheckMobileExistResult checkMobileExistResult) {
                super.onNext(checkMobileExistResult);
                if (checkMobileExistResult.exist) {
                    getView().hideLoading();
                    getView().showMessage(ActivityManager.getInstance().getApplication().getResources()
                            .getString(R.string.toast_mobile_have_registered));
                } else {
                    sendVerificationCode(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                getView().hideLoading();

                getView().showMessage(throwable.getMessage());
            }
        });
    }

    void sendVerificationCode(RegisterData data) {
        getView().showMessage(ActivityManager.getInstance().getApplication().getResources()
                        .getString(R.string.msg_get_verification_code)


                , false);
        getModel().sendSmsCode(data.areaCode, data.phone, new ApiCallback<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);

                getView().hideLoading();

                // Only a successful send opens the code step; on error the user stays on the phone
                // step with the message shown.
                getView().showSecurityCodeView(data);

                getView().showMessage(ActivityManager.getInstance().getApplication().getResources()
                                .getString(R.string.msg_receive_sms_tip));
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                getView().hideLoading();

                getView().showMessage(throwable.getMessage());
            }
        });
    }

    void verifyCode(RegisterData data) {
        getView().showMessage(ActivityManager.getInstance().getApplication().getResources()
                .getString(R.string.msg_please_wait), false);

        // Only a verified code opens the password step. The code stays in data and is sent again
        // with the registration.
        getModel().verifySmsCode(data.areaCode, data.phone, data.securityCode, new ApiCallback<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);

                getView().hideLoading();

                getView().showPwdSetupView(data);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                getView().hideLoading();

                getView().showMessage(throwable.getMessage());
            }
        });
    }

    void registerAccount(RegisterData data) {
        getView().showMessage(ActivityManager.getInstance().getApplication().getResources()
                        .getString(R.string.msg_please_wait)


                , false);
        // One call runs the whole chain: wallet, register, login, bind and user info. onNext
        // arrives only after the user has been saved locally.
        getModel().submitRegistration(data.phone, data.areaCode, data.password, data.storeName, data.cashierType, data.securityCode, data.currenciesBean,
                new ApiCallback<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);

                        getView().hideLoading();

                        getView().showSuccessView();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        getView().hideLoading();

                        getView().showMessage(throwable.getMessage());
                    }
                });
    }
}
