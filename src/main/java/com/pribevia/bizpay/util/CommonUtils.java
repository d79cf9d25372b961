/*
 * Helpers shared across screens. They map server error codes and network exceptions to localized
 * messages, show top snackbars with white text and check login field lengths. They also
 * RSA-encrypt data with a PEM public key, pad receipt lines to a fixed GBK byte width, and decide
 * whether Chinese text is in use. Lookups without a Context read strings from the Application held
 * by ActivityManager, and isChineseLocale needs AppPreferences to be initialized.
 */
package com.pribevia.bizpay.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.gson.stream.MalformedJsonException;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.constant.SeparatorConstants;
import com.pribevia.bizpay.prefs.AppPreferences;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.Cipher;

import timber.log.Timber;

/**
 * Common utils
 */
public class CommonUtils {
    /**
     * Base64.DEFAULT wraps output every 76 characters and ends it with a newline, so every line
     * break is stripped to give a single line.
     */
    private static String toFlatBase64(byte[] bytes) {
        String data = Base64.encodeToString(bytes, Base64.DEFAULT);
        // Remove line breaks
        data = data.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
        return data;
    }

    /**
     * Only the five listed codes map to resources, and any other code, such as 500, returns
     * defaultMessage unchanged.
     */
    public static String getLocalizedErrorMessage(int errorCode, String defaultMessage) {
        switch (errorCode) {
            case 2005:
                return ActivityManager.getInstance().getApplication().getString(R.string.toast_login_failed_incorrect_account_password);
            case 3001:
                return ActivityManager.getInstance().getApplication().getString(R.string.toast_sms_code_send_failed);
            case 3002:
                return ActivityManager.getInstance().getApplication().getString(R.string.toast_sms_code_incorrect);

            case 4001:
                return ActivityManager.getInstance().getApplication().getString(R.string.toast_create_wallet_address_failed);
            case 4002:
                return ActivityManager.getInstance().getApplication().getString(R.string.toast_record_wallet_address_failed);
            default:
                return defaultMessage;
        }
    }

    /**
     * Known network and parsing exceptions map to fixed resources, and any other throwable maps to
     * its own message. An empty result falls back to defaultText, and then to the generic
     * unknown-error string, so a null error with a null default still yields that string.
     */
    public static String getErrorText(Context context, Throwable error, String defaultText) {
        String errorText = "";

        if (error != null) {
            if (error instanceof UnknownHostException) {
                errorText = context.getString(R.string.msg_unknown_host);
            } else if (error instanceof SocketTimeoutException) {
                errorText = context.getString(R.string.msg_socket_timeout);
            } else if (error instanceof MalformedJsonException) {
                errorText = context.getString(R.string.msg_malformed_json);
            } else if (error instanceof ConnectException) {
                errorText = context.getString(R.string.msg_connect_server_error);
            } else if (error instanceof EOFException) {
                errorText = context.getString(R.string.msg_server_response_data_error);
            } else {
                errorText = error.getMessage();
            }
        }

        if (TextUtils.isEmpty(errorText)) {
            errorText = defaultText;
        }
        if (TextUtils.isEmpty(errorText)) {
            errorText = context.getString(R.string.msg_unknown_error);
        }

        return errorText;
    }

    /**
     * text is a string resource id, not literal text.
     */
    public static void showSnackbar(View rootView, int text, int duration) {
        TSnackbar snackbar = TSnackbar.make(rootView, text, duration);

        View snackbarView = snackbar.getView();
        // The message view is looked up by id so its text can be forced to white.
        TextView snackTextView = snackbarView.findViewById(R.id.snackbar_text);
        snackTextView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    public static void showSnackbarText(View rootView, String text) {
        TSnackbar snackbar = TSnackbar.make(rootView, text, TSnackbar.LENGTH_LONG);

        View snackbarView = snackbar.getView();
        TextView snackTextView = snackbarView.findViewById(R.id.snackbar_text);
        snackTextView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    /**
     * Checks run in order and only the first failure is shown. Usernames must be 2 to 26
     * characters and passwords 6 to 16, both limits inclusive. Example: "ab" with "12345" passes
     * the username checks and fails on password length.
     */
    public static boolean validateCredentials(View view, String username, String password) {
        int messageId = 0;
        boolean valid = false;
        if (TextUtils.isEmpty(username)) {
            messageId = R.string.toast_username_is_empty;
        } else if ((username.length() < 2 || username.length() > 26)) {
            messageId = R.string.toast_username_length_error;
        } else if (TextUtils.isEmpty(password)) {
            messageId = R.string.toast_password_is_empty;
        } else if ((password.length() < 6 || password.length() > 16)) {
            messageId = R.string.toast_password_length_error;
        } else {
            valid = true;
        }
        if (!valid) {
            CommonUtils.showSnackbar(view, messageId, TSnackbar.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * Strips the PEM armor and line breaks, decodes the Base64 DER key, and encrypts the data's
     * platform-default bytes with RSA PKCS#1 v1.5 padding, returning one-line Base64. Any failure,
     * such as a malformed or null key or data longer than the key size minus 11 bytes, is printed
     * and yields an empty string.
     */
    public static String encryptWithRsa(String data, String publicKey) {
        String edata = "";
        try {
            publicKey = publicKey.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "")
                    .replaceAll("\r\n", "").replace("\r", "").replace("\n", "").trim();
            byte[] buffer = decodeBase64(publicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            edata = toFlatBase64(cipher.doFinal(data.getBytes()));
            Timber.w("加密后：" + edata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return edata;
    }

    /**
     * Fills the gap between left and right with spaces so the line's GBK byte length equals the
     * separator width. GBK uses 2 bytes per Chinese character and 1 per ASCII character, so with a
     * width of 20, "Total" and "9.50" get 11 spaces. When the two texts already exceed the width,
     * spaceLen is negative, the loop adds nothing and the line runs long.
     */
    public static String padLine(String left, String right) {
        int lineWidth = SeparatorConstants.separatorLength;

        StringBuilder line = new StringBuilder(left);
        StringBuilder space = new StringBuilder();

        int spaceLen = lineWidth - left.getBytes(Charset.forName("GBK")).length - right.getBytes(Charset.forName("GBK")).length;

        for (int i = 0; i < spaceLen; i++) {
            space.append(" ");
        }

        line.append(space.toString()).append(right);

        return line.toString();
    }

    /**
     * Context-free form of getErrorText with no default text, so a throwable that is not
     * recognized and has no message yields the unknown-error string.
     */
    public static String getThrowableMessage(Throwable throwable) {
        return getErrorText(ActivityManager.getInstance().getApplication(), throwable, null);
    }

    /**
     * Throws an unchecked RuntimeException whose message is the text exactly as given; no template
     * formatting is applied.
     */
    public static void checkState(boolean expression, String messageTemplate) {
        if (!expression) {
            throw new RuntimeException(messageTemplate);
        }
    }

    private static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * Stored language 1 forces Chinese and 0 follows the device, while any other stored value
     * gives false.
     */
    public static boolean isChineseLocale() {
        boolean isChineseLocale = false;
        switch (AppPreferences.getInstance().getDefaultLanguage()) {
            case 1:
                isChineseLocale = true;
                break;
            case 0:
                // Follow the system locale
                Locale locale;
                // From API 24 the first entry of the user's locale list is used, and below that
                // the single default locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList localeList = LocaleList.getDefault();
                    locale = localeList.get(0);
                } else {
                    locale = Locale.getDefault();
                }

                String languageInfo = locale.getLanguage() + "-" + locale.getCountry();
                // Matches when "zh" appears anywhere in language-country, as in zh-CN or zh-TW.
                if (!TextUtils.isEmpty(languageInfo) && languageInfo.contains("zh")) {
                    isChineseLocale = true;
                }
                break;
        }

        return isChineseLocale;
    }
}
