/*
 * Owns the single OkHttpClient behind every API call, along with the token it adds to requests.
 * The client is built on the first getOkHttpClient call. It has fixed timeouts, a TLS connection
 * spec and an interceptor that adds app, device and language headers to each request. setToken can
 * be called at any time, because the interceptor reads the token on every request rather than when
 * the client is built.
 */
package com.pribevia.bizpay.remote.api;

import android.os.Build;
import android.text.TextUtils;

import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.util.TlsConfigurator;
import com.pribevia.bizpay.data.BizDataCache;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientManager {
    /**
     * Volatile because app code writes it while the interceptor reads it on OkHttp's worker
     * threads.
     */
    private volatile String token;
    private OkHttpClient okHttpClient;
    private volatile Integer version;

    private HttpClientManager() {

    }

    /**
     * The holder class puts off creating the instance until getInstance is first called.
     */
    private static class SingletonHolder {
        private static HttpClientManager instance = new HttpClientManager();
    }

    public static HttpClientManager getInstance() {
        return SingletonHolder.instance;
    }

    private static final String USER_AGENT = String.format(Locale.CHINA,
            Version.userAgent() + " AppName/MerchantApp AppVer/%1$s AppVerCode/%2$d OS/Android%3$s",
            "Alpha1.0.5", 6, Build.VERSION.RELEASE)
            + "KMApp.getDeviceInfo()";

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public OkHttpClient getOkHttpClient() {
        // Built once and reused, so changes to the timeouts or interceptors here take effect only
        // in a fresh process.
        if (okHttpClient == null) {
            // 带日志输出的拦截器只被创建,并未加入客户端
            new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY);
            final HttpLoggingInterceptor loggingInterceptor =
                    new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);

            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request request = chain.request();
                            Request.Builder newRequestBuilder = request.newBuilder();
                            newRequestBuilder.addHeader("X-Version", String.valueOf(6));
                            newRequestBuilder.addHeader("X-Os", "android");
                            newRequestBuilder.addHeader("X-Name", "BizPay");
                            newRequestBuilder.addHeader("X-Device", BizDataCache.getInstance().getDeviceId());
                            newRequestBuilder.addHeader("X-Channel", "pay_pos");
                            // Chosen on each request, so a locale change shows up without
                            // rebuilding the client; any locale that is not Chinese sends en.
                            newRequestBuilder.addHeader("X-Language", CommonUtils.isChineseLocale() ? "zh" : "en");

                            // When the token is null or empty, the X-Token header is left out
                            // entirely rather than sent blank.
                            if (!TextUtils.isEmpty(token)) {
                                newRequestBuilder.addHeader("X-Token", token);
                            }
                            return chain.proceed(newRequestBuilder.build());
                        }

                    })
                    .addInterceptor(loggingInterceptor)
                    .connectionSpecs(new TlsConfigurator())
                    .build();


        }

        return okHttpClient;
    }
}
