package com.pribevia.bizpay.business.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.SplashActivity;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.prefs.AppPreferences;

import java.time.Duration;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the user does on the account screens besides typing into fields: tapping the keys of the
 * in-app number pad, picking a row of the bottom select dialog; and what the user sees of a
 * message bar.
 */
final class Screens {
    private Screens() {
    }

    /**
     * A later start of the app (guide done) to home, where a tap on the QR code, which needs a
     * login, opens the login-or-register screen.
     */
    static LoginOrRegisterActivity entryFromHome() {
        AppPreferences.getInstance().setGuidanceVersionCode(6);
        Host.launch(SplashActivity.class, null);
        Host.elapse(Duration.ofSeconds(1));
        MainActivity home = (MainActivity) Host.followNextActivity();
        home.findViewById(R.id.iv_qrCode).performClick();
        return (LoginOrRegisterActivity) Host.followNextActivity();
    }

    /** Taps the digits on the number pad that is shown now. */
    static void typeOnPad(String digits) {
        View pad = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        for (char digit : digits.toCharArray()) {
            Host.tapText(pad, String.valueOf(digit));
        }
    }

    /** The rows of the bottom select dialog shown now, one per line; empty while none shows. */
    static String dialogRows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : Host.visibleTexts(list());
    }

    /** Taps the row of the bottom select dialog with this text. */
    static void pick(String row) {
        Host.idle();
        Host.tapText(list(), row);
    }

    /** The text of the message bar shown on the activity, or null. */
    static String snackbar(Activity activity) {
        TextView bar = activity.findViewById(R.id.snackbar_text);
        return bar == null ? null : bar.getText().toString();
    }

    /** Hands the result the child activity finished with to the activity that started it. */
    static void returnResult(Activity caller, Activity child) {
        ShadowActivity shadow = shadowOf(caller);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.idle();
    }

    /** The list the bottom select dialog holds as its content. */
    private static View list() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return content.getChildAt(0);
    }
}
