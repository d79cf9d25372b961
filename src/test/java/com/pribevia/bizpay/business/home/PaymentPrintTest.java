/*
 * Checks that a received payment prints its receipt on the fake printer. Each test logs in and
 * opens home. The payment helper pushes a paid order from the backend through the local push
 * channel and waits for the tip dialog it raises. The printed text is then read back from
 * ShadowUposNative.transcript.
 */
package com.pribevia.bizpay.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.LocalPushChannel;

import com.landetia.sdk.ShadowUposNative;
import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.ShadowTransformedBitmap;
import com.pribevia.bizpay.widget.dialog.TipDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * A payment's receipt printed from the print tip and from the payment notification, on an alps
 * device's ESC printer.
 */
@Config(shadows = ShadowTransformedBitmap.class)
public class PaymentPrintTest extends AppTestCase {

    @Before
    public void setUp() {
        // Every test runs with the alps brand, set before home opens.
        ShadowSystemProperties.override("ro.product.brand", "alps");
    }

    private MainActivity main;

    /** Logs in, opens home and lets a payment of 0.0005 BTC arrive as a push; its order JSON. */
    private JSONObject payment() throws Exception {
        Accounts.logIn();
        main = Host.launch(MainActivity.class, null);
        // A paid order of 0.0005 BTC from the backend. Its msg is sent as the push text and the
        // whole JSON as the extras.
        JSONObject order = new JSONObject(Accounts.paidOrder("BTC", "0.0005"));
        LocalPushChannel.sendMessage("Payment received", order.getString("msg"), order.toString());
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
        return order;
    }

    private static String total(JSONObject order) throws Exception {
        // The receipt's total line: the label padded with spaces, then the fiat amount in CNY.
        return "Total:             " + order.getString("money") + " CNY\n";
    }

    @Test
    public void printOnThePaymentTipPrintsTheReceipt() throws Exception {
        JSONObject order = payment();
        Dialog tip = ShadowDialog.getLatestDialog();
        String texts = Host.visibleTexts(tip.getWindow().getDecorView());
        assertTrue(texts, texts.contains(order.getString("money") + " CNY \u2248 0.0005 BTC"));
        // Print closes the tip and prints a receipt that holds the store name and the total.
        tip.findViewById(R.id.tv_print).performClick();
        Host.idle();

        assertFalse(tip.isShowing());
        String slip = ShadowUposNative.transcript();
        assertTrue(slip, slip.contains("\nCorner Shop\n") && slip.contains(total(order)));
    }

    @Test
    public void openingThePaymentNotificationPrintsTheReceipt() throws Exception {
        JSONObject order = payment();
        // Closing the tip with Complete prints nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete).performClick();
        assertEquals("", ShadowUposNative.transcript());

        NotificationManager notifications = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The payment notification is the first one posted. Opening it prints the receipt.
        shadowOf(notifications).getNotification(0).contentIntent.send();
        // MainActivity is singleTask: the tap reaches the running one
        assertSame(main, Host.followNextActivity());
        assertTrue(ShadowUposNative.transcript().contains(total(order)));
    }

    @Test
    public void aPaymentWithoutOrderShowsThePrintDataError() throws Exception {
        Accounts.logIn();
        main = Host.launch(MainActivity.class, null);
        // A push with empty extras carries no order, so home shows the print-data error and raises
        // no tip.
        Intent message = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{}")
                .setPackage(Host.app().getPackageName()).addCategory(Host.app().getPackageName());
        Host.app().sendBroadcast(message);
        Host.idle();
        assertEquals("Order data is missing, nothing to print", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TipDialog);

        // Clearing the toasts makes the next assertion see a new toast rather than the one above.
        ShadowToast.reset();
        // The finish-pay intent has no order data, so it gets the same error and prints nothing.
        new Instrumentation().callActivityOnNewIntent(main, new Intent("ACTION_FINISH_PAY"));
        Host.idle();
        assertEquals("Order data is missing, nothing to print", ShadowToast.getTextOfLatestToast());
        assertEquals("", ShadowUposNative.transcript());
    }
}
