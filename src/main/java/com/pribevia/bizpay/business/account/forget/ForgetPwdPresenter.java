/*
 * Sits between the forgot-password view and its model. The area code list is fetched on first use
 * and kept in areaCodes, so later dialogs are built without another load. Sending a code and
 * resetting the password each show a message and call the model. On either outcome they hide
 * loading and show a message, and they call the view's onSmsCodeSent or onResetSucceeded only on
 * success.
 */
package com.pribevia.bizpay.business.account.forget;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.data.bean.ActionItem;
import com.pribevia.bizpay.data.bean.AreaCode;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ForgetPwdPresenter extends MvpHolder<ForgetPwdView, ForgetPwdModel> {

    /**
     * Null until the first successful load, then reused for every dialog.
     */
    private List<AreaCode> areaCodes;

    public ForgetPwdPresenter(ForgetPwdView iView, ForgetPwdModel model) {
        super(iView, model);
    }

    void showAreaCodeDialog(final int index) {
        // On the first call the items are built only after the load completes, inside the
        // callback.
        if (areaCodes == null) {
            getModel().requestAreaCodes(new ApiCallback<List<AreaCode>>() {
                @Override
                public void onNext(List<AreaCode> areaCodes) {
                    super.onNext(areaCodes);
                    ForgetPwdPresenter.this.areaCodes = areaCodes;
                    buildAreaItems(index);
                }
            });
        } else {
            buildAreaItems(index);
        }
    }

    /**
     * Needs areaCodes to be loaded. Builds one item per code with position i, a flag of 1 for the
     * row at index and 0 otherwise, and the label 'name +code'; index 2, for example, marks only
     * the third row.
     */
    private void buildAreaItems(int index) {
        List<ActionItem> items = new ArrayList<>();
        for (int i = 0; i < areaCodes.size(); i++) {
            // Chinese locales use name and others use enName. The ' +' separator is what the
            // activity later searches for.
            if (CommonUtils.isChineseLocale()) {
                items.add(new ActionItem(i,
                        index == i ? 1 : 0,
                        areaCodes.get(i).name + " +" + areaCodes.get(i).code));
            } else {
                items.add(new ActionItem(i,
                        index == i ? 1 : 0,
                        areaCodes.get(i).enName + " +" + areaCodes.get(i).code));
            }
        }

        getView().showAreaCodes(items);
    }

    void sendSecurityCode(String countryCode, String phoneNumber) {
        getView().showMessage(ActivityManager.getInstance()
                        .getApplication()
                        .getResources()
                        .getString(R.string.msg_get_verification_code),
                false);
        getModel().requestSmsCode(countryCode, phoneNumber, new ApiCallback<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                super.onNext(success);
                getView().hideLoading();
                getView().showMessage(ActivityManager.getInstance()
                        .getApplication()
                        .getResources()
                        .getString(R.string.msg_receive_sms_tip));
                // The view learns of success only through onSmsCodeSent, which starts the resend
                // countdown.
                getView().onSmsCodeSent();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().showMessage(e.getMessage());
            }
        });
    }

    /**
     * Parameters arrive as phone, password, vCode and are reordered to phone, vCode, password for
     * the model.
     */
    void resetPassword(String phone, String password, String vCode) {
        getView().showMessage(ActivityManager.getInstance()
                        .getApplication()
                        .getResources()
                        .getString(R.string.msg_please_wait),
                false);
        getModel().requestPasswordReset(phone, vCode, password, new ApiCallback<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().hideLoading();
                getView().showMessage(e.getMessage());
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                getView().hideLoading();
                getView().showMessage(ActivityManager.getInstance()
                        .getApplication()
                        .getResources()
                        .getString(R.string.msg_setup_pwd_success));
                getView().onResetSucceeded();
            }
        });
    }
}
