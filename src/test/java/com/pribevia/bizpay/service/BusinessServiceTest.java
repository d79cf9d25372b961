/*
 * Drives BusinessService through the screens and ServiceLauncher calls that start it. It runs with
 * a logged-in account against a local backend whose answers each test shapes beforehand: setting a
 * version, delaying, failing or resetting requests. Each test then waits for the service to stop.
 * It checks what the service left behind: the cached user, the update screen, the RSA key in
 * BizDataCache, the in-flight flags and the login state. The flags live in ServiceLauncher across
 * calls, so the tests check that the service clears them when it ends.
 */
package com.pribevia.bizpay.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.business.money.activity.AboutActivity;
import com.pribevia.bizpay.business.setting.UpdateDialogActivity;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.prefs.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/**
 * BusinessService as the screens start it: config, user info, version check, registration id.
 */
public class BusinessServiceTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        // Every test starts logged in, and the lost-session test depends on there being a valid
        // token to lose.
        Accounts.logIn();
    }

    @Test
    public void bothAnswersToTheRequestsOfANewHomeAreHandled() {
        user().name = "Second Shop";
        Host.SERVER.backend.setVersion(7, "Alpha1.0.6", "BizPay 1.0.6", "Faster checkout.", false);
        // the user info comes back after the version check
        Host.SERVER.backend.delayNext("GET /v1/user", 1000);
        // The home screen sends both the version check and the user info request, and the user
        // info is held back one second. The update screen therefore opens first, and the home must
        // still show the name when the late answer lands.
        MainActivity main = Host.launch(MainActivity.class, null);
        assertTrue(Host.followNextActivity() instanceof UpdateDialogActivity);
        Host.waitFor(() -> Host.visibleTexts(main.getWindow().getDecorView()).contains("Second Shop"));
        // The name must reach the cache as well as the view.
        assertEquals("Second Shop", BizDataCache.getCurrentUser().getNameValue());
    }

    @Test
    public void versionCheckOffersVersionsAboveSix() {
        // The first check runs before any version is set on the backend, so nothing newer is
        // offered and only the latest-version toast appears.
        AboutActivity about = Host.launch(AboutActivity.class, null);
        about.findViewById(R.id.btn_check_update).performClick();
        Host.waitFor(() -> about.getString(R.string.label_is_latest_version).equals(ShadowToast.getTextOfLatestToast()));

        // Version code 7 is above six, so the second check opens UpdateDialogActivity with the
        // title taken from the backend.
        Host.SERVER.backend.setVersion(7, "Alpha1.0.6", "BizPay 1.0.6", "Faster checkout.", false);
        about.findViewById(R.id.btn_check_update).performClick();
        UpdateDialogActivity dialog = (UpdateDialogActivity) Host.followNextActivity();
        assertEquals("BizPay 1.0.6", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The offer comes as its own activity, and no dialog is left showing over the About
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inFlightFlagsStopDuplicatesAndAreResetWhenTheServiceEnds() {
        // The second upload arrives while the first is in flight and is dropped, so the backend
        // keeps "A".
        ServiceLauncher.uploadRegistrationId("A");
        ServiceLauncher.uploadRegistrationId("B");
        Host.waitFor(() -> !Host.isRunning(BusinessService.class));
        assertEquals("A", user().registrationId);

        // a config answer with an error code clears its flag and ends the service too, so the next
        // fetch is served
        BizDataCache.getInstance().setRsaPublicKey("");
        // The key was emptied first so it works as a marker: it stays empty after the failed
        // answer and fills only once a fetch succeeds.
        Host.SERVER.backend.failNext("POST /v1/app/configs", 1);
        ServiceLauncher.fetchConfig();
        Host.waitFor(() -> !Host.isRunning(BusinessService.class));
        assertEquals("", BizDataCache.getInstance().getRsaPublicKey());
        ServiceLauncher.fetchConfig();
        Host.waitFor(() -> !BizDataCache.getInstance().getRsaPublicKey().isEmpty());
        Host.idle();
        // After idling, neither the config flag nor the running service may remain.
        assertFalse(ServiceLauncher.isFetchingConfig());
        assertFalse(Host.isRunning(BusinessService.class));
    }

    @Test
    public void aLostSessionEndsTheLoginAndStopsTheService() {
        MainActivity main = Host.launch(MainActivity.class, null);
        Host.waitFor(() -> !Host.isRunning(BusinessService.class));
        // a check under way keeps the next one out, and the service up
        ServiceLauncher.setCheckingVersion(true);
        // The flag set by hand turns this check away, and nothing ends the service, so it is still
        // running after idling.
        ServiceLauncher.fetchVersionInfo();
        Host.idle();
        assertTrue(Host.isRunning(BusinessService.class));

        // With the backend reset, the user info request gets an answer that invalidates the token.
        Host.SERVER.backend.reset();
        ServiceLauncher.fetchUserInfo();
        Host.waitFor(() -> !UserPreferences.getCurrent().isTokenValid());
        Host.idle();
        assertFalse(Host.isRunning(BusinessService.class));
        // Ending on a lost session also clears the version flag set earlier, not only the flag of
        // the request that failed.
        assertFalse(ServiceLauncher.isCheckingVersion());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The user is told through an AlertDialog carrying msg_login_state_lose.
        assertEquals(main.getString(R.string.msg_login_state_lose), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * The backend's record for the account Accounts logs in with, read to see what the service
     * sent.
     */
    private static Backend.User user() {
        return Host.SERVER.backend.user(Accounts.AREA_CODE, Accounts.PHONE);
    }
}
