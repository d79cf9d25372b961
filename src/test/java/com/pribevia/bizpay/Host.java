package com.pribevia.bizpay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp2.AppProvider;
import com.pribevia.bizpay.util.AppUpdater;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.remote.api.HttpClientManager;
import com.pribevia.bizpay.util.PrintManager;
import com.landetia.sdk.ShadowUposNative;
import com.pos.sdk.printer.PosPrinter;
import com.sunmi.peripheral.printer.InnerPrinterManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * Does the Android host's part for runs and tests under Robolectric: the backend replacement on
 * 127.0.0.1 (the app is pointed at it through bizpay.api.url), the user's Allow on the phone-state
 * permission and a device id, starting the activities and services the app asks for, and letting
 * the main looper and the clock run until something shows.
 */
public final class Host {
    /** One backend for the JVM: the app's Retrofit keeps the first base URL it is given. */
    public static final BackendServer SERVER = new BackendServer();
    public static final String DEVICE_ID = "860000000000001";

    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /** The app's RxJava tasks running now (network calls, database work, deliveries to main). */
    private static final AtomicInteger runningTasks = new AtomicInteger();

    static {
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            runningTasks.incrementAndGet();
            try {
                task.run();
            } finally {
                runningTasks.decrementAndGet();
            }
        });
        try {
            SERVER.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("bizpay.api.url", SERVER.baseUrl());
    }

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device as the user left it: phone-state permission allowed, an IMEI to read. */
    public static void prepareDevice() {
        if (ActivityManager.getInstance().getApplication() != app()) {
            throw new IllegalStateException("the app started on an earlier test's Application: every app test calls Host.finish()");
        }
        SERVER.backend.reset();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(DEVICE_ID);
    }

    /**
     * Ends the run as the system ends a process: every activity and service destroyed, the
     * in-memory database emptied. Robolectric keeps static state from test to test while each test
     * gets a new Application.
     */
    public static void finish() throws ReflectiveOperationException {
        // The app's work in flight ends first, as it would before the system ends the process;
        // a late answer would otherwise reach the next test's app.
        settle();
        endActivities();
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        idle();
        // ActivityManager keeps the first Application it is given; from now on it follows the
        // Application of the running test, as a new process would give it the new one.
        Field config = ActivityManager.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(ActivityManager.getInstance(), (AppProvider) RuntimeEnvironment::getApplication);
        // AppUpdater keeps the NotificationManager of the Application that made it.
        Field updater = AppUpdater.class.getDeclaredField("instance");
        updater.setAccessible(true);
        updater.set(null, null);
        Realm.reset();
        // In-memory copies of the preferences, and the token header, that a new process starts without.
        Constructor<BizDataCache> cache = BizDataCache.class.getDeclaredConstructor();
        cache.setAccessible(true);
        Field instance = BizDataCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, cache.newInstance());
        Field cachedUser = AppPreferences.class.getDeclaredField("cachedUser");
        cachedUser.setAccessible(true);
        cachedUser.set(AppPreferences.getInstance(), null);
        HttpClientManager.getInstance().setToken(null);
        resetPrinters();
    }

    /**
     * The printers as a new process finds them: the device, Sunmi and POS printer stand-ins emptied,
     * and PrintManager (a singleton) without the open printer and display, Sunmi task, logo and
     * print-language context it caches.
     */
    private static void resetPrinters() throws ReflectiveOperationException {
        ShadowUposNative.reset();
        InnerPrinterManager.getInstance().reset();
        PosPrinter.reset();
        PrintManager printManager = PrintManager.getInstance();
        for (String name : new String[]{"printerOpened", "lcdOpened", "sunmiTask", "secondLcd", "escPrinter", "logoBitmap"}) {
            Field field = PrintManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(printManager, field.getType() == boolean.class ? (Object) false : null);
        }
        printManager.resetContext();
    }

    /** Starts an activity as the launcher does, through create, start, resume and a first idle. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        activities.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    /**
     * Waits, running the main looper, the clock and the services the app starts, until the app
     * starts an activity, and does Android's part for that start in the app's one task: with
     * CLEAR_TASK (for a singleTask activity, or with NEW_TASK) the task's screens end before the
     * new one is created; a singleTask activity that is running gets the intent through
     * onNewIntent; otherwise a new activity is created.
     */
    public static Activity followNextActivity() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            boolean singleTask = app().getPackageManager().getActivityInfo(next[0].getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK;
            int flags = next[0].getFlags();
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (singleTask || (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0)) {
                endActivities();
            } else if (singleTask) {
                for (ActivityController<? extends Activity> controller : activities) {
                    if (controller.get().getClass() == cls && !controller.get().isFinishing() && !controller.get().isDestroyed()) {
                        controller.newIntent(next[0]);
                        idle();
                        return controller.get();
                    }
                }
            }
            return launch(cls, next[0]);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends every screen that is not destroyed yet, the newest first. */
    private static void endActivities() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        activities.clear();
    }

    /** Runs what is due on the main looper and delivers the service starts the app asked for. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            startService(intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A service stopped by the app, or by itself after an asynchronous result, ends now.
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(classOf(intent));
            if (controller != null) {
                controller.destroy();
            }
        }
        services.values().removeIf(controller -> {
            if (!shadowOf(controller.get()).isStoppedBySelf()) {
                return false;
            }
            controller.destroy();
            return true;
        });
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController controller = services.get(cls);
            // A service that stopped itself since its last start ends before a new one starts.
            if (controller != null && shadowOf((Service) controller.get()).isStoppedBySelf()) {
                services.remove(cls);
                controller.destroy();
                controller = null;
            }
            if (controller == null) {
                controller = Robolectric.buildService(cls, intent).create();
                services.put(cls, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
            if (shadowOf((Service) controller.get()).isStoppedBySelf()) {
                services.remove(cls);
                controller.destroy();
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a service of the class has been started and has not ended. */
    public static boolean isRunning(Class<? extends Service> cls) {
        return services.containsKey(cls);
    }

    /** Lets the clock, the main looper, the services and the network run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app has no work in flight: what a user sees once a screen has loaded. */
    public static void settle() {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = runningTasks.get() == 0 ? quiet[0] + 1 : 0) >= 3);
    }

    /** Lets the clock run for the given time. */
    public static void elapse(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        idle();
    }

    /**
     * The user taps Allow on the runtime permission request the activity has shown, if it has
     * shown one: the permissions are granted and the activity gets the answer.
     */
    public static void allowRequestedPermissions(Activity activity) {
        Intent request = shadowOf(app()).peekNextStartedActivity();
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            return;
        }
        shadowOf(app()).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(app()).grantPermissions(names);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    /** The texts of the shown views of a view tree, one per line. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** Taps the shown view whose text is exactly the given one, or the clickable row holding it. */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown in:\n" + visibleTexts(root));
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
