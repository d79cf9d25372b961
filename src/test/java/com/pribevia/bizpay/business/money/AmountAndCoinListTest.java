/*
 * Tests the amount screen and the coin picker on their own, each launched directly after logging
 * in. The amount screen's result is read from its shadow once the screen finishes. Backend
 * failures are staged with failNext before the step that sends the request.
 */
package com.pribevia.bizpay.business.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pribevia.bizpay.Accounts;
import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.money.activity.ChoiceNumberCurrencyActivity;
import com.pribevia.bizpay.business.money.activity.SetAmountActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The amount screen's checks, currency and conversion, and the coin list's empty state after a failed load.
 */
public class AmountAndCoinListTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        Accounts.logIn();
    }

    @Test
    public void amountMustBeAboveZeroAndAFailedConversionKeepsTheScreen() {
        // The screen is given BTC as the coin and starts in Chinese Yuan.
        SetAmountActivity screen = Host.launch(SetAmountActivity.class,
                new Intent(Host.app(), SetAmountActivity.class).putExtra("EXTRA_KEY_CURR_ETH", "BTC"));
        assertTrue(Host.visibleTexts(screen.getWindow().getDecorView()).contains("Chinese Yuan  (¥)"));
        EditText input = screen.findViewById(R.id.et_input_amount);
        // Empty, zero, negative and a lone dot are each refused with the same toast. The reset
        // makes each case check its own toast rather than the previous one.
        for (String amount : new String[]{"", "0", "-5", "."}) {
            ShadowToast.reset();
            input.setText(amount);
            screen.findViewById(R.id.btn_next).performClick();
            Host.idle();
            assertEquals(amount, "Enter the amount", ShadowToast.getTextOfLatestToast());
        }

        // A valid amount then reaches the backend, and that one staged failure keeps the screen
        // open with an error toast.
        Host.SERVER.backend.failNext("POST /v1/wallet/setAmountToDigital", 1);
        input.setText("0432.0");
        screen.findViewById(R.id.btn_next).performClick();
        Host.waitFor(() -> "Amount conversion failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // the amount is typed in another currency, picked from the popup
        screen.findViewById(R.id.linear_choice_coin).performClick();
        Host.idle();
        // The currency popup lists fiat currencies. Picking one closes the popup and shows that
        // currency with its symbol.
        PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Host.tapText(popup.getContentView(), "US Dollar(USD)");
        assertFalse(popup.isShowing());
        assertTrue(Host.visibleTexts(screen.getWindow().getDecorView()).contains("US Dollar  ($)"));
        // The second try succeeds: the screen finishes with result code 102. Its result holds the
        // entered amount as 432.0, the USD conversion 0.0072, and the currency code and symbol.
        screen.findViewById(R.id.btn_next).performClick();
        Host.waitFor(screen::isFinishing);
        assertEquals(102, shadowOf(screen).getResultCode());
        Bundle result = shadowOf(screen).getResultIntent().getExtras();
        assertEquals("432.0", result.getString("EXTRA_KEY_CURR_AMOUNT"));
        assertEquals("0.0072", result.getString("EXTRA_KEY_CURR_NUMBER_AMOUNT"));
        assertEquals("USD", result.getString("EXTRA_KEY_CURR_NUMBER_CURRENCY"));
        assertEquals("$", result.getString("EXTRA_KEY_CURR_AMOUNT_SIMPLE"));
    }

    @Test
    public void failedCoinListShowsEmptyStateAndTapReloads() {
        // The first load fails, so the picker shows its empty state. Tapping it loads the three
        // coins, each shown with its code and name.
        Host.SERVER.backend.failNext("POST /v1/wallet/virtual/currencies", 1);
        ChoiceNumberCurrencyActivity screen = Host.launch(ChoiceNumberCurrencyActivity.class, null);
        Host.waitFor(() -> Host.visibleTexts(screen.getWindow().getDecorView()).contains("Tap to retry"));
        Host.tapText(screen.getWindow().getDecorView(), "Tap to retry");
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        Host.waitFor(() -> list.getChildCount() == 3);
        assertTrue(Host.visibleTexts(list).contains("BTC\nBitcoin\n"));
    }
}
