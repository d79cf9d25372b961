/*
 * Checks the printing path that the records web page reaches through the JavaScript bridge named
 * bizpay. The test logs in, waits for the merchant's fee rate, opens the records browser from the
 * home screen, and calls the bridge's printData method by reflection, as the page's script would.
 * The printer shadow records what is printed, so the tests check the text for one receipt, then
 * for a two-record list, and finally the toast shown when the device brand is not one that can
 * print.
 */
package com.pribevia.bizpay.business.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.landetia.sdk.ShadowUposNative;
import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.ShadowTransformedBitmap;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.prefs.UserPreferences;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * Printing from the records page: its JavaScript calls window.bizpay.printData(json, isSingle).
 */
@Config(shadows = ShadowTransformedBitmap.class)
public class BrowserPrintTest extends AppTestCase {
    /**
     * One payment record as the page sends it: a full transaction hash, the fiat money and
     * currency, the asset amount, and the transfer time in epoch seconds.
     */
    private static final String RECORD = "{\"hash\":\"0x1111222233334444555566667777888899990000aaaabbbbccccddddeeeeffff\","
            + "\"money\":\"50.00\",\"currency\":\"CNY\",\"asset_code\":\"USDT\",\"asset_amount\":\"6.94\","
            + "\"transfer_time\":\"1714550400\"}";

    @Test
    public void thePageSPrintDataPrintsAReceiptOrAListForTheMerchant() throws Exception {
        Accounts.logIn();
        // Receipts deduct the merchant's fee rate, so printing has to wait until the login has
        // stored a non-empty rate.
        Host.waitFor(() -> !UserPreferences.getCurrent().getFeeRate().isEmpty());
        // Printing is allowed or refused by the device brand property; "alps" is accepted here,
        // and "rockchip" is refused at the end of the test.
        ShadowSystemProperties.override("ro.product.brand", "alps");
        MainActivity main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.linear_record_receipts).performClick();
        KMBrowserActivity browser = (KMBrowserActivity) Host.followNextActivity();
        Object bridge = shadowOf((WebView) browser.findViewById(R.id.wv_browser)).getJavascriptInterface("bizpay");
        // printData is looked up with its exact parameter types, a String and a primitive boolean,
        // because that is how the page's script calls it.
        Method printData = bridge.getClass().getMethod("printData", String.class, boolean.class);
        printData.setAccessible(true);

        printData.invoke(bridge, RECORD, true);
        String slip = ShadowUposNative.transcript();
        // the store and fee rate (0.006) of the merchant
        assertTrue(slip, slip.contains("\nCorner Shop\n") && slip.contains("Order:     0x111122******ffff\n")
                && slip.contains("Amount:             49.70 CNY\n") && slip.contains("Total:              50.00 CNY\n"));

        // The printer transcript is cleared so the list check sees only the second print job.
        ShadowUposNative.reset();
        // A JSON array with isSingle false prints a list. The second record is the first with its
        // money changed to 20.00.
        printData.invoke(bridge, "[" + RECORD + "," + RECORD.replace("50.00", "20.00") + "]", false);
        slip = ShadowUposNative.transcript();
        // In the list, the 20.00 record nets 19.88 (20.00 × 0.994), and the footer counts 2 orders
        // with a gross total of 70.00 (50.00 + 20.00).
        assertTrue(slip, slip.contains("Amount:             19.88 CNY\n")
                && slip.contains("Orders:                     2\nTotal:              70.00 CNY\n"));

        ShadowSystemProperties.override("ro.product.brand", "rockchip");
        printData.invoke(bridge, RECORD, true);
        assertEquals("This device cannot print", ShadowToast.getTextOfLatestToast());
    }
}
