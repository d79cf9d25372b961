package com.pribevia.bizpay.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.data.bean.AreaCode;
import com.pribevia.bizpay.db.DatabaseManager;
import com.pribevia.bizpay.db.entity.NumberCurrency;
import com.pribevia.bizpay.db.entity.User;
import com.pribevia.bizpay.json.GsonProvider;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;
import com.pribevia.bizpay.remote.api.entity.ApiUser;
import com.pribevia.bizpay.remote.api.entity.ApiUserInfo;
import com.pribevia.bizpay.remote.api.mapper.CurrencyMapper;
import com.pribevia.bizpay.remote.api.mapper.UserMapper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.g;
import io.reactivex.h;
import io.reactivex.i;
import io.reactivex.q;
import io.reactivex.s;
import io.reactivex.t;
import io.realm.o;
import io.realm.y;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Process-wide singleton, created eagerly. The four string fields are in-memory copies of values
 * kept in AppPreferences. Each getter reloads its field from preferences while the field is null
 * or empty.
 */
public class BizDataCache {
    private static BizDataCache instance = new BizDataCache();

    public static BizDataCache getInstance() {
        return instance;
    }

    private String token = "";
    private String storeId = "";
    private String deviceId = "";
    private String secretKey = "";
    //当前登录用户的信息
    private LinkedHashMap<String, String> userInfo = new LinkedHashMap<>();

    private BizDataCache() {

    }

    public LinkedHashMap<String, String> getUserInfo() {
        // With no current user only "user_info" is set, so "user_id" and the other user keys from
        // an earlier call remain.
        a.a.a_2.b("收集CRASH的用户信息------------------------------------");
        User user = getCurrentUser();
        if (user != null) {
            userInfo.put("user_id", String.valueOf(user.getIdValue()));
            userInfo.put("user_phone", String.valueOf(user.getPhoneValue()));
            userInfo.put("user_name", user.getNameValue());
        } else {
            userInfo.put("user_info", "empty");
        }
        return userInfo;
    }

    /**
     * 保存用户信息并同步到该用户的本地配置
     */
    public static void saveUserInfo(final long uId, final ApiUser user, final ApiUserInfo userInfo, final boolean updateLoginInfo) {
        // Looks up the stored user by uId and fills it from both API objects. Preferences for the
        // same uId are updated inside the same transaction, after the user is written.
        executeTransaction(new o.a_2() {
            @Override
            public void a(o realm) {
                User dbUser = realm.a(User.class)
                        .a("id", Long.valueOf(uId))
                        .b();
                dbUser = new UserMapper().fillEntity(dbUser, user, userInfo);
                realm.b(dbUser);

                UserPreferences prefs = AppPreferences.getInstance().getUserPreferences(uId);
                prefs.setToken(dbUser.getTokenValue()); //同步TOKEN
                prefs.setFeeRate(String.valueOf(dbUser.getFeeRateValue())); //同步费率
                // A fresh login makes the saved token valid again.
                prefs.setTokenValid(true); //本地TOKEN的有效性更新为TRUE
                prefs.setLastLoginAppVersionCode(6);
                // Only a login updates type, account and password. Other refreshes leave them as
                // they were.
                if (updateLoginInfo) {
                    prefs.setLoginType(0);//更新登录方式
                    prefs.setLoginAccount(dbUser.getNameValue());//更新登录账号
                    prefs.clearPassword();//不保存登录密码
                }
            }
        });
    }

    /**
     * The callback receives only a successful result. Errors and completion are dropped by the
     * subscriber below, so a null query result never reaches the callback.
     */
    public static void loadCurrencies(final ApiCallback<ApiNumberCurrency> callback){
        q.create(new t<ApiNumberCurrency>() {
            @Override
            public void a(s<ApiNumberCurrency> e) {
                y<NumberCurrency> dbCurrencies = DatabaseManager.getRealm()
                        .a(NumberCurrency.class)
                        .a();
                if (dbCurrencies == null) {
                    e.onError(new Exception("empty cache"));
                } else {
                    ApiNumberCurrency currency = new ApiNumberCurrency();
                    List<ApiNumberCurrency.CurrenciesBean> list = new ArrayList<>();
                    for (NumberCurrency item : dbCurrencies) {
                        ApiNumberCurrency.CurrenciesBean bean = new ApiNumberCurrency.CurrenciesBean();
                        bean.setIcon(item.getIconText());
                        bean.setName(item.getNameText());
                        bean.setFull_name(item.getFullNameText());
                        list.add(bean);
                    }
                    currency.setCurrencies(list);

                    e.onNext(currency);
                    e.onComplete();
                }
            }
        }).subscribeOn(io.reactivex.f.a_2.d())
                .observeOn(io.reactivex.a.b.a_2.a())
                .subscribe(new io.reactivex.observers.a_2() {
                    public void handleCurrencies(ApiNumberCurrency currency) {
                        callback.onNext(currency);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object value) {
                        handleCurrencies((ApiNumberCurrency) value);
                    }
                });
    }

    public static void saveCurrencies(final ApiNumberCurrency currency) {
        // A null response or null list returns at once and leaves the stored currencies untouched.
        if (currency == null || currency.getCurrencies() == null) {
            return;
        }
        q.create(new t<String>() {
            @Override
            public void a(s<String> e) {
                List<ApiNumberCurrency.CurrenciesBean> currencies = currency.getCurrencies();
                // An empty list skips the transaction, so the stored currencies stay as they were.
                if (currencies.size() > 0) {
                    final List dbNumberCurrencies = new CurrencyMapper().mapList(currencies);
                    executeTransaction(new o.a_2() {
                        @Override
                        public void a(o realm) {
                            realm.b(NumberCurrency.class);
                            realm.a(dbNumberCurrencies);
                        }
                    });
                }

                // An empty string only signals completion; the subscriber does nothing with it.
                e.onNext("");
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.f.a_2.b())
                .observeOn(io.reactivex.a.b.a_2.a())
                .subscribe(new io.reactivex.observers.a_2() {
                    public void handleResult(String result) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object value) {
                        handleResult((String) value);
                    }
                });
    }

    /**
     * Writes a freshly mapped entity. The stored row's timestamp is carried over so the write does
     * not lose it.
     */
    public static void saveUser(ApiUser user) {
        final User entity = new UserMapper().toEntity(user);

        executeTransaction(new o.a_2() {
            @Override
            public void a(o realm) {
                User dbUser = realm.a(User.class)
                        .a("id", Long.valueOf(entity.getIdValue()))
                        .b();
                // No stored row means a first save; the mapper's timestamp is kept.
                if (dbUser != null) {
                    entity.setTimestampValue(dbUser.getTimestampValue());
                }
                realm.b(entity);
            }
        });
    }

    /**
     * Returns true only when the transaction ran without throwing. Exceptions are logged and
     * reported as false. The instance from DatabaseManager.getRealm() is closed in every case.
     */
    public static boolean executeTransaction(o.a_2 transaction) {
        o realm = null;
        try {
            realm = DatabaseManager.getRealm();
            realm.a(transaction);
            return true;
        } catch (Exception e) {
            a.a.a_2.a(e, "executeAppRealmTransaction = %1$s", e.getLocalizedMessage());
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }

    /**
     * Looks up the user whose id matches the current login uid. Callers such as getUserInfo check
     * for null.
     */
    public static User getCurrentUser() {
        return DatabaseManager.getRealm()
                .a(User.class)
                .a("id", Long.valueOf(AppPreferences.getInstance().getCurrentLoginUid()))
                .b();
    }

    public void setToken(String token) {
        this.token = token;
        // The token is stored under the DeviceId preference, and getToken reads it back from
        // there.
        AppPreferences.getInstance().setDeviceId(token);
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
        // The store id is stored under the DevicePubKey preference, and getStoreId reads it back
        // from there.
        AppPreferences.getInstance().setDevicePubKey(storeId);
    }

    /**
     * Parses the bundled area_code raw resource with Gson on each subscription and emits the list
     * once. A parse or read failure is logged and sent as onError. The stream is closed in all
     * cases, and close failures are ignored.
     */
    public g<List<AreaCode>> loadAreaCodes(){
        return g.a(new i<List<AreaCode>>() {
            @Override
            public void a(h<List<AreaCode>> e) {

                InputStream inputStream = null;
                try {
                    Type type = new TypeToken<List<AreaCode>>() {
                    }.getType();
                    inputStream = ActivityManager.getInstance().getApplication().getResources()
                            .openRawResource(R.raw.area_code);
                    List<AreaCode> areaCodes = GsonProvider.getGson().fromJson(new InputStreamReader(inputStream), type);

                    e.onNext(areaCodes);
                    e.onComplete();
                } catch (Exception ex) {
                    a.a.a_2.a(ex, ex.getMessage());
                    e.onError(ex);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignore) {

                        }
                    }
                }
            }
        }, BackpressureStrategy.BUFFER).b(io.reactivex.f.a_2.b())
                .a(io.reactivex.a.b.a_2.a());
    }

    /**
     * Stored under the WalletAddress preference, which getDeviceId reads back.
     */
    public void setDeviceId(String deviceId) {
        AppPreferences.getInstance().setWalletAddress(deviceId);
        this.deviceId = deviceId;
    }

    public String getToken() {
        if(TextUtils.isEmpty(token)) {
            token = AppPreferences.getInstance().getDeviceId();
        }
        return token;
    }

    public void setSecretKey(String secretKey) {
        AppPreferences.getInstance().setWalletAddress(secretKey);
        this.secretKey = secretKey;
    }

    public String getStoreId() {
        if (TextUtils.isEmpty(storeId)) {
            storeId = AppPreferences.getInstance().getDevicePubKey();
        }
        return storeId;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppPreferences.getInstance().getWalletAddress();
        }
        return deviceId;
    }

    public String getSecretKey() {
        if (TextUtils.isEmpty(secretKey)) {
            secretKey = AppPreferences.getInstance().getWalletUserId();
        }
        return secretKey;
    }
}
