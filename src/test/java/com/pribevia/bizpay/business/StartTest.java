/*
 * Drives the app's start through Robolectric: the splash reads the device id and waits for a
 * config fetch that leaves the backend's RSA public key in BizDataCache, and one simulated second
 * later it opens the guide on a first run or home on a later one. The tests share state through
 * the AppPreferences and BizDataCache singletons. A guidance version code of 6, written when the
 * guide completes, is what marks the guide as seen. The test that sets it to 0 again makes the
 * guide count as unseen.
 */
package com.pribevia.bizpay.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.prefs.AppPreferences;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.util.Base64;

import org.junit.Test;

/**
 * The start: splash, then the guide on a first run, then home.
 */
public class StartTest extends AppTestCase {

    @Test
    public void splashFetchesConfigAndOpensGuideThenHome() throws Exception {
        // The version text is checked right after launch, before any backend reply. The key and
        // the device id are read only once waitFor sees a non-empty key.
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        assertEquals("Alpha1.0.5", ((TextView) splash.findViewById(R.id.splash_app_version)).getText().toString());
        Host.waitFor(() -> !BizDataCache.getInstance().getRsaPublicKey().isEmpty());
        assertEquals(Host.DEVICE_ID, BizDataCache.getInstance().getDeviceId());
        // the RSA public key of the backend
        KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(BizDataCache.getInstance().getRsaPublicKey())));
        // Nothing has been started yet: the splash moves on only after the clock advances.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        // One second is enough for the splash to move on. Because no guidance version is set, the
        // guide opens and the splash finishes.
        Host.elapse(Duration.ofSeconds(1));
        Activity guide = Host.followNextActivity();
        assertTrue(guide instanceof GuideActivity);
        assertTrue(splash.isFinishing());
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void skipOnAnyPageOrDragPastTheLastCompletesTheGuide() {
        GuideActivity guide = Host.launch(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Smooth scrolling is off and the looper is idled, so page 1's views exist before skip is
        // tapped on a page that is not the last.
        pager.setCurrentItem(1, false);
        Host.idle();
        pager.getChildAt(1).findViewById(R.id.iv_item_skip).performClick();
        assertTrue(Host.followNextActivity() instanceof MainActivity);
        // Completing the guide stores 6, the same value secondStartGoesStraightHome presets to
        // skip the guide.
        assertEquals(6, AppPreferences.getInstance().getGuidanceVersionCode());

        AppPreferences.getInstance().setGuidanceVersionCode(0);
        guide = Host.launch(GuideActivity.class, null);
        pager = guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(2, false);
        // Dragging left by 200 px on the last page (index 2) must complete the guide as skip does,
        // which the stored 6 shows.
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        Host.idle();
        assertEquals(6, AppPreferences.getInstance().getGuidanceVersionCode());
    }

    @Test
    public void secondStartGoesStraightHome() {
        // Presetting the value a completed guide writes makes the splash open MainActivity after
        // the same one-second delay.
        AppPreferences.getInstance().setGuidanceVersionCode(6);
        Host.launch(SplashActivity.class, null);
        Host.elapse(Duration.ofSeconds(1));
        assertTrue(Host.followNextActivity() instanceof MainActivity);
    }

    @Test
    public void refusedPhonePermissionReadsNoDeviceIdAndGoesOn() {
        // Denial is set both on the app and on the telephony shadow, so the permission check and
        // the device-id read both fail.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        SplashActivity splash = Host.launch(SplashActivity.class, null);
        // the user taps Deny
        Intent request = shadowOf(Host.app()).getNextStartedActivity();
        // The answer has the shape the permission dialog returns, with parallel arrays of names
        // and results, here one DENIED entry, delivered against the request intent the splash
        // started.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, answer);
        Host.waitFor(() -> !BizDataCache.getInstance().getRsaPublicKey().isEmpty());
        // Without the permission the device id is stored as an empty string, and the start still
        // reaches the guide.
        assertEquals("", BizDataCache.getInstance().getDeviceId());
        Host.elapse(Duration.ofSeconds(1));
        assertTrue(Host.followNextActivity() instanceof GuideActivity);
    }
}
