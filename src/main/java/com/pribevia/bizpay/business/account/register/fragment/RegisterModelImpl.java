/*
 * Model for the register fragments that adds area code loading to RegisterModel. It subscribes to
 * the area code stream from BizDataCache and relays each emitted list, or the error, to the
 * caller's ApiCallback. The subscription is handed to addLifecycleDisposable.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.data.bean.AreaCode;
import com.pribevia.bizpay.business.account.register.RegisterModel;
import com.pribevia.bizpay.remote.api.ApiCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

public class RegisterModelImpl extends RegisterModel {
    void loadAreaCodes(final ApiCallback<List<AreaCode>> callback) {
        addLifecycleDisposable(BizDataCache.getInstance().loadAreaCodes().subscribe(new Consumer<List<AreaCode>>() {
                    @Override
                    public void accept(List<AreaCode> areaCodes) {
                        callback.onNext(areaCodes);
                    }
                }, callback::onError)
        );
    }
}
