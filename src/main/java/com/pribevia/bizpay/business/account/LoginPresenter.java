/*
 * Sits between LoginActivity and LoginModel. login shows a progress message and passes the
 * credentials to the model. It turns onComplete into a success message and a call to
 * onLoginSuccess, and onError into a failure message. Area codes are fetched from the model once,
 * kept in areaCodes, and turned into labelled dialog items each time the picker opens.
 */
package com.pribevia.bizpay.business.account;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.data.bean.ActionItem;
import com.pribevia.bizpay.data.bean.AreaCode;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends MvpHolder<LoginView, LoginModel> {

    /**
     * Null until the first successful fetch; after that the list is reused and not refreshed.
     */
    private List<AreaCode> areaCodes;

    public LoginPresenter(LoginView view, LoginModel model) {
        super(view, model);
    }

    private void showAreaCodeDialog(int areaCodeIndex) {
        List<ActionItem> items = new ArrayList<>();
        for (int i = 0; i < areaCodes.size(); ++i) {
            // Labels use the local name under a Chinese locale and the English name otherwise,
            // each followed by ' +' and the code. The entry at areaCodeIndex gets 1 in the second
            // argument and every other entry gets 0.
            items.add(CommonUtils.isChineseLocale() ?
                    new ActionItem(i, areaCodeIndex == i ? 1 : 0, areaCodes.get(i).name + " +" + areaCodes.get(i).code) :
                    new ActionItem(i, areaCodeIndex == i ? 1 : 0, areaCodes.get(i).enName + " +" + areaCodes.get(i).code));
        }

        getView().showAreaCodes(items);
    }

    void loadAreaCodes(int areaCodeIndex) {
        if (areaCodes == null) {
            getModel().fetchAreaCodes(new ApiCallback<List<AreaCode>>() {
                @Override
                public void onNext(List<AreaCode> areaCodeList) {
                    super.onNext(areaCodeList);
                    areaCodes = areaCodeList;
                    showAreaCodeDialog(areaCodeIndex);
                }
            });
        } else {
            showAreaCodeDialog(areaCodeIndex);
        }
    }

    void login(String countryCode, String account, String password) {
        getView().showMessage(ActivityManager.getInstance().getApplication().getString(R.string.toast_login_ing), false);
        getModel().login(countryCode, account, password, new ApiCallback<Object>() {

            @Override
            public void onComplete() {
                super.onComplete();
                getView().hideLoading();
                getView().showMessage(ActivityManager.getInstance().getApplication().getString(R.string.toast_login_success));
                getView().onLoginSuccess(MainActivity.class);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getView().hideLoading();
                // The text is the generic login-failed string followed directly by the throwable's
                // message, which includes the retry text that fetchConfig sends.
                getView().showMessage(ActivityManager.getInstance().getApplication().getString(R.string.toast_login_fail) + throwable.getMessage());
            }
        });
    }
}
