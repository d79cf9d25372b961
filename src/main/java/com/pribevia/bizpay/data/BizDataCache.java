/*
 * Keeps the device ID, RSA public key, wallet address and wallet user ID in memory on one eager
 * singleton, and mirrors each of them in AppPreferences. It also offers static helpers that read
 * and write users and currencies in Realm, and a loader that reads area codes from a raw JSON
 * resource. Each setter writes both the field and the preference. Each getter falls back to the
 * preference while its field is empty. Every database write goes through executeTransaction, which
 * opens a Realm, runs the transaction and closes the Realm. The currency helpers do their work on
 * background threads and deliver results on the main thread.
 */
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
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BizDataCache {
    /**
     * Created when the class loads, and the constructor is private, so getInstance always returns
     * this one object.
     */
    private static BizDataCache instance = new BizDataCache();

    public static BizDataCache getInstance() {
        return instance;
    }

    /**
     * An empty string means the value has not been loaded yet; the matching getter treats it as
     * missing and reads the preference instead.
     */
    private String deviceId = "";
    private String rsaPublicKey = "";
    private String walletAddress = "";
    private String walletUserId = "";
    //当前登录用户的信息
    private LinkedHashMap<String, String> userInfo = new LinkedHashMap<>();

    private BizDataCache() {

    }

    /**
     * Returns the shared field itself, not a copy, so the next call clears and refills the map an
     * earlier caller still holds. With no current user, the map holds only user_info set to empty.
     */
    public LinkedHashMap<String, String> getUserInfo() {
        // Each call starts from an empty map, so no keys from an earlier user remain.
        Timber.d("收集CRASH的用户信息------------------------------------");
        userInfo.clear();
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
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                User dbUser = realm.where(User.class)
                        .equalTo("id", Long.valueOf(uId))
                        .findFirst();
                // dbUser is null when no row has this uId yet; the mapper receives it either way
                // and returns the entity to upsert.
                dbUser = new UserMapper().fillEntity(dbUser, user, userInfo);
                realm.copyToRealmOrUpdate(dbUser);

                UserPreferences prefs = AppPreferences.getInstance().getUserPreferences(uId);
                prefs.setToken(dbUser.getTokenValue()); //同步TOKEN
                prefs.setFeeRate(String.valueOf(dbUser.getFeeRateValue())); //同步费率
                prefs.setTokenValid(true); //本地TOKEN的有效性更新为TRUE
                prefs.setLastLoginAppVersionCode(6);
                // When updateLoginInfo is false, the login type, login account and stored password
                // are left as they were.
                if (updateLoginInfo) {
                    prefs.setLoginType(0);//更新登录方式
                    prefs.setLoginAccount(dbUser.getNameValue());//更新登录账号
                    prefs.clearPassword();//不保存登录密码
                }
            }
        });
    }

    /**
     * Reads every NumberCurrency row on a new thread and copies the icon, name and full name of
     * each row into plain beans. The single result reaches the callback through onNext on the main
     * thread. Completion and errors are not passed to the callback.
     */
    public static void loadCurrencies(final ApiCallback<ApiNumberCurrency> callback){
        Observable.create(new ObservableOnSubscribe<ApiNumberCurrency>() {
            @Override
            public void subscribe(ObservableEmitter<ApiNumberCurrency> e) {
                Realm realm = DatabaseManager.getRealm();
                RealmResults<NumberCurrency> dbCurrencies = realm
                        .where(NumberCurrency.class)
                        .findAll();
                if (dbCurrencies == null) {
                    e.onError(new Exception("empty cache"));
                } else {
                    ApiNumberCurrency currency = new ApiNumberCurrency();
                    List<ApiNumberCurrency.CurrenciesBean> list = new ArrayList<>();
                    // With no rows the loop adds nothing, so a currency holding an empty list is
                    // emitted.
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
                // The results were copied into beans, so this thread's instance can close.
                realm.close();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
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

    /**
     * Replaces the whole NumberCurrency table with the given list. A null currency, a null list or
     * an empty list leaves the stored rows untouched. For example, 3 beans delete every row and
     * insert 3 mapped rows.
     */
    public static void saveCurrencies(final ApiNumberCurrency currency) {
        if (currency == null || currency.getCurrencies() == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                List<ApiNumberCurrency.CurrenciesBean> currencies = currency.getCurrencies();
                if (currencies.size() > 0) {
                    final List dbNumberCurrencies = new CurrencyMapper().mapList(currencies);
                    executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The delete and the insert share one transaction, so old and new rows
                            // are never mixed and a failure rolls both back.
                            realm.delete(NumberCurrency.class);
                            realm.copyToRealm(dbNumberCurrencies);
                        }
                    });
                }

                // The empty string only ends the stream; the observer ignores it.
                e.onNext("");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver() {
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
     * Upserts a user mapped from the API object, but keeps the timestamp of any existing row with
     * the same id, so the mapper's timestamp does not replace it.
     */
    public static void saveUser(ApiUser user) {
        final User entity = new UserMapper().toEntity(user);

        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                User dbUser = realm.where(User.class)
                        .equalTo("id", Long.valueOf(entity.getIdValue()))
                        .findFirst();
                if (dbUser != null) {
                    entity.setTimestampValue(dbUser.getTimestampValue());
                }
                realm.copyToRealmOrUpdate(entity);
            }
        });
    }

    /**
     * Returns true when the transaction commits. Any exception is logged at verbose level and
     * turned into false rather than thrown. The Realm is closed in finally on both paths, and
     * Realm rolls back a transaction whose body throws.
     */
    public static boolean executeTransaction(Realm.Transaction transaction) {
        Realm realm = null;
        try {
            realm = DatabaseManager.getRealm();
            realm.executeTransaction(transaction);
            return true;
        } catch (Exception e) {
            Timber.v(e, "executeAppRealmTransaction = %1$s", e.getLocalizedMessage());
            return false;
        } finally {
            if (realm != null) realm.close();
        }
    }

    /**
     * Looks up the user whose id is the current login uid from AppPreferences, and returns null
     * when no row matches.
     */
    public static User getCurrentUser() {
        return DatabaseManager.getRealm()
                .where(User.class)
                .equalTo("id", Long.valueOf(AppPreferences.getInstance().getCurrentLoginUid()))
                .findFirst();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        AppPreferences.getInstance().setDeviceId(deviceId);
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
        AppPreferences.getInstance().setDevicePubKey(rsaPublicKey);
    }

    /**
     * Builds a Flowable that does nothing until it is subscribed. On subscription it parses the
     * raw area_code resource on the io scheduler and emits the list once on the main thread. Parse
     * or read errors are logged and passed to onError. The stream is closed in finally, and a
     * failure while closing is ignored.
     */
    public Flowable<List<AreaCode>> loadAreaCodes(){
        return Flowable.create(new FlowableOnSubscribe<List<AreaCode>>() {
            @Override
            public void subscribe(FlowableEmitter<List<AreaCode>> e) {

                InputStream inputStream = null;
                try {
                    // The anonymous TypeToken subclass keeps the generic List<AreaCode> type at
                    // runtime, so Gson builds AreaCode elements instead of generic maps.
                    Type type = new TypeToken<List<AreaCode>>() {
                    }.getType();
                    inputStream = ActivityManager.getInstance().getApplication().getResources()
                            .openRawResource(R.raw.area_code);
                    List<AreaCode> areaCodes = GsonProvider.getGson().fromJson(new InputStreamReader(inputStream), type);

                    e.onNext(areaCodes);
                    e.onComplete();
                } catch (Exception ex) {
                    Timber.v(ex, ex.getMessage());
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
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stored under the WalletAddress preference, which getWalletAddress reads back.
     */
    public void setWalletAddress(String walletAddress) {
        AppPreferences.getInstance().setWalletAddress(walletAddress);
        this.walletAddress = walletAddress;
    }

    /**
     * Caches the preference value once it is non-empty; if the preference is empty too, the next
     * call reads it again.
     */
    public String getDeviceId() {
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = AppPreferences.getInstance().getDeviceId();
        }
        return deviceId;
    }

    public void setWalletUserId(String walletUserId) {
        AppPreferences.getInstance().setWalletUserId(walletUserId);
        this.walletUserId = walletUserId;
    }

    public String getRsaPublicKey() {
        if (TextUtils.isEmpty(rsaPublicKey)) {
            rsaPublicKey = AppPreferences.getInstance().getDevicePubKey();
        }
        return rsaPublicKey;
    }

    public String getWalletAddress() {
        if (TextUtils.isEmpty(walletAddress)) {
            walletAddress = AppPreferences.getInstance().getWalletAddress();
        }
        return walletAddress;
    }

    public String getWalletUserId() {
        if (TextUtils.isEmpty(walletUserId)) {
            walletUserId = AppPreferences.getInstance().getWalletUserId();
        }
        return walletUserId;
    }
}
