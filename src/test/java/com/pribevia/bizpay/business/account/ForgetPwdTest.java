/*
 * Tests the forgotten-password screen against the test backend, with a merchant registered before
 * each test. Sending a code disables the send button for a countdown. A submit with the backend's
 * SMS code and a matching new password finishes the screen and changes the stored password, after
 * which login works with it. Failed form checks show a snackbar instead. The helpers type and fill
 * act on the forget field, so each test must set it first.
 */
package com.pribevia.bizpay.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.account.forget.ForgetPwdActivity;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.service.ServiceLauncher;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgotten password: a new password set with an SMS code, and the checks of the form.
 */
public class ForgetPwdTest extends AppTestCase {
    /**
     * Six digits, so it passes the length check that rejects the 5- and 17-digit passwords below.
     * It is later entered on the login screen's pad.
     */
    private static final String NEW_PASSWORD = "246810";
    /**
     * The screen under test, assigned at the start of each test before type or fill read it.
     */
    private ForgetPwdActivity forget;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a registered merchant whose password is Accounts.PASSWORD, which
        // wrongCodeChangesNothing expects to stay unchanged.
        Accounts.register();
    }

    @Test
    public void newPasswordSetByCodeLogsIn() {
        // The key fetch happens first because the login at the end needs it; LoginTest shows that
        // a login without the key first fails with a retry message.
        ServiceLauncher.fetchConfig();
        Host.waitFor(() -> !BizDataCache.getInstance().getRsaPublicKey().isEmpty());
        LoginActivity login = Host.launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        forget = (ForgetPwdActivity) Host.followNextActivity();

        type(R.id.edt_phone_number, Accounts.PHONE);
        Button send = forget.findViewById(R.id.btn_send_security_code);
        send.performClick();
        // The SMS tip toast is the sign that the code request reached the backend.
        Host.waitFor(() -> forget.getString(R.string.msg_receive_sms_tip).equals(ShadowToast.getTextOfLatestToast()));
        // Still disabled 1 s after sending and enabled again at 61 s, so the countdown ends
        // somewhere in between.
        Host.elapse(Duration.ofSeconds(1));
        assertFalse(send.isEnabled());
        Host.elapse(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());

        // The real code is read from the backend. Success is shown by the screen finishing, the
        // success toast and the backend's stored password.
        fill(Host.SERVER.backend.smsCode(Accounts.AREA_CODE, Accounts.PHONE), NEW_PASSWORD, NEW_PASSWORD);
        Host.waitFor(forget::isFinishing);
        assertEquals(forget.getString(R.string.msg_setup_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_PASSWORD, Host.SERVER.backend.user(Accounts.AREA_CODE, Accounts.PHONE).password);

        ((EditText) login.findViewById(R.id.edt_login_account)).setText(Accounts.PHONE);
        // The password field is focused so the on-screen pad types into it.
        login.findViewById(R.id.edt_login_pwd).requestFocus();
        Screens.typeOnPad(NEW_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(login::isFinishing);
        assertTrue(AppPreferences.getInstance().isLoggedIn());
    }

    @Test
    public void eachFormCheckShowsItsMessage() {
        forget = Host.launch(ForgetPwdActivity.class, null);
        // Sending a code without a phone number is refused with the empty-username snackbar.
        forget.findViewById(R.id.btn_send_security_code).performClick();
        assertEquals(forget.getString(R.string.toast_username_is_empty), Screens.snackbar(forget));
        // Each row holds phone, code, new password, confirm and expected snackbar. Lengths 5 and
        // 17 are both rejected with the new-password hint, while the six-digit NEW_PASSWORD passes
        // that check.
        String[][] cases = {
                {"", "123456", NEW_PASSWORD, NEW_PASSWORD, forget.getString(R.string.toast_username_is_empty)},
                {Accounts.PHONE, "", NEW_PASSWORD, NEW_PASSWORD, forget.getString(R.string.hint_input_security_code)},
                {Accounts.PHONE, "123456", "", NEW_PASSWORD, forget.getString(R.string.toast_password_is_empty)},
                {Accounts.PHONE, "123456", "12345", "12345", forget.getString(R.string.hint_new_password)},
                {Accounts.PHONE, "123456", "12345678901234567", "12345678901234567", forget.getString(R.string.hint_new_password)},
                {Accounts.PHONE, "123456", NEW_PASSWORD, "", forget.getString(R.string.hint_confirm_new_password)},
                {Accounts.PHONE, "123456", NEW_PASSWORD, "135791", forget.getString(R.string.entered_passwords_differ)},
        };
        for (String[] c : cases) {
            type(R.id.edt_phone_number, c[0]);
            fill(c[1], c[2], c[3]);
            // The joined row is the assertion message, so a failing row names itself.
            assertEquals(String.join("/", c), c[4], Screens.snackbar(forget));
        }
        // No row gets past the checks, so the screen stays open.
        assertFalse(forget.isFinishing());
    }

    @Test
    public void wrongCodeChangesNothing() {
        forget = Host.launch(ForgetPwdActivity.class, null);
        type(R.id.edt_phone_number, Accounts.PHONE);
        forget.findViewById(R.id.btn_send_security_code).performClick();
        Host.waitFor(() -> forget.getString(R.string.msg_receive_sms_tip).equals(ShadowToast.getTextOfLatestToast()));
        String code = Host.SERVER.backend.smsCode(Accounts.AREA_CODE, Accounts.PHONE);
        // This always differs from the real code: 000000, or 111111 when the real code happens to
        // be 000000.
        fill(code.equals("000000") ? "111111" : "000000", NEW_PASSWORD, NEW_PASSWORD);
        // Waiting for any toast other than the SMS tip catches the backend's reply to the submit.
        Host.waitFor(() -> !forget.getString(R.string.msg_receive_sms_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        assertEquals(Accounts.PASSWORD, Host.SERVER.backend.user(Accounts.AREA_CODE, Accounts.PHONE).password);
    }

    private void type(int id, String text) {
        ((EditText) forget.findViewById(id)).setText(text);
    }

    /** Types the code and the new password twice and taps submit. */
    private void fill(String code, String password, String confirm) {
        type(R.id.edt_security_code, code);
        type(R.id.edt_new_password, password);
        type(R.id.edt_new_password_confirm, confirm);
        forget.findViewById(R.id.btn_submit).performClick();
        // Idling runs the work the submit posted to the main looper before the caller asserts.
        Host.idle();
    }
}
