package com.pribevia.bizpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app from its manifest, its Application and its launcher
 * activity, against the backend replacement, doing only the host's part (the user's Allow on the
 * phone-state request, a device id, starting what the app asks for, the clock), and prints each
 * screen it reaches with its visible texts: splash, guide, then (the user taps skip) home. Its
 * name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @After
    public void tearDown() throws Exception {
        Host.finish();
    }

    @Test
    public void run() throws ClassNotFoundException {
        System.out.println("Backend replacement: " + Host.SERVER.baseUrl());
        TelephonyManager phone = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId(Host.DEVICE_ID);

        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity splash = Host.launch(cls, launcher);
        show(splash);
        Host.allowRequestedPermissions(splash);

        Activity guide = Host.followNextActivity();
        show(guide);
        System.out.println("(the user taps skip)");
        guide.findViewById(R.id.iv_item_skip).performClick();

        Activity home = Host.followNextActivity();
        Host.allowRequestedPermissions(home);
        ImageView qrCode = home.findViewById(R.id.iv_qrCode);
        Host.waitFor(() -> qrCode.getDrawable() != null && !Host.visibleTexts(home.getWindow().getDecorView())
                .contains(home.getString(R.string.sl_default_progress_text)));
        show(home);
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n"
                + Host.visibleTexts(screen.getWindow().getDecorView()));
    }
}
