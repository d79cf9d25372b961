/*
 * Drives home while logged in through whole user flows against the fake backend in Host.SERVER.
 * Each test logs in, opens MainActivity and reads what the user would see: the decoded QR code
 * through qrText and the visible texts through texts. An amount is entered by opening the amount
 * screen and handing its result back to home by hand in tapInputAndCollect. setAmount then waits
 * for the order code and pulls out its SN, so later steps can ask the backend about that order.
 * Tests wait for BusinessService to stop before acting, since its start-up refresh can reload home
 * underneath them.
 */
package com.pribevia.bizpay.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.landetia.sdk.ShadowUposNative;
import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.money.activity.ChoiceNumberCurrencyActivity;
import com.pribevia.bizpay.business.money.activity.SetAmountActivity;
import com.pribevia.bizpay.business.web.KMBrowserActivity;
import com.pribevia.bizpay.data.bean.PrintableOrder;
import com.pribevia.bizpay.db.DatabaseManager;
import com.pribevia.bizpay.db.entity.NumberCurrency;
import com.pribevia.bizpay.event.CurrencyLoadEvent;
import com.pribevia.bizpay.event.FinishPayEvent;
import com.pribevia.bizpay.json.GsonProvider;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;
import com.pribevia.bizpay.service.BusinessService;
import com.pribevia.bizpay.service.ServiceLauncher;
import com.pribevia.bizpay.util.EventBus;
import com.pribevia.bizpay.widget.dialog.UpgradingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * Home while logged in: the store's receiving code, an amount collected through an order code
 * (also on the customer display), the coin changed, the poster saved, and the other tiles.
 */
public class HomeTest extends AppTestCase {
    /**
     * The backend route for the coin list; tests pass it to failNext to make the next calls to it
     * fail.
     */
    private static final String COINS = "POST /v1/wallet/virtual/currencies";
    /**
     * Home as opened by openHome or by a test; the helpers texts and qrText read from it, so it
     * must be set before they are called.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Each test starts logged in. The wait lets the service work that login starts finish, so
        // that work cannot refresh home midway through a test.
        Accounts.logIn();
        Host.waitFor(() -> !Host.isRunning(BusinessService.class));
    }

    @Test
    public void homeShowsReceivingCodeStoreAndCoinAndFollowsUserRefresh() {
        openHome();
        // The store code carries the logged-in user's backend id twice, as the store and as the
        // receiver.
        long id = Host.SERVER.backend.user(Accounts.AREA_CODE, Accounts.PHONE).userId;
        assertEquals("payqr://store?id=" + id + "&to=" + id, qrText());
        assertTrue(texts().contains(Accounts.STORE + "\nBTC\nThis code accepts BTC only\nEnter the amount\n"));

        // Renaming the user on the backend and then asking for a fresh user fetch shows that home
        // redraws the store name from the refreshed data.
        Host.SERVER.backend.user(Accounts.AREA_CODE, Accounts.PHONE).name = "Night Market";
        ServiceLauncher.fetchUserInfo();
        Host.waitFor(() -> texts().contains("Night Market\n"));
    }

    @Test
    public void coinListIsRetriedTwiceThenTheErrorStateReloadsOnTap() {
        // Three failures use up the first load and both retries, which leaves home in its error
        // state with no coin shown.
        Host.SERVER.backend.failNext(COINS, 3);
        // the start-up refresh of the user fails too, so it does not reload home behind the error
        Host.SERVER.backend.failNext("GET /v1/user", 1);
        main = Host.launch(MainActivity.class, null);
        Host.waitFor(() -> texts().contains("Tap to retry"));
        assertFalse(texts().contains("BTC"));
        // The retry tap sends one more request, which succeeds because the staged failures are
        // used up.
        Host.tapText(main.getWindow().getDecorView(), main.getString(R.string.click_retry));
        Host.waitFor(() -> texts().contains("This code accepts BTC only"));

        // a new home, no coin cached or stored: two failures are retried
        UserPreferences.getCurrent().setDefaultEthNameSet("");
        DatabaseManager.getRealm().executeTransaction(realm -> realm.delete(NumberCurrency.class));
        // Two failures stay within the retries, so home shows the code without any tap.
        Host.SERVER.backend.failNext(COINS, 2);
        openHome();
        Host.waitFor(() -> texts().contains("This code accepts BTC only"));
    }

    @Test
    public void amountIsCollectedByOrderCodeShownOnTheCustomerDisplay() {
        // Set before home opens, so the brand is already in place when home creates the order and
        // shows it on the customer display.
        ShadowSystemProperties.override("ro.product.brand", "alps");
        openHome();
        String sn = setAmount("432");
        // At the backend's rate, ¥432 becomes an order for 0.001 BTC.
        assertEquals("0.001", Host.SERVER.backend.order(sn).amount);
        assertTrue(texts(), texts().contains("Clear the amount"));
        assertTrue(texts(), texts().contains("0.001"));
        assertTrue(texts(), texts().contains("≈ ¥432\nService fee rate: 0.006\n"));
        // The latest dialog is the loading dialog shown while the order was created; by this point
        // it has been dismissed.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Creating the order…", shadowOf(loading).getMessage());
        assertFalse(loading.isShowing());
        // the order code with its caption on the customer display
        Host.waitFor(() -> ShadowUposNative.secondLcd.displays > 0);
        assertEquals(320, ShadowUposNative.secondLcd.frames.get(0).w);
        assertEquals(240, ShadowUposNative.secondLcd.frames.get(0).h);

        // With an amount set, the input tile clears the amount instead of opening the amount
        // screen: home goes back to the store code and the customer display is closed.
        main.findViewById(R.id.linear_input).performClick();
        Host.waitFor(() -> qrText().startsWith("payqr://store?"));
        assertTrue(texts().contains("BTC\nThis code accepts BTC only\nEnter the amount\n"));
        assertTrue(ShadowUposNative.secondLcd.closed);
    }

    @Test
    public void coinPickRecreatesTheOrderForTheSameFiatAmount() {
        openHome();
        setAmount("432");
        // The coin picker lists the three coins kept in the database. Tapping ETH closes the
        // picker at once.
        main.findViewById(R.id.linear_choice_coin).performClick();
        Activity choice = Host.followNextActivity();
        assertTrue(choice instanceof ChoiceNumberCurrencyActivity);
        RecyclerView list = choice.findViewById(R.id.mRecyclerView);
        Host.waitFor(() -> list.getChildCount() == 3);
        assertEquals(3, DatabaseManager.getRealm().where(NumberCurrency.class).findAll().size());
        Host.tapText(choice.getWindow().getDecorView(), "ETH");
        assertTrue(choice.isFinishing());
        // Home recreates the order in ETH for the same ¥432, so the order code now asks for 0.02
        // ETH.
        Host.waitFor(() -> qrText().contains("&asset=ETH&amount=0.02&"));
        assertTrue(texts().contains("ETH\n"));
        assertTrue(texts().contains("0.02"));
    }

    @Test
    public void amountSetStateHoldsAgainstLoadedCoinAndEndsOnPaymentOrOrderError() {
        openHome();
        String sn = setAmount("432");
        // A coin-load event for ETH that arrives while an amount is set must not replace the
        // order's coin.
        ApiNumberCurrency.CurrenciesBean eth = new ApiNumberCurrency.CurrenciesBean();
        eth.setName("ETH");
        EventBus.getInstance().post(new CurrencyLoadEvent(eth));
        Host.idle();
        assertFalse(texts().contains("ETH"));

        // The backend marks the order paid and returns it as JSON. Posting that as a finished
        // payment ends the amount state and brings back the store code.
        PrintableOrder paid = GsonProvider.getGson().fromJson(Host.SERVER.backend.markOrderPaid(sn), PrintableOrder.class);
        EventBus.getInstance().post(new FinishPayEvent(paid));
        Host.waitFor(() -> qrText().startsWith("payqr://store?"));
        assertTrue(texts().contains("This code accepts BTC only\nEnter the amount\n"));

        // The next order creation fails. Home shows the backend's error as a toast, stays on the
        // store code and hides the loading dialog.
        Host.SERVER.backend.failNext("POST /v1/wallet/order/create", 1);
        tapInputAndCollect("432");
        Host.waitFor(() -> "service unavailable".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts().contains("This code accepts BTC only\nEnter the amount\n"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void orderPosterIsSavedWithStoragePermissionOnly() throws Exception {
        openHome();
        setAmount("432");
        // Saving the poster first asks for storage permission; Robolectric records that request as
        // an activity started for a result.
        main.findViewById(R.id.linear_save_code).performClick();
        Host.idle();
        // the user taps Deny, then saves again and taps Allow
        Intent request = shadowOf(Host.app()).getNextStartedActivity();
        // The denial is handed back as that result, with the permission name and PERMISSION_DENIED
        // in the extras the platform uses.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        Host.idle();
        assertEquals("Storage permission is needed", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.linear_save_code).performClick();
        Host.idle();
        // This time the request is granted, so the poster is written.
        Host.allowRequestedPermissions(main);
        Host.waitFor(() -> "QR code saved to the gallery".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file lands in Pictures/BizPay, named BP_ followed by fourteen digits. Its
        // first two bytes, 0xFF and 0xD8, are the JPEG start-of-image marker.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BizPay").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("BP_\\d{14}\\.jpg"));
        try (InputStream in = new FileInputStream(saved[0])) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void comingSoonTilesTipsAndRecordsPage() {
        openHome();
        // Each of these three tiles opens the coming-soon dialog, which is dismissed before the
        // next tap.
        for (int tile : new int[]{R.id.linear_wallet, R.id.linear_report_form, R.id.linear_scan}) {
            main.findViewById(tile).performClick();
            Host.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof UpgradingDialog && dialog.isShowing());
            assertTrue(Host.visibleTexts(dialog.getWindow().getDecorView()).contains("Coming soon."));
            dialog.dismiss();
        }
        main.findViewById(R.id.iv_close).performClick();
        Host.idle();
        assertEquals(View.GONE, main.findViewById(R.id.linear_tips).getVisibility());

        // The records tile opens the receipts web page, with the user's token in the page URL.
        main.findViewById(R.id.linear_record_receipts).performClick();
        Activity browser = Host.followNextActivity();
        assertTrue(browser instanceof KMBrowserActivity);
        assertTrue(browser.getIntent().getStringExtra("URL_WEBPAGE")
                .contains("#/record?token=" + UserPreferences.getCurrent().getToken() + "&"));
        assertTrue(Host.visibleTexts(browser.getWindow().getDecorView()).contains("Transactions"));
    }

    /** Opens home and waits for the store's receiving code and the end of the start-up refresh. */
    private void openHome() {
        main = Host.launch(MainActivity.class, null);
        // Waiting for the service as well keeps its refresh from redrawing home after the test has
        // started.
        Host.waitFor(() -> qrText().startsWith("payqr://store?") && !Host.isRunning(BusinessService.class));
    }

    /** Sets the fiat amount on the amount screen and waits for the order code; returns its SN. */
    private String setAmount(String amount) {
        tapInputAndCollect(amount);
        Host.waitFor(() -> qrText().startsWith("payqr://order?"));
        String qr = qrText();
        return qr.substring(qr.indexOf("sn=") + 3, qr.indexOf('&'));
    }

    /**
     * Opens the amount screen from home, enters the amount and taps next. Robolectric does not
     * deliver activity results, so once the screen finishes, its result code and intent are passed
     * to home by hand.
     */
    private void tapInputAndCollect(String amount) {
        main.findViewById(R.id.linear_input).performClick();
        SetAmountActivity setAmount = (SetAmountActivity) Host.followNextActivity();
        ((EditText) setAmount.findViewById(R.id.et_input_amount)).setText(amount);
        setAmount.findViewById(R.id.btn_next).performClick();
        // The screen converts the amount on the backend and finishes only after that answer comes
        // back.
        Host.waitFor(setAmount::isFinishing);
        // The amount screen's own intent stands in as the request that the result answers.
        shadowOf(main).receiveResult(setAmount.getIntent(), shadowOf(setAmount).getResultCode(), shadowOf(setAmount).getResultIntent());
        Host.idle();
    }

    private String texts() {
        return Host.visibleTexts(main.getWindow().getDecorView());
    }

    /** The text of the QR code home shows, or "" while none is shown. */
    private String qrText() {
        Drawable d = ((ImageView) main.findViewById(R.id.iv_qrCode)).getDrawable();
        // Anything other than a bitmap, such as no image yet, counts as no code.
        if (!(d instanceof BitmapDrawable)) {
            return "";
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // ZXing takes the ARGB pixels as one row-major array of width times height.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // A bitmap with no readable code also reads as "", so waits simply keep polling.
            return "";
        }
    }
}
