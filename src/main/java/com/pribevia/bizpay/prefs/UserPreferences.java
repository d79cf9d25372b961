/*
 * Wraps one SharedPreferences file per user uid, named UserPrefs_<uid>, holding that user's token
 * and its validity flag, fee rate, login details, print page count and default coin choices.
 * Instances come only from forUid, which rejects non-positive uids, and getCurrent returns the one
 * AppPreferences caches for the logged-in uid. Setters that return boolean use commit and report
 * whether the write succeeded, while void setters use apply. The login account is stored
 * Base64-encoded and decoded on read.
 */
package com.pribevia.bizpay.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

/**
 * User preferences
 */
public class UserPreferences {
    private SharedPreferences prefs;

    private boolean loaded;
    private final String prefsName;

    private UserPreferences(Context context, long uid) {
        // Example: uid 42 gives UserPrefs_42, the same name AppPreferences compares against to
        // decide whether its cached instance still fits.
        prefsName = String.format("%1$s_%2$s", "UserPrefs", String.valueOf(uid));
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static UserPreferences forUid(Context context, long uid) {
        // Both 0 and the -1 logged-out default fail here, so callers must be logged in before
        // touching per-user settings.
        if (uid <= 0) {
            throw new IllegalArgumentException("UID must greater than zero!");
        }

        return new UserPreferences(context, uid);
    }

    /**
     * Throws IllegalArgumentException when no user is logged in, because the current uid is then
     * -1 or 0.
     */
    public static UserPreferences getCurrent() {
        return AppPreferences.getInstance().getCurrentUserPreferences();
    }

    public String getFeeRate() {
        return prefs.getString("USER_FEE_RATE", "");
    }

    public boolean setFeeRate(String feeRate) {
        return prefs.edit().putString("USER_FEE_RATE", feeRate).commit();
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public boolean isTokenValid() {
        return prefs.getBoolean("token_valid", false);
    }

    public boolean setTokenValid(boolean valid) {
        return prefs.edit().putBoolean("token_valid", valid).commit();
    }

    public String getPrefsName() {
        return prefsName;
    }

    public boolean setToken(String token) {
        return prefs.edit().putString("token", token).commit();
    }

    public int getUserType() {
        // Defaults to type 1 when nothing was stored.
        return prefs.getInt("user_type", 1);
    }

    public boolean setLastLoginAppVersionCode(int code) {
        return prefs.edit().putInt("last_login_app_version_code", code).commit();
    }

    public boolean isUploadRegistrationId() {
        return prefs.getBoolean("upload_registration_id", false);
    }

    public boolean setUploadRegistrationId(boolean isUploadRegistrationId) {
        return prefs.edit().putBoolean("upload_registration_id", isUploadRegistrationId).commit();
    }

    public String getLoginAccount() {
        String loginAccount = prefs.getString("login_account", "");
        // An empty or missing value is returned unchanged. Otherwise the stored Base64 is decoded
        // into a String with the platform default charset, the same charset setLoginAccount
        // encodes with.
        if (!TextUtils.isEmpty(loginAccount)) {
            loginAccount = new String(Base64.decode(loginAccount, Base64.DEFAULT));
        }
        return loginAccount;
    }

    public boolean setLoginAccount(String account) {
        // Base64.DEFAULT output contains line breaks, which the decode in getLoginAccount skips. A
        // null account throws at getBytes.
        return prefs.edit().putString("login_account", Base64.encodeToString(account.getBytes(), Base64.DEFAULT)).commit();
    }

    public boolean setLoginType(int type) {
        return prefs.edit().putInt("login_type", type).commit();
    }

    public boolean setPrintPages(int printPages) {
        return prefs.edit().putInt("print_pages", printPages).commit();
    }


    public int getPrintPages() {
        // One printed copy is assumed until a count is saved.
        return prefs.getInt("print_pages", 1);
    }


    public boolean isLoaded() {
        return loaded;
    }

    public boolean clearPassword() {
        return prefs.edit().remove("login_password").remove("login_password").commit();
    }

    /**
     * Stores under USER_DEFAULT_ETH_NAME, while the _SET getters and setters below use their own
     * keys.
     */
    public void setDefaultEthName(String ethName) {
        prefs.edit().putString("USER_DEFAULT_ETH_NAME", ethName).apply();
    }

    public String getDefaultEthNameSet() {
        return prefs.getString("USER_DEFAULT_ETH_NAME_SET", "");
    }

    public void setDefaultEthNameSet(String ethName) {
        prefs.edit().putString("USER_DEFAULT_ETH_NAME_SET", ethName).apply();
    }

    public String getDefaultEthIconSet() {
        return prefs.getString("USER_DEFAULT_ETH_ICON_SET", "");
    }

    public void setDefaultEthIconSet(String ethIconSet) {
        prefs.edit().putString("USER_DEFAULT_ETH_ICON_SET", ethIconSet).apply();
    }

    /**
     * Stores the given string unchanged under its own key.
     */
    public void setDefaultEthIcon(String ethIconBase64) {
        prefs.edit().putString("USER_DEFAULT_ETH_ICON", ethIconBase64).apply();
    }
}
