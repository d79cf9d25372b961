/*
 * Declares the remote HTTP API as a Retrofit interface, with one method per endpoint; Retrofit
 * generates the implementation that ApiRepository calls. Every method returns an RxJava Observable
 * of ApiResponse, so nothing is sent until it is subscribed. GET endpoints send their arguments as
 * URL query parameters. Methods marked @FormUrlEncoded send theirs as form fields in the POST
 * body.
 */
package com.pribevia.bizpay.remote.api;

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

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Each path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * discards any path that the base URL itself has.
     */
    @POST("/v1/app/configs")
    Observable<ApiResponse<ApiConfig, Void>> getAppConfigs();

    /**
     * The country prefix goes under the key code here and in the other phone-based endpoints,
     * while verification codes are sent under capchat.
     */
    @GET("/v1/user/phone/check")
    Observable<ApiResponse<ApiCheckMobileExistResult, Void>>
    checkMobileExist(@Query("phone") String phone, @Query("code") String mobilePrefix);

    @FormUrlEncoded
    @POST("/v1/user/login/phone")
    Observable<ApiResponse<ApiUser, Void>> loginByPhone(
            @Field("phone") String mobile,
            @Field("code") String mobilePrefix,
            @Field("password") String password
    );

    /**
     * The field names are the server's keys as written; reordering the Java parameters changes
     * only the call order, not the keys sent.
     */
    @FormUrlEncoded
    @POST("/v1/user/register")
    Observable<ApiResponse<ApiUser, Void>> register(
            @Field("phone") String mobile,
            @Field("code") String mobilePrefix,
            @Field("password") String password,
            @Field("name") String inputName,
            @Field("legal_tender") String legalTender,
            @Field("capchat") String inputCaptcha
    );

    @GET("/v1/user")
    Observable<ApiResponse<ApiUserInfo, Void>> getUserInfo();


    @FormUrlEncoded
    @POST("/v1/wallet/country/currencies")
    Observable<ApiResponse<ApiCurrency, Void>> getCurrencies(@Field("none") String none);

    @GET("/v1/sms/common")
    Observable<ApiResponse<Void, Void>> sendSmsCode(@Query("code") String mobilePrefix, @Query("phone") String mobile);

    @FormUrlEncoded
    @POST("/v1/wallet/setAmountToDigital")
    Observable<ApiResponse<ApiCashAmount, Void>> convertAmountToDigital(@Field("asset_code") String coinType,
                                                               @Field("currency") String amountCurrency,
                                                               @Field("amount") String amount);

    @GET("/v1/app/version")
    Observable<ApiResponse<ApiAppVersionInfo, Void>> getAppVersion();

    @FormUrlEncoded
    @POST("/v1/wallet/register")
    Observable<ApiResponse<ApiRegisterWallet, Void>> registerWallet(@Field("none") String none);

    @FormUrlEncoded
    @POST("/v1/user/wallet/bind")
    Observable<ApiResponse<Void, Void>> bindWallet(@Field("wallet_user_id") String userId);

    @FormUrlEncoded
    @POST("/v1/user/jpush/registrationId")
    Observable<ApiResponse<Void, Void>> uploadRegistrationId(@Field("registration_id") String regId);

    @FormUrlEncoded
    @POST("/v1/wallet/order/create")
    Observable<ApiResponse<ApiCreateOrder, Void>> createOrder(
            @Field("asset_code") String currency,
            @Field("amount") String amount);

    /**
     * Unlike register, this sends the verification code in the query string of a GET request
     * rather than in a form body.
     */
    @GET("/v1/sms/check")
    Observable<ApiResponse<Void, Void>> checkSmsCode(@Query("code") String mobilePrefix,
                                            @Query("phone") String mobile,
                                            @Query("capchat") String captcha);

    @GET("/v1/wallet/gather/qrcode")
    Observable<ApiResponse<ApiCreateOrder, Void>> getGatherQrcode();

    @FormUrlEncoded
    @POST("/v1/wallet/virtual/currencies")
    Observable<ApiResponse<ApiNumberCurrency, Void>> getVirtualCurrencies(@Field("none") String none);

    /**
     * Posts to a store path rather than a user path, and sends the phone number under the key
     * mobile with no country prefix.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("/v1/store/password")
    Observable<ApiResponse<Void, Void>> resetPassword(@Field("mobile") String mobile,
                                             @Field("capchat") String captcha,
                                             @Field("password") String password);
}
