package infraTmpCheck;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.db.DatabaseManager;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.remote.api.ApiCallback;
import com.pribevia.bizpay.remote.api.entity.ApiNumberCurrency;
import com.pribevia.bizpay.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.*;
import java.util.concurrent.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InfraScratchTest {
    @Test
    public void all() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.getInstance().init(() -> app);
        AppPreferences.getInstance().init(app);
        DatabaseManager.init(app);
        // EventBus
        List<Object> got = new ArrayList<>();
        Object owner = new Object();
        EventBus.getInstance().track(owner, EventBus.getInstance().subscribe(String.class, got::add, Throwable::printStackTrace));
        EventBus.getInstance().post("a"); EventBus.getInstance().post(1);
        EventBus.getInstance().disposeAll(owner);
        EventBus.getInstance().post("b");
        assertEquals(Collections.singletonList("a"), got);
        // DispatchQueue
        CountDownLatch l = new CountDownLatch(1); Thread[] t = new Thread[1];
        new DispatchQueue("q").post(() -> { t[0] = Thread.currentThread(); l.countDown(); });
        assertTrue(l.await(2, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), t[0]);
        // BitmapConverter
        File f = new File(app.getCacheDir(), "x/y.jpg");
        BitmapConverter.saveToFile(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), f.getPath());
        assertTrue(f.length() > 0);
        byte[] head = java.nio.file.Files.readAllBytes(f.toPath());
        assertEquals((byte) 0xFF, head[0]); assertEquals((byte) 0xD8, head[1]);
        System.out.println("scaled " + ImageUtils.scaleBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 105).getHeight());
        System.out.println("amount " + AmountFormatter.format(0.10) + " " + AmountFormatter.format(1e-7) + " " + DateUtils.format(new Date(0)));
        // currencies through realm
        ApiNumberCurrency c = new ApiNumberCurrency();
        ApiNumberCurrency.CurrenciesBean b = new ApiNumberCurrency.CurrenciesBean(); b.setName("BTC"); b.setFull_name("Bitcoin");
        ApiNumberCurrency.CurrenciesBean b2 = new ApiNumberCurrency.CurrenciesBean(); b2.setName("ETH");
        c.setCurrencies(Arrays.asList(b, b2));
        BizDataCache.saveCurrencies(c);
        Thread.sleep(500); ShadowLooper.idleMainLooper();
        List<ApiNumberCurrency> res = new ArrayList<>();
        BizDataCache.loadCurrencies(new ApiCallback<ApiNumberCurrency>() { public void onNext(ApiNumberCurrency r) { res.add(r); } });
        Thread.sleep(500); ShadowLooper.idleMainLooper();
        assertEquals(1, res.size());
        assertEquals("Bitcoin", res.get(0).getCurrencies().get(0).getFull_name());
        assertEquals("ETH", res.get(0).getCurrencies().get(1).getName());
        BizDataCache.getInstance().setSecretKey("uid9");
        assertEquals("uid9", AppPreferences.getInstance().getWalletUserId());
        assertEquals(2, BizDataCache.getInstance().loadAreaCodes().blockingFirst().size() > 1 ? 2 : 0);
        System.out.println("area " + BizDataCache.getInstance().loadAreaCodes().blockingFirst().get(0).enName);
        System.out.println("chan " + NotificationChannelHelper.getChannelId(app) + " proc " + ProcessUtil.getProcessName(app) + " bg " + ForegroundState.getInstance().isBackground());
    }
}
