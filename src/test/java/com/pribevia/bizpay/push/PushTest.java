package com.pribevia.bizpay.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.LocalPushChannel;

import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.data.bean.PrintableOrder;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.service.BusinessService;
import com.pribevia.bizpay.widget.dialog.TipDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

/**
 * The push client as the app starts and uses it, and the broadcasts it delivers to JPushReceiver.
 */
public class PushTest extends AppTestCase {

    @Test
    public void appStartStartsTheClientAndAliasAndTagsAreRetriedOn6002() {
        // The client is started during app start, so a registration id already exists before any
        // test code runs.
        assertFalse(JPushInterface.getRegistrationID(Host.app()).isEmpty());
        PushManager.getInstance().setAlias("store_1");
        Host.idle();
        assertEquals("store_1", LocalPushChannel.alias());

        // the client is down: it answers 6002 and PushManager tries again 5 s later
        LocalPushChannel.reset();
        Set<String> tags = Collections.singleton("cny");
        PushManager.getInstance().setTags(tags);
        Host.idle();
        // Nothing has reached the client yet; the first attempt has failed and is waiting to be
        // retried.
        assertTrue(LocalPushChannel.tags().isEmpty());
        JPushInterface.init(Host.app());
        // Moving the clock 5 seconds forward fires the retry, and the wait then covers the async
        // call to the client.
        Host.elapse(Duration.ofSeconds(5));
        Host.waitFor(() -> tags.equals(LocalPushChannel.tags()));
    }

    @Test
    public void registrationBroadcastWhileLoggedInUploadsTheIdOnce() throws Exception {
        // the client connects only after the login
        LocalPushChannel.reset();
        Accounts.logIn();
        // At login the backend has no registration id for this user, because the client was reset
        // before the login.
        assertNull(user().registrationId);
        JPushInterface.init(Host.app());
        // The id is sent to the backend once the client connects; the preference flag is set only
        // when that upload has gone through.
        Host.waitFor(() -> UserPreferences.getCurrent().isUploadRegistrationId());
        assertEquals(JPushInterface.getRegistrationID(Host.app()), user().registrationId);

        broadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "other"));
        // Once the upload flag is set, a new registration broadcast, here with id "other", starts
        // no upload service.
        assertNull(shadowOf(Host.app()).peekNextStartedService());
    }

    @Test
    public void onlyALoggedInConnectionWithAnIdOrARegistrationUploads() throws Exception {
        Intent registration = new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "r1");
        Intent connected = new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true);
        broadcast(registration);
        broadcast(connected);
        // While logged out, neither a registration nor a connection broadcast starts the upload
        // service.
        assertNull(shadowOf(Host.app()).peekNextStartedService());

        Accounts.logIn();
        // The upload flag is cleared so that the next broadcasts would have to upload again.
        UserPreferences.getCurrent().setUploadRegistrationId(false);
        // A lost connection does not upload, even while logged in.
        broadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
        assertNull(shadowOf(Host.app()).peekNextStartedService());
        broadcast(connected);
        // When the connection comes back, the id that the client holds is uploaded.
        assertEquals(JPushInterface.getRegistrationID(Host.app()),
                shadowOf(Host.app()).getNextStartedService().getStringExtra("REGISTRATION_ID"));
        broadcast(registration);
        // A registration broadcast uploads the id it carries, r1, and not the client's own id.
        assertEquals("r1", shadowOf(Host.app()).getNextStartedService().getStringExtra("REGISTRATION_ID"));
    }

    @Test
    public void paymentMessageNotifiesTipsAndResetsHome() throws Exception {
        Accounts.logIn();
        MainActivity main = Host.launch(MainActivity.class, null);
        TextView input = main.findViewById(R.id.tv_input_amount);
        // home has loaded, and the user info it asked for has come back
        Host.waitFor(() -> !Host.isRunning(BusinessService.class)
                && ((ImageView) main.findViewById(R.id.iv_qrCode)).getDrawable() instanceof BitmapDrawable);
        // the merchant has typed an amount (as SetAmountActivity returns it)
        Bundle amount = new Bundle();
        amount.putString("EXTRA_KEY_CURR_AMOUNT", "100");
        amount.putString("EXTRA_KEY_CURR_NUMBER_CURRENCY", "BTC");
        amount.putString("EXTRA_KEY_CURR_NUMBER_AMOUNT", "0.00023256");
        amount.putString("EXTRA_KEY_CURR_AMOUNT_SIMPLE", "¥");
        // The home fragment receives the amount through onActivityResult, and its input label then
        // changes to the clear-amount text.
        main.getSupportFragmentManager().findFragmentByTag("HomeFragment").onActivityResult(0x65, 0x66, new Intent().putExtras(amount));
        Host.waitFor(() -> main.getString(R.string.label_clear_amount).equals(input.getText().toString()));

        String order = Accounts.paidOrder("BTC", "0.00023256");
        LocalPushChannel.sendMessage("Payment received", "Received 0.00023256 BTC", order);
        // A payment message makes the home screen show a TipDialog and reset its amount input to
        // the prompt text.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.label_input_amount), input.getText().toString());

        Notification notification = shadowOf(notifications()).getNotification(0);
        // The notification uses the bizpay_notice channel, and its title and text come from the
        // message.
        assertEquals("bizpay_notice", notification.getChannelId());
        assertEquals("Payment received", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Received 0.00023256 BTC", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens MainActivity with ACTION_FINISH_PAY and carries the
        // parsed order, whose sn matches the message payload.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ACTION_FINISH_PAY", tap.getAction());
        assertEquals(new JSONObject(order).getString("sn"), ((PrintableOrder) tap.getSerializableExtra("ORDER_DATA")).getSn());
    }

    @Test
    public void notificationsOnlyInTheForegroundAndMalformedMessagesAreDropped() throws Exception {
        String order = "{\"sn\":\"S1\",\"money\":\"1.00\",\"currency\":\"CNY\"}";
        LocalPushChannel.sendMessage("Paid", "1.00 CNY", order);
        Host.idle();
        // No notification is shown while MainActivity is not running.
        assertNull(shadowOf(notifications()).getNotification(0));

        Host.launch(MainActivity.class, null);
        // An extra that is not JSON, and an order whose sn is an object rather than a string, are
        // both dropped without a notification.
        broadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{not json"));
        LocalPushChannel.sendMessage("Paid", "1.00 CNY", "{\"sn\":{\"x\":1}}");
        Host.idle();
        assertNull(shadowOf(notifications()).getNotification(0));
        LocalPushChannel.sendMessage("Paid", "1.00 CNY", order);
        Host.idle();
        assertNotNull(shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void notificationsAreClearedWhenLoggedOutOrOpened() throws Exception {
        LocalPushChannel.sendNotification(7, "Paid", "1.00 CNY");
        Host.idle();
        // A notification from the client that arrives while logged out is removed.
        assertNull(shadowOf(notifications()).getNotification(7));

        Accounts.logIn();
        LocalPushChannel.sendNotification(7, "Paid", "1.00 CNY");
        Host.idle();
        assertNotNull(shadowOf(notifications()).getNotification(7));
        // Opening the notification removes it from the notification manager.
        LocalPushChannel.openNotification(7);
        Host.idle();
        assertNull(shadowOf(notifications()).getNotification(7));
    }

    private static Backend.User user() {
        return Host.SERVER.backend.user(Accounts.AREA_CODE, Accounts.PHONE);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a broadcast as the push client sends it, without starting the services it asks for. */
    private static void broadcast(Intent intent) {
        // Setting both the package and a category equal to the package name limits the broadcast
        // to this app.
        intent.setPackage(Host.app().getPackageName()).addCategory(Host.app().getPackageName());
        Host.app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
