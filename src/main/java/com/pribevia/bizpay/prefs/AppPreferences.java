/*
 * Wraps one app-wide SharedPreferences file in an eagerly built singleton that stores device
 * identity, wallet registration, language choices and the current and last login uid. init must
 * run with a Context before any getter or setter, because prefs stays null until then. Per-user
 * settings live in separate UserPreferences files keyed by uid. The instance caches the file for
 * the logged-in uid and rebuilds it when that uid changes, and getMerchant joins the cached user
 * record with that user's fee rate.
 */
package com.pribevia.bizpay.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.db.entity.User;

/**
 * Application preferences
 */
public class AppPreferences {
    private static AppPreferences instance;
    private SharedPreferences prefs;
    /**
     * Per-user preferences for the logged-in uid, reused until the current uid changes.
     */
    private UserPreferences cachedUser;

    static {
        instance = new AppPreferences();
    }

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    public boolean isFirstEnter() {
        return prefs.getBoolean("APP_IS_FIRST_ENTER", true);
    }

    public void setFirstEnter(boolean isFirstEnter) {
        prefs.edit().putBoolean("APP_IS_FIRST_ENTER", isFirstEnter).apply();
    }

    public int getGuidanceVersionCode() {
        return prefs.getInt("last_show_guidance_app_version_code", 0);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, unlike the apply-based
     * setters, which return nothing.
     */
    public boolean setGuidanceVersionCode(int code) {
        return prefs.edit().putInt("last_show_guidance_app_version_code", code).commit();
    }

    public String getDevicePubKey() {
        return prefs.getString("current_device_pub_key", "");
    }

    public boolean setDevicePubKey(String pubKey) {
        return prefs.edit().putString("current_device_pub_key", pubKey).commit();
    }

    public String getDeviceId() {
        return prefs.getString("current_device_id", "");
    }

    public boolean setDeviceId(String deviceId) {
        return prefs.edit().putString("current_device_id", deviceId).commit();
    }

    private boolean saveLastLoginUid(long uid) {
        return prefs.edit().putLong("last_login_uid", uid).commit();
    }

    /**
     * Returns -1 when no uid has ever been saved under this key.
     */
    public long getLastLoginUid() {
        return prefs.getLong("last_login_uid", -1);
    }

    public long getCurrentLoginUid() {
        return prefs.getLong("current_login_uid", -1);
    }

    public String getWalletAddress() {
        return prefs.getString("REGISTER_WALLET_ADDRESS", "");
    }

    public void setWalletAddress(String address) {
        prefs.edit().putString("REGISTER_WALLET_ADDRESS", address).apply();
    }

    public String getWalletUserId() {
        return prefs.getString("REGISTER_WALLET_USER_ID", "");
    }

    public void setWalletUserId(String userId) {
        prefs.edit().putString("REGISTER_WALLET_USER_ID", userId).apply();
    }

    public int getDefaultLanguage() {
        return prefs.getInt("USER_DEFAULT_LANGUAGE", 0);
    }

    public void setDefaultLanguage(int language) {
        prefs.edit().putInt("USER_DEFAULT_LANGUAGE", language).apply();
    }

    public int getPrintOrderLanguage() {
        return prefs.getInt("USER_PRINT_ORDER_LANGUAGE", 0);
    }


    public void setPrintOrderLanguage(int printOrderLanguage) {
        prefs.edit().putInt("USER_PRINT_ORDER_LANGUAGE", printOrderLanguage).apply();
    }

    /**
     * Any uid of 0 or below, including the -1 default, counts as logged out, so storing a
     * non-positive uid logs the user out.
     */
    public boolean isLoggedIn() {
        return getCurrentLoginUid() > 0;
    }

    /**
     * The last-login uid is written only after the current uid commits, and only for a positive
     * uid, so logging out leaves it intact. Example: setting 42 and then 0 leaves the current uid
     * at 0 and the last uid at 42.
     */
    public boolean setCurrentLoginUid(long uid) {
        boolean result = prefs.edit().putLong("current_login_uid", uid).commit();
        if (result) {
            // Keep the last login user
            if (uid > 0) {
                saveLastLoginUid(uid);
            }
        }
        return result;
    }

    /**
     * The current uid reuses the cached instance, while any other uid gets a new object on each
     * call. Both paths end in UserPreferences.forUid, which throws IllegalArgumentException for a
     * uid of 0 or below.
     */
    public UserPreferences getUserPreferences(long uid) {
        if (uid == this.getCurrentLoginUid()) {
            return this.getCurrentUserPreferences();
        }
        Application app = ActivityManager.getInstance().getApplication();
        return UserPreferences.forUid(app, uid);
    }

    public UserPreferences getCurrentUserPreferences() {
        long currentLoginUid = this.getCurrentLoginUid();
        // The cache is compared with the name UserPreferences builds, UserPrefs_<uid>. A login
        // change from 42 to 57 therefore replaces it with UserPrefs_57 on the next call, and while
        // logged out the call throws.
        if (cachedUser == null || !cachedUser.getPrefsName().equals("UserPrefs_" + currentLoginUid)) {
            Application app = ActivityManager.getInstance().getApplication();
            cachedUser = UserPreferences.forUid(app, currentLoginUid);
        }
        return cachedUser;
    }

    /**
     * The logged-in merchant: store name from the stored user, fee rate from the user prefs.
     */
    public Merchant getMerchant() {
        // A null user gives an empty store name, but the fee rate still needs a logged-in uid.
        User user = BizDataCache.getCurrentUser();
        return new Merchant(user == null ? "" : user.getNameValue(), getCurrentUserPreferences().getFeeRate());
    }

    /**
     * Store name and fee rate of the logged-in merchant, as printed on receipts.
     */
    public static class Merchant {
        private final String storeName;
        private final String feeRate;

        /**
         * Package-private, so outside code gets instances only from getMerchant.
         */
        Merchant(String storeName, String feeRate) {
            this.storeName = storeName;
            this.feeRate = feeRate;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getFeeRate() {
            return feeRate;
        }
    }
}
