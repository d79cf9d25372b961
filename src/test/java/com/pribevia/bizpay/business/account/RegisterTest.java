/*
 * Tests the registration flow. RegisterActivity stacks one fragment per step: phone, SMS code,
 * password, store with currency, and success. The helpers top, view and text read the last
 * fragment in the fragment manager's list, so every lookup targets the step currently shown. The
 * full run checks the store, currency, password, wallet and login state saved on the backend and
 * the device. The other tests drive single steps to their refusals: an empty or registered phone,
 * a wrong code with the 60-second resend countdown, an empty password, and an empty or too long
 * store name without a currency.
 */
package com.pribevia.bizpay.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.account.register.RegisterActivity;
import com.pribevia.bizpay.business.account.register.fragment.RegisterPwdSetupFragment;
import com.pribevia.bizpay.business.account.register.fragment.RegisterSecurityCodeFragment;
import com.pribevia.bizpay.business.account.register.fragment.RegisterStoreFragment;
import com.pribevia.bizpay.business.account.register.fragment.RegisterSuccessfulFragment;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.db.entity.User;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/**
 * Registration in its five steps: phone, SMS code, password, store, success; and the checks of
 * each step.
 */
public class RegisterTest extends AppTestCase {
    /**
     * Assigned at the start of each test; the helpers read its fragment manager.
     */
    private RegisterActivity register;

    @Test
    public void fiveStepsRegisterTheStoreAndReturnHomeLoggedIn() {
        LoginOrRegisterActivity entry = Screens.entryFromHome();
        entry.findViewById(R.id.btn_register).performClick();
        register = (RegisterActivity) Host.followNextActivity();

        // The phone goes in with the default +86 prefix, as the next step's label shows.
        submitPhone(Accounts.PHONE);
        Host.waitFor(() -> top() instanceof RegisterSecurityCodeFragment);
        assertEquals("+86 " + Accounts.PHONE, text(R.id.tv_mobile_no));
        assertEquals(register.getString(R.string.msg_receive_sms_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.pswtext_security_code)).setText(Host.SERVER.backend.smsCode("86", Accounts.PHONE));
        // Entering the SMS code advances to the password step with no button tap.
        Host.waitFor(() -> top() instanceof RegisterPwdSetupFragment);

        // Tapping the password field brings up the app's pad that typeOnPad uses.
        view(R.id.edt_pwd).performClick();
        Screens.typeOnPad(Accounts.PASSWORD);
        view(R.id.btn_next_step).performClick();
        // Chinese Yuan appearing in the currency field shows the store step has loaded its
        // currency list.
        Host.waitFor(() -> "Chinese Yuan".equals(text(R.id.tv_store_cashier_name)));
        ((EditText) view(R.id.edt_store_name)).setText(Accounts.STORE);
        // The counter reads the typed length over the maximum of 12.
        assertEquals("11/12", text(R.id.tv_store_name_length));
        view(R.id.rl_store_cashier).performClick();
        // Picking US Dollar is what makes the backend record USD as the legal tender.
        Screens.pick("US Dollar");
        assertEquals("US Dollar", text(R.id.tv_store_cashier_name));
        view(R.id.btn_next_step).performClick();
        Host.waitFor(() -> top() instanceof RegisterSuccessfulFragment);

        view(R.id.btn_register_success).performClick();
        assertTrue(register.isFinishing());
        // The result is handed back to the entry screen, which opens home.
        Screens.returnResult(entry, register);
        assertTrue(Host.followNextActivity() instanceof MainActivity);
        Backend.User merchant = Host.SERVER.backend.user("86", Accounts.PHONE);
        assertEquals(Accounts.STORE, merchant.name);
        assertEquals("USD", merchant.legalTender);
        assertEquals(Accounts.PASSWORD, merchant.password);
        // the wallet registered for the store is bound to it and kept on the device
        assertEquals(merchant.walletUserId, BizDataCache.getInstance().getWalletUserId());
        assertEquals(merchant.walletUserId, AppPreferences.getInstance().getWalletUserId());
        assertEquals(merchant.walletAddress, AppPreferences.getInstance().getWalletAddress());
        User saved = BizDataCache.getCurrentUser();
        assertEquals(merchant.userId, saved.getIdValue());
        assertEquals("USD", saved.getCurrencyCodeValue());
        assertEquals(merchant.userId, AppPreferences.getInstance().getCurrentLoginUid());
        assertTrue(UserPreferences.getCurrent().isTokenValid());
    }

    @Test
    public void phoneStepRefusesEmptyAndRegisteredPhones() throws Exception {
        // The phone is registered beforehand so the second submit is refused.
        Accounts.register();
        register = Host.launch(RegisterActivity.class, null);
        submitPhone("");
        assertEquals(register.getString(R.string.toast_username_is_empty), Screens.snackbar(register));

        submitPhone(Accounts.PHONE);
        Host.waitFor(() -> register.getString(R.string.toast_mobile_have_registered).equals(ShadowToast.getTextOfLatestToast()));
        // The refusals leave only the phone step on the stack.
        assertEquals(1, register.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void codeStepRefusesAWrongCodeAndResendsAfterSixtySeconds() {
        register = Host.launch(RegisterActivity.class, null);
        submitPhone(Accounts.PHONE);
        Host.waitFor(() -> top() instanceof RegisterSecurityCodeFragment);
        // The first code is kept so the resent one can be shown to differ.
        String first = Host.SERVER.backend.smsCode("86", Accounts.PHONE);
        ((EditText) view(R.id.pswtext_security_code)).setText(first.equals("000000") ? "111111" : "000000");
        String incorrect = register.getString(R.string.toast_sms_code_incorrect);
        Host.waitFor(() -> incorrect.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof RegisterSecurityCodeFragment);

        TextView resend = (TextView) view(R.id.tv_send_security_code);
        // The resend link is disabled right after sending. At 58 s it still shows "1 s" or "2 s"
        // (the pattern accepts either), and at 60 s it is enabled with the fetch label.
        assertFalse(resend.isEnabled());
        Host.elapse(Duration.ofSeconds(58));
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().matches("[12] s"));
        Host.elapse(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());
        assertEquals(register.getString(R.string.fetch_security_code), resend.getText().toString());
        resend.performClick();
        Host.waitFor(() -> register.getString(R.string.msg_receive_sms_tip).equals(ShadowToast.getTextOfLatestToast()));
        // The resend made the backend issue a new code.
        assertNotEquals(first, Host.SERVER.backend.smsCode("86", Accounts.PHONE));
    }

    @Test
    public void passwordAndStoreStepsCheckTheirFields() {
        register = Host.launch(RegisterActivity.class, null);
        submitPhone(Accounts.PHONE);
        Host.waitFor(() -> top() instanceof RegisterSecurityCodeFragment);
        ((EditText) view(R.id.pswtext_security_code)).setText(Host.SERVER.backend.smsCode("86", Accounts.PHONE));
        Host.waitFor(() -> top() instanceof RegisterPwdSetupFragment);
        // Next with no password is refused with the empty-password snackbar.
        view(R.id.btn_next_step).performClick();
        assertEquals(register.getString(R.string.toast_password_is_empty), Screens.snackbar(register));

        view(R.id.edt_pwd).performClick();
        Screens.typeOnPad(Accounts.PASSWORD);
        // Failing the next currency-list request opens the store step without a list.
        Host.SERVER.backend.failNext("POST /v1/wallet/country/currencies", 1);
        view(R.id.btn_next_step).performClick();
        Host.waitFor(() -> top() instanceof RegisterStoreFragment);
        view(R.id.btn_next_step).performClick();
        // Next with an empty store name is refused first.
        assertEquals(register.getString(R.string.msg_store_is_empty), Screens.snackbar(register));
        // at most 12 characters
        ((EditText) view(R.id.edt_store_name)).setText("Corner Shop No. 7");
        // The 17-character name is cut to its first 12 characters, keeping the trailing space, and
        // the counter shows 12/12.
        assertEquals("Corner Shop ", text(R.id.edt_store_name));
        assertEquals("12/12", text(R.id.tv_store_name_length));
        // the currency list failed to load: next asks for a currency and loads the list again
        Host.elapse(Duration.ofSeconds(3));
        view(R.id.btn_next_step).performClick();
        // With no currency chosen, next asks for one and loads the list again, which now succeeds.
        assertEquals(register.getString(R.string.title_choice_coin), Screens.snackbar(register));
        Host.waitFor(() -> "Chinese Yuan".equals(text(R.id.tv_store_cashier_name)));
        // None of the refused steps created a user on the backend.
        assertTrue(Host.SERVER.backend.users().isEmpty());
    }

    private void submitPhone(String phone) {
        ((EditText) view(R.id.edt_mobile_no)).setText(phone);
        view(R.id.btn_next_step).performClick();
        // Idling lets the phone check, or the reply it waits on, update the screen before the
        // caller asserts.
        Host.idle();
    }

    /** The step shown on top. */
    private Fragment top() {
        // The last fragment in the list is taken as the step on top.
        List<Fragment> steps = register.getSupportFragmentManager().getFragments();
        return steps.get(steps.size() - 1);
    }

    private View view(int id) {
        // Lookups go through the top step's view, so an id is found only on the step currently
        // shown.
        return top().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
