/*
 * Fetches area codes and calls the API to send SMS codes and reset passwords, turning each result
 * into an ApiCallback call. Both API requests treat a response with a non-zero error field as a
 * failure and pass its msg to onError as a Throwable. A transport failure is forwarded as is.
 * Subscriptions go through the inherited helpers addLifecycleDisposable and subscribe.
 */
package com.pribevia.bizpay.business.account.forget;

import com.pribevia.bizpay.base.mvp.BasePresenter;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.data.bean.AreaCode;
import com.pribevia.bizpay.remote.ApiRepository;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiResponse;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ForgetPwdModel extends BasePresenter {

    /**
     * Area codes come from the shared BizDataCache, not from a direct request, and the disposable
     * is registered with the lifecycle holder.
     */
    void requestAreaCodes(final ApiCallback<List<AreaCode>> callback) {
        addLifecycleDisposable(BizDataCache.getInstance().loadAreaCodes().subscribe(new Consumer<List<AreaCode>>() {
            @Override
            public void accept(List<AreaCode> areaCodes) {
                callback.onNext(areaCodes);
            }
        }, callback::onError));
    }

    public void requestSmsCode(String country, String phone, final ApiCallback<Boolean> callback) {
        subscribe(ApiRepository.getInstance().sendSmsCode(country, phone),
                new Consumer<ApiResponse<Void, Void>>() {
                    @Override
                    public void accept(ApiResponse<Void, Void> data) {
                        // Only error == 0 counts as success: error 1, for example, sends data.msg
                        // to onError instead of calling onNext(true).
                        if (data.error != 0) {
                            callback.onError(new Throwable(data.msg));
                            return;
                        }
                        callback.onNext(true);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        callback.onError(error);
                    }
                });
    }

    /**
     * Arguments go to the API in the order phone, vCode, password.
     */
    void requestPasswordReset(String phone, String vCode, String password,
            final ApiCallback callback) {
        subscribe(ApiRepository.getInstance().resetPassword(phone, vCode, password),
                new Consumer<ApiResponse<Void, Void>>() {
                    @Override
                    public void accept(ApiResponse<Void, Void> data) {
                        if (data.error != 0) {
                            callback.onError(new Throwable(data.msg));
                            return;
                        }
                        // Success carries no data, so onNext gets an empty string.
                        callback.onNext("");
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        callback.onError(error);
                    }
                });
    }

}
