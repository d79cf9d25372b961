/*
 * Holds the one Retrofit instance used to build API services. It is wired to the shared
 * OkHttpClient, the Gson response converter and the RxJava 2 call adapter, which lets service
 * methods return Observable.
 */
package com.pribevia.bizpay.remote.api;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit封装类
 * 实现Retrofit的单例并提供相应的接口
 *
 */
public class RetrofitManager {
    private final OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private RetrofitManager() {


        okHttpClient = HttpClientManager.getInstance().getOkHttpClient();


    }

    private static class SingletonHolder {
        private static RetrofitManager instance = new RetrofitManager();
    }

    public static RetrofitManager getInstance() {
        return SingletonHolder.instance;
    }

    public Retrofit createRetrofit(String baseUrl) {
        // Only the first call builds Retrofit; later calls return that same instance and ignore
        // their baseUrl argument.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonResponseConverterFactory.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return retrofit;
    }

}
