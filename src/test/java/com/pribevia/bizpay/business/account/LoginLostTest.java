/*
 * Tests the two ways a logged-in home screen learns its login is lost: the backend forgets the
 * token and rejects the user-info fetch, or the stored token is already marked invalid. In both
 * cases a dialog appears; its positive button leads to a new login and back to home, and its
 * negative button logs out. Each test starts logged in, and dialog() finds the dialog through
 * Robolectric's latest-dialog record.
 */
package com.pribevia.bizpay.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.service.BusinessService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login lost: the backend no longer knows the token, or the token is marked invalid; the dialog
 * leads to a new login or out.
 */
public class LoginLostTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        Accounts.logIn();
    }

    @Test
    public void unknownTokenShowsDialogAndLoginAgainReturnsHome() throws Exception {
        // the backend forgets every session: the user-info fetch that home starts is answered
        // 2002, after the version check that home starts with it
        Host.SERVER.backend.reset();
        Host.SERVER.backend.delayNext("GET /v1/user", 1000);
        MainActivity home = Host.launch(MainActivity.class, null);
        // The dialog comes only after the asynchronous user-info reply, so the test polls for it.
        Host.waitFor(() -> dialog() != null && dialog().isShowing());
        String lost = home.getString(R.string.msg_login_state_lose);
        assertEquals(lost, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(ShadowToast.showedToast(lost));
        // After the loss the token is marked invalid and the wallet user id is cleared, but the
        // app still counts as logged in until the user chooses.
        assertFalse(UserPreferences.getCurrent().isTokenValid());
        assertEquals("", AppPreferences.getInstance().getWalletUserId());
        assertTrue(AppPreferences.getInstance().isLoggedIn());

        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = (LoginActivity) Host.followNextActivity();
        // The positive button opens login with the RELOGIN extra set to true.
        assertTrue(login.getIntent().getBooleanExtra("RELOGIN", false));
        // Registering again is needed because reset made the backend forget the merchant.
        Accounts.register();
        ((EditText) login.findViewById(R.id.edt_login_account)).setText(Accounts.PHONE);
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText(Accounts.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity again = (MainActivity) Host.followNextActivity();
        // The old home and the login screen are both destroyed once the new home opens.
        assertTrue(home.isDestroyed() && login.isDestroyed());
        // the new home's user-info refresh has come back and saved the user
        Host.waitFor(() -> !Host.isRunning(BusinessService.class));
        assertTrue(Host.visibleTexts(again.getWindow().getDecorView()).contains(Accounts.STORE + "\n"));
        assertTrue(UserPreferences.getCurrent().isTokenValid());
    }

    @Test
    public void invalidTokenShowsDialogOnResumeAndCancelLogsOut() {
        // With the token marked invalid before launch, the dialog is showing as soon as launch
        // returns, with no backend reply needed.
        UserPreferences.getCurrent().setTokenValid(false);
        MainActivity home = Host.launch(MainActivity.class, null);
        assertTrue(dialog().isShowing());
        Host.settle();

        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper lets the logout work posted by cancel complete before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.getInstance().isLoggedIn());
        // Logging out stops BusinessService.
        assertEquals(BusinessService.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(Host.followNextActivity() instanceof LoginOrRegisterActivity);
    }

    /** The login-invalid dialog, once shown. */
    private static AlertDialog dialog() {
        // The latest dialog may be of another type or absent; null lets waitFor poll without a
        // failed cast.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }
}
