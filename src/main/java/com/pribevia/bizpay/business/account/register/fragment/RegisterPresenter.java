/*
 * Presenter shared by the register fragments: it drives RegisterModelImpl and pushes results into
 * the RegisterView it was built with. Area codes are fetched once, kept in a field and turned into
 * labelled ActionItems for an AreaCodeView. Verification codes are requested for a phone number,
 * with messages shown before and after the call. Currencies are fetched and handed to a
 * CurrencyView. The methods that cast the view require it to implement the matching sub-interface.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.MvpHolder;
import com.pribevia.bizpay.data.bean.ActionItem;
import com.pribevia.bizpay.data.bean.AreaCode;
import com.pribevia.bizpay.data.bean.RegisterData;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiCurrency;
import com.pribevia.bizpay.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterPresenter extends MvpHolder<RegisterView,RegisterModelImpl> {
    public RegisterPresenter(RegisterView view, RegisterModelImpl model) {
        super(view, model);
    }

    /**
     * Cached area code list: null until the first successful load, after which loadAreaCodes
     * reuses it without fetching again.
     */
    private List<AreaCode> areaCodes;
    /**
     * Builds one ActionItem per cached area code, with the list position as its id and flag 1 only
     * at selectedIndex, then casts the view to AreaCodeView. Requires areaCodes to be non-null.
     * Example: with selectedIndex 2, items 0, 1 and 3 get flag 0 and item 2 gets flag 1; an index
     * outside the list marks no item.
     */
    private void showAreaCodes(int selectedIndex){
        List<ActionItem> actionItems = new ArrayList<>();
        for (int i = 0; i < areaCodes.size(); i++) {
            ActionItem item;
            AreaCode areaCode = areaCodes.get(i);
            // Chinese locale shows the Chinese area name, otherwise the English one
            if(CommonUtils.isChineseLocale()) {
                // Each label is the area name, a space, a plus sign and the code, so code 86 gives
                // the name followed by " +86".
                item = new ActionItem(i, selectedIndex == i ? 1 : 0, areaCode.name + " +" + areaCode.code);
            }else{
                item = new ActionItem(i, selectedIndex == i ? 1 : 0, areaCode.enName + " +" + areaCode.code);
            }
            actionItems.add(item);
        }

        ((AreaCodeView)getView()).showAreaCodes(actionItems);
    }

    /**
     * Shows area codes with selectedIndex marked, going through the model only while nothing is
     * cached. The result is stored before it is displayed, so later calls go straight to
     * showAreaCodes.
     */
    void loadAreaCodes(final int selectedIndex) {
        if (areaCodes == null) {
            getModel().loadAreaCodes(new ApiCallback<List<AreaCode>>() {
                @Override
                public void onNext(List<AreaCode> result) {
                    super.onNext(result);
                    areaCodes = result;
                    showAreaCodes(selectedIndex);
                }
            });
        } else {
            showAreaCodes(selectedIndex);
        }
    }


    /**
     * Requests an SMS verification code for the area code and phone held in registerData. A
     * message is shown before the call. Both outcomes call hideLoading, so the loading state ends
     * whether the request succeeds or fails. On failure the throwable's message is shown.
     */
    void sendVerificationCode(final RegisterData registerData) {
        getView().showMessage(ActivityManager.getInstance().getApplication().getResources().getString(R.string.msg_get_verification_code),false);
        getModel().sendSmsCode(registerData.areaCode, registerData.phone, new ApiCallback<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                super.onNext(result);
                getView().hideLoading();
                getView().showMessage(ActivityManager.getInstance().getApplication().getResources().getString(R.string.msg_receive_sms_tip));
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                getView().hideLoading();
                getView().showMessage(throwable.getMessage());
            }
        });
    }


    /**
     * Fetches currencies and passes the list inside the response to the view, which must implement
     * CurrencyView. Errors get only the base callback handling.
     */
    void loadCurrencies() {
        getModel().fetchCurrencies(new ApiCallback<ApiCurrency>() {
            @Override
            public void onNext(ApiCurrency result) {
                super.onNext(result);
                ((CurrencyView)getView()).setCurrencies(result.getCurrencies());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

        });
    }

}
