/*
 * Walks through settings and the pages it opens, each test logged in with the service idle.
 * Choices are made by tapping texts in lists and dialogs, then checked in the stored preferences
 * and in what home or the next print shows. switchLanguage covers the language dialog, which
 * starts a new home. The last test only checks that each screen's toolbar back arrow finishes it.
 */
package com.pribevia.bizpay.business.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landetia.sdk.ShadowUposNative;
import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.ShadowTransformedBitmap;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.business.money.activity.AboutActivity;
import com.pribevia.bizpay.business.money.activity.ChoiceNumberCurrencyActivity;
import com.pribevia.bizpay.business.money.activity.PrintSetActivity;
import com.pribevia.bizpay.business.money.activity.SetCurrencyQrCodeActivity;
import com.pribevia.bizpay.business.money.activity.SettingActivity;
import com.pribevia.bizpay.business.setting.UpdateDialogActivity;
import com.pribevia.bizpay.business.web.KMBrowserActivity;
import com.pribevia.bizpay.data.bean.PrintableOrder;
import com.pribevia.bizpay.event.FinishPayEvent;
import com.pribevia.bizpay.json.GsonProvider;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.service.BusinessService;
import com.pribevia.bizpay.util.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings and the screens it links to: default QR coin, language, bank card, print settings and
 * about; and the toolbar back arrow.
 */
public class SettingsTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        // Login starts service work; waiting it out keeps its refresh from redrawing home during a
        // test.
        Accounts.logIn();
        Host.waitFor(() -> !Host.isRunning(BusinessService.class));
    }

    @Test
    public void defaultQrCoinIsMarkedSavedAndShownOnHome() {
        MainActivity main = Host.launch(MainActivity.class, null);
        // Home must show the BTC code and be done refreshing before settings is opened.
        Host.waitFor(() -> texts(main).contains("This code accepts BTC only") && !Host.isRunning(BusinessService.class));
        main.findViewById(R.id.linear_setting).performClick();
        Activity settings = Host.followNextActivity();
        // In settings, this row opens the default QR coin list.
        settings.findViewById(R.id.linear_setting).performClick();
        Activity coins = Host.followNextActivity();
        assertTrue(coins instanceof SetCurrencyQrCodeActivity);
        RecyclerView list = coins.findViewById(R.id.mRecyclerView);
        Host.waitFor(() -> list.getChildCount() == 3);
        // Tapping BTC and then ETH leaves only ETH marked, because the list holds a single choice.
        Host.tapText(list, "BTC");
        Host.tapText(list, "ETH");
        // All three rows are checked: the marked row shows its tick and the others keep theirs
        // invisible.
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            boolean eth = "ETH".equals(((TextView) row.findViewById(R.id.tv_number_coin_name)).getText().toString());
            assertEquals(eth ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.iv_select).getVisibility());
        }

        // Save stores ETH as the default and closes the list. Home, still open underneath, already
        // shows the ETH code.
        Host.tapText(coins.getWindow().getDecorView(), "Save");
        assertTrue(coins.isFinishing());
        assertEquals("ETH", UserPreferences.getCurrent().getDefaultEthNameSet());
        assertTrue(texts(main).contains("ETH\nThis code accepts ETH only\n"));
    }

    @Test
    public void languageIsPickedStoredAndAppliedAndBankCardPageOpens() {
        MainActivity main = Host.launch(MainActivity.class, null);
        Host.waitFor(() -> texts(main).contains(Accounts.STORE) && !Host.isRunning(BusinessService.class));
        main.findViewById(R.id.linear_setting).performClick();
        Activity settings = Host.followNextActivity();
        // The language starts as Follow system.
        assertTrue(texts(settings).contains("Language\nFollow system\n"));
        // Picking Chinese stores the choice and opens a new home in Chinese, which destroys the
        // old home and settings.
        Activity chinese = switchLanguage(settings, "中文");
        assertEquals(1, AppPreferences.getInstance().getDefaultLanguage());
        // the new home replaces the task's screens, the old home among them
        assertTrue(main.isDestroyed() && settings.isDestroyed());
        assertTrue(texts(chinese).contains("请输入金额"));

        chinese.findViewById(R.id.linear_setting).performClick();
        settings = Host.followNextActivity();
        // Switching back to English brings back the English texts.
        Activity english = switchLanguage(settings, "English");
        assertTrue(texts(english).contains("Enter the amount"));

        english.findViewById(R.id.linear_setting).performClick();
        settings = Host.followNextActivity();
        // The bank card row opens the bank web page with the user's token in its URL.
        settings.findViewById(R.id.linear_my_card).performClick();
        Activity bank = Host.followNextActivity();
        assertTrue(bank instanceof KMBrowserActivity);
        assertTrue(bank.getIntent().getStringExtra("URL_WEBPAGE")
                .contains("#/modifyBank?token=" + UserPreferences.getCurrent().getToken() + "&"));
        assertTrue(texts(bank).contains("Bank card"));
    }

    @Test
    @Config(shadows = ShadowTransformedBitmap.class)
    public void printCopiesAndLanguageAreStoredAndUsedByTheNextPrint() throws Exception {
        // Print settings start at one copy. Two copies and Chinese are then picked from dialogs
        // and stored at once.
        SettingActivity settings = Host.launch(SettingActivity.class, null);
        settings.findViewById(R.id.linear_print_setting).performClick();
        Activity print = Host.followNextActivity();
        assertTrue(texts(print).contains("1\n"));
        print.findViewById(R.id.linear_print_number).performClick();
        Host.idle();
        Host.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2");
        print.findViewById(R.id.linear_print_language).performClick();
        Host.idle();
        Host.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中文");
        assertTrue(texts(print).contains("2\n"));
        assertTrue(texts(print).contains("中文\n"));
        assertEquals(2, UserPreferences.getCurrent().getPrintPages());
        assertEquals(1, AppPreferences.getInstance().getPrintOrderLanguage());

        // a payment arrives; the merchant taps Print on its tip
        ShadowSystemProperties.override("ro.product.brand", "alps");
        PrintableOrder paid = GsonProvider.getGson().fromJson(Accounts.paidOrder("BTC", "0.001"), PrintableOrder.class);
        EventBus.getInstance().post(new FinishPayEvent(paid));
        Host.idle();
        Host.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Print");
        String receipts = ShadowUposNative.transcript();
        // two receipts in Chinese
        assertEquals(receipts, 2, receipts.split("订单号：").length - 1);
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdates() {
        SettingActivity settings = Host.launch(SettingActivity.class, null);
        settings.findViewById(R.id.linear_about).performClick();
        Activity about = Host.followNextActivity();
        // About shows the installed version, and at first the backend reports nothing newer.
        assertTrue(texts(about).contains("Alpha1.0.5"));
        about.findViewById(R.id.btn_check_update).performClick();
        Host.waitFor(() -> "This is the latest version".equals(ShadowToast.getTextOfLatestToast()));

        // Once the backend offers version 7, checking again opens the update screen.
        Host.SERVER.backend.setVersion(7, "Alpha1.0.6", "BizPay Alpha1.0.6", "Faster receipts.", false);
        about.findViewById(R.id.btn_check_update).performClick();
        assertTrue(Host.followNextActivity() instanceof UpdateDialogActivity);
    }

    @Test
    public void toolbarBackArrowClosesTheScreen() {
        // A web page needs a title and a URL; the fake backend's base URL serves as its page.
        Intent page = new Intent(Host.app(), KMBrowserActivity.class)
                .putExtra("TITLE_ACTIVITY", "Web").putExtra("URL_WEBPAGE", Host.SERVER.baseUrl());
        // Each of the four screens must be finishing right after its back arrow is tapped.
        for (Activity screen : new Activity[]{Host.launch(PrintSetActivity.class, null),
                Host.launch(ChoiceNumberCurrencyActivity.class, null), Host.launch(AboutActivity.class, null),
                Host.launch(KMBrowserActivity.class, page)}) {
            screen.findViewById(R.id.toolbar_back).performClick();
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    /**
     * Picks a language in settings; returns the new home once the user-info refresh it starts has
     * come back (renamed on the backend meanwhile) and shows.
     */
    private static Activity switchLanguage(Activity settings, String language) {
        // The language row opens a dialog that lists each language by its own name.
        settings.findViewById(R.id.linear_language).performClick();
        Host.idle();
        Host.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), language);
        Host.SERVER.backend.user(Accounts.AREA_CODE, Accounts.PHONE).name = language + " Shop";
        Activity home = Host.followNextActivity();
        assertTrue(home instanceof MainActivity);
        // Waiting for the renamed store and an idle service keeps the next step from racing the
        // refresh that the language change started.
        Host.waitFor(() -> texts(home).contains(language + " Shop\n") && !Host.isRunning(BusinessService.class));
        return home;
    }

    /**
     * All text visible in the activity's window, as one string.
     */
    private static String texts(Activity activity) {
        return Host.visibleTexts(activity.getWindow().getDecorView());
    }
}
