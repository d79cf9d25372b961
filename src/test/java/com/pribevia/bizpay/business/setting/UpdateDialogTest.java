/*
 * Tests the update dialog end to end under Robolectric. A logged-in About screen asks the test
 * server for version 7 and opens UpdateDialogActivity, whose confirm button downloads the APK,
 * reports progress by local broadcast and notification, and then becomes an install button. The
 * other tests launch the dialog directly with the intent that versionIntent builds: one points at
 * a missing file to reach the retry state, and one sets the forced flag to check which close
 * controls are hidden. setUp runs before each test so downloads can be written to a public
 * external folder.
 */
package com.pribevia.bizpay.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.money.activity.AboutActivity;
import com.pribevia.bizpay.constant.AppFileFolder;
import com.pribevia.bizpay.remote.api.entity.ApiAppVersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The update dialog: the new version's notes, the APK download with its progress, install, cancel.
 */
public class UpdateDialogTest extends AppTestCase {

    @Before
    public void setUp() {
        // The APK is saved under a public downloads folder on external storage, so the write
        // permission must be granted first or the download has nowhere to go.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, the public folders (Download, ...) lie in the external storage root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    }

    @Test
    public void confirmDownloadsTheNewApkAndInstallsItCancelDeletesIt() throws Exception {
        Accounts.logIn();
        // The server reports version code 7 with these names and notes; the trailing false makes
        // it an optional update, so the cancel button stays usable at the end of the test.
        Host.SERVER.backend.setVersion(7, "Alpha1.0.6", "BizPay 1.0.6", "Faster checkout.", false);
        Host.launch(AboutActivity.class, null).findViewById(R.id.btn_check_update).performClick();
        UpdateDialogActivity dialog = (UpdateDialogActivity) Host.followNextActivity();
        // The decor view's visible texts are joined into one string, so a single contains check
        // per field proves the title, version name and notes all reached the dialog.
        String texts = Host.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("BizPay 1.0.6") && texts.contains("Alpha1.0.6") && texts.contains("Faster checkout."));

        // The receiver is registered before confirm is clicked, so that every progress broadcast
        // of the download is collected in order.
        List<Integer> progress = new ArrayList<>();
        LocalBroadcastManager.getInstance(Host.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getIntExtra("extra_update_progress", 0));
            }
        }, new IntentFilter("action_update_progress"));
        Button confirm = dialog.findViewById(R.id.btn_confirm);
        confirm.performClick();
        // Notification id 1 is the download notice, and it is posted before any bytes arrive,
        // which is why its text reads 0% straight after the click.
        Notification notice = shadowOf(notifications()).getNotification(1);
        assertEquals("0%", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The confirm button's label switches to the install text only once the download has
        // finished, so waiting for it marks the end of the download.
        Host.waitFor(() -> dialog.getString(R.string.label_click_install).equals(confirm.getText().toString()));
        // the first 100% shows, the repeated one means done
        assertEquals(List.of(100, 101), progress);
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());
        TextView size = dialog.findViewById(R.id.tv_download_size);
        // The size line shows downloaded over total in bytes, for example "512 B/512 B", and any
        // number with digits and dots passes.
        assertTrue(size.getText().toString().matches("[0-9.]+ B/[0-9.]+ B"));
        // Once the download is done, the progress notification is removed rather than left at
        // 100%.
        assertNull(shadowOf(notifications()).getNotification(1));

        // The APK folder is expected to hold just the new file; it is opened as a zip to prove
        // that the bytes of the version 7 build were saved.
        File apk = AppFileFolder.getDownloadsFolder(AppFileFolder.FolderName.APK).listFiles()[0];
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes()).startsWith("Alpha1.0.6 (7)"));
        }
        // A second click on the same button now installs instead of downloading again.
        confirm.performClick();
        Intent install = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the app's FileProvider under the apk path, and the read-grant
        // flag is what lets the installer open that content URI.
        assertEquals("content://com.pribevia.bizpay.fileprovider/apk/" + apk.getName(), install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Pending main-thread work is run before cancel, so that cancel acts on the dialog as the
        // install click left it.
        Host.idle();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(dialog.isFinishing());
        // Cancelling after the download deletes the saved APK and also closes the dialog.
        assertFalse(apk.exists());
    }

    @Test
    public void aFailedDownloadOffersRetry() {
        // Force 0 and a path the test server does not serve make the download fail.
        UpdateDialogActivity dialog = Host.launch(UpdateDialogActivity.class, versionIntent(0, "download/missing.apk"));
        Button confirm = dialog.findViewById(R.id.btn_confirm);
        confirm.performClick();
        Host.waitFor(() -> dialog.getString(R.string.click_retry).equals(confirm.getText().toString()));
        // After the failure the button shows the retry label and stays clickable with the button
        // row visible, so the user can start the download again.
        assertTrue(confirm.isClickable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_buttons).getVisibility());
        // The failure notification carries the auto-cancel flag, so tapping it dismisses it.
        assertTrue((shadowOf(notifications()).getNotification(1).flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void onlyAForcedUpdateCannotBeClosed() {
        // With is_force set to 1, both the close icon and the cancel button are hidden.
        UpdateDialogActivity forced = Host.launch(UpdateDialogActivity.class, versionIntent(1, "download/app.apk"));
        assertEquals(View.GONE, forced.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.btn_cancel).getVisibility());
        // Back is ignored for a forced update, so the dialog does not finish.
        forced.onBackPressed();
        assertFalse(forced.isFinishing());

        // The same version with force 0 shows the close icon and lets back close the dialog.
        UpdateDialogActivity optional = Host.launch(UpdateDialogActivity.class, versionIntent(0, "download/app.apk"));
        assertEquals(View.VISIBLE, optional.findViewById(R.id.iv_close).getVisibility());
        optional.onBackPressed();
        assertTrue(optional.isFinishing());
    }

    /** The intent BusinessService opens the dialog with, for a version 7 whose file is at path. */
    private static Intent versionIntent(int force, String path) {
        ApiAppVersionInfo info = new ApiAppVersionInfo();
        info.version_code = 7;
        info.version_name = "Alpha1.0.6";
        info.title = "BizPay 1.0.6";
        info.desc = "Faster checkout.";
        // The file path is an absolute URL on the local test server, so the download in the test
        // reaches that server.
        info.filepath = Host.SERVER.baseUrl() + path;
        info.is_force = force;
        // The version info travels as a single extra under extra_app_ver_info, which is the key
        // the dialog reads.
        return new Intent(Host.app(), UpdateDialogActivity.class).putExtra("extra_app_ver_info", info);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
