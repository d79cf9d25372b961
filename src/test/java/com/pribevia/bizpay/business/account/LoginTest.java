/*
 * Tests logging in. The full path goes from home through the login-or-register screen to the login
 * screen, enters the password on the app's own pad and returns home. The test then compares what
 * was saved on the device with the backend's merchant record. Other tests cover the form checks
 * and per-user preferences. A login without the RSA key first fetches the key, and a wrong area
 * code or password is refused. The area-code list follows the app language.
 */
package com.pribevia.bizpay.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.db.entity.User;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.service.ServiceLauncher;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/**
 * Login: from home through the login-or-register screen and the login screen, and the checks the
 * login screen makes.
 */
public class LoginTest extends AppTestCase {

    @Test
    public void homeTapLogsInAndReturnsHomeLoggedIn() throws Exception {
        // The merchant must exist on the backend before the login.
        Accounts.register();
        LoginOrRegisterActivity entry = Screens.entryFromHome();
        entry.findViewById(R.id.btn_login).performClick();
        LoginActivity login = (LoginActivity) Host.followNextActivity();

        ((EditText) login.findViewById(R.id.edt_login_account)).setText(Accounts.PHONE);
        login.findViewById(R.id.edt_login_pwd).requestFocus();
        // The password goes through the app's pad, not setText; the next assert shows the pad
        // writes into the focused field.
        Screens.typeOnPad(Accounts.PASSWORD);
        assertEquals(Accounts.PASSWORD, ((EditText) login.findViewById(R.id.edt_login_pwd)).getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(login::isFinishing);
        assertEquals(login.getString(R.string.toast_login_success), ShadowToast.getTextOfLatestToast());

        // The login result is handed back to the entry screen, which then opens home.
        Screens.returnResult(entry, login);
        assertTrue(Host.followNextActivity() instanceof MainActivity);
        Backend.User merchant = Host.SERVER.backend.user(Accounts.AREA_CODE, Accounts.PHONE);
        User saved = BizDataCache.getCurrentUser();
        assertEquals(merchant.userId, saved.getIdValue());
        assertEquals(Accounts.STORE, saved.getNameValue());
        UserPreferences prefs = UserPreferences.getCurrent();
        assertTrue(prefs.isTokenValid());
        assertEquals(saved.getTokenValue(), prefs.getToken());
        // The fee rate is cast to float before it becomes text, so a fee rate of 0.006 is expected
        // as "0.006".
        assertEquals(String.valueOf((float) merchant.feeRate), prefs.getFeeRate());
        // The login account holds the store name, not the phone number.
        assertEquals(Accounts.STORE, prefs.getLoginAccount());
        assertEquals(merchant.userId, AppPreferences.getInstance().getLastLoginUid());
        String pushId = JPushInterface.getRegistrationID(Host.app());
        assertFalse(pushId.isEmpty());
        // The push registration id reaches the backend asynchronously, so the test polls for it.
        Host.waitFor(() -> pushId.equals(merchant.registrationId));
    }

    @Test
    public void aNewLoginWhoseIdIsPartOfThePreviousOneGetsItsOwnPreferences() {
        // The second uid is the first minus its last digit. Preferences keyed by uid must not
        // match on a prefix, so the new uid must see no token.
        AppPreferences.getInstance().setCurrentLoginUid(8613800000001L);
        UserPreferences.getCurrent().setToken("first merchant's token");
        AppPreferences.getInstance().setCurrentLoginUid(861380000000L);
        assertEquals("", UserPreferences.getCurrent().getToken());
    }

    @Test
    public void eachFormCheckShowsItsMessageAndSendsNothing() {
        LoginActivity login = Host.launch(LoginActivity.class, null);
        EditText account = login.findViewById(R.id.edt_login_account);
        // Each row holds account, password and expected snackbar. Accounts of 1 and 27 characters
        // fail the length check, and a 5-character password fails its own check.
        String[][] cases = {
                {"", "", login.getString(R.string.toast_username_is_empty)},
                {"1", "123456", login.getString(R.string.toast_username_length_error)},
                {"123456789012345678901234567", "123456", login.getString(R.string.toast_username_length_error)},
                {Accounts.PHONE, "", login.getString(R.string.toast_password_is_empty)},
                {Accounts.PHONE, "12345", login.getString(R.string.toast_password_length_error)},
        };
        for (String[] c : cases) {
            account.setText(c[0]);
            ((EditText) login.findViewById(R.id.edt_login_pwd)).setText(c[1]);
            login.findViewById(R.id.btn_login).performClick();
            // Idling runs the posted check before the snackbar is read.
            Host.idle();
            assertEquals(c[0] + "/" + c[1], c[2], Screens.snackbar(login));
        }
        assertFalse(login.isFinishing());
        assertFalse(AppPreferences.getInstance().isLoggedIn());
    }

    @Test
    public void missingKeyIsFetchedThenWrongPasswordShowsItsMessage() throws Exception {
        Accounts.register();
        LoginActivity login = Host.launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.edt_login_account)).setText(Accounts.PHONE);
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        String retry = login.getString(R.string.toast_login_fail) + login.getString(R.string.toast_login_failed_retry);
        Host.waitFor(() -> retry.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BizDataCache.getInstance().getRsaPublicKey().isEmpty());

        login.findViewById(R.id.btn_login).performClick();
        String wrong = login.getString(R.string.toast_login_fail) + login.getString(R.string.toast_login_failed_incorrect_account_password);
        Host.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppPreferences.getInstance().isLoggedIn());
    }

    @Test
    public void areaCodeIsPickedFromTheListInTheAppLanguage() throws Exception {
        Accounts.register();
        LoginActivity login = Host.launch(LoginActivity.class, null);
        TextView code = login.findViewById(R.id.tv_mobile_code);
        // The default area code is +86.
        assertEquals("+86", code.getText().toString());
        code.performClick();
        // dialogRows gives one row per line, so the first two rows must be China and Hong Kong.
        Host.waitFor(() -> Screens.dialogRows().startsWith("China +86\nHong Kong +852\n"));
        Screens.pick("Hong Kong +852");
        assertEquals("+852", code.getText().toString());

        // the merchant is registered under +86, so +852 with the right phone and password fails
        ServiceLauncher.fetchConfig();
        Host.waitFor(() -> !BizDataCache.getInstance().getRsaPublicKey().isEmpty());
        ((EditText) login.findViewById(R.id.edt_login_account)).setText(Accounts.PHONE);
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText(Accounts.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // endsWith is used because the toast starts with the general login-fail text.
        Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(login.getString(R.string.toast_login_failed_incorrect_account_password)));

        // With the default language set to 1, a newly launched login screen lists the same codes
        // with Chinese names.
        AppPreferences.getInstance().setDefaultLanguage(1);
        LoginActivity chinese = Host.launch(LoginActivity.class, null);
        chinese.findViewById(R.id.tv_mobile_code).performClick();
        Host.waitFor(() -> Screens.dialogRows().startsWith("中国 +86\n中国香港 +852\n"));
    }
}
