package com.pribevia.bizpay.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pribevia.bizpay.AppTestCase;
import com.pribevia.bizpay.Host;
import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.account.LoginOrRegisterActivity;
import com.pribevia.bizpay.db.DatabaseManager;
import com.pribevia.bizpay.db.entity.NumberCurrency;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.view.HomeGuideView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Home while nobody is logged in: a wallet from the backend, the login placeholder and prompts,
 * the coin list from the backend kept in the database, the first-run guide overlay, and login
 * asked for on taps that need it.
 */
public class HomeLoggedOutTest extends AppTestCase {

    @Test
    public void homeLoggedOutShowsLoginPromptsGuideOnceAndAsksForLogin() {
        MainActivity main = Host.launch(MainActivity.class, null);
        ImageView qr = main.findViewById(R.id.iv_qrCode);
        Host.waitFor(() -> qr.getDrawable() != null && cachedCoins().size() == 3);
        // the wallet the backend registered for this device is kept; the QR is the login placeholder
        assertEquals(1, Host.SERVER.backend.wallets().size());
        assertEquals(Host.SERVER.backend.wallets().get(0).walletAddress, AppPreferences.getInstance().getWalletAddress());
        assertEquals(R.mipmap.bg_main_login_qr_code, shadowOf(qr.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("BTC", "ETH", "USDT"), cachedCoins());
        String texts = Host.visibleTexts(main.findViewById(R.id.fl_content));
        assertTrue(texts, texts.contains("Log in\n") && texts.contains("Log in to receive payments")
                && texts.contains("This code accepts BTC only"));

        // the first-run guide: each tap hides a step, the last one the overlay
        ViewGroup content = main.findViewById(R.id.rl_content);
        HomeGuideView guide = (HomeGuideView) content.getChildAt(content.getChildCount() - 1);
        int[] steps = {R.id.iv_guide_1, R.id.iv_guide_2, R.id.iv_guide_3};
        for (int step : steps) {
            guide.findViewById(step).performClick();
            Host.idle();
            assertEquals(View.GONE, guide.findViewById(step).getVisibility());
            assertEquals(View.VISIBLE, guide.getVisibility());
        }
        guide.findViewById(R.id.iv_guide_4).performClick();
        Host.idle();
        assertEquals(View.GONE, guide.getVisibility());

        // closing the tips needs no login; settings and the QR code do
        main.findViewById(R.id.iv_close).performClick();
        Host.idle();
        assertEquals(View.GONE, main.findViewById(R.id.linear_tips).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        for (int id : new int[]{R.id.linear_setting, R.id.iv_qrCode}) {
            main.findViewById(id).performClick();
            Host.idle();
            assertEquals(LoginOrRegisterActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // the next start keeps the wallet and shows no guide
        MainActivity again = Host.launch(MainActivity.class, null);
        Host.waitFor(() -> ((ImageView) again.findViewById(R.id.iv_qrCode)).getDrawable() != null);
        assertEquals(1, Host.SERVER.backend.wallets().size());
        assertFalse(hasGuide(again.findViewById(R.id.rl_content)));
    }

    private static List<String> cachedCoins() {
        List<String> names = new ArrayList<>();
        for (NumberCurrency coin : DatabaseManager.getRealm().where(NumberCurrency.class).findAll()) {
            names.add(coin.getNameText());
        }
        return names;
    }

    private static boolean hasGuide(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof HomeGuideView) {
                return true;
            }
        }
        return false;
    }
}
