// Stand-in: replaces the JPush Android client (cn.jpush.android.api.JPushInterface); pushes are
// delivered in-process through LocalPushChannel.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push client: a registration id kept in its own preferences, the alias and tags it was
 * given, and the broadcasts it sends to the app's receiver.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    static final String TAG = "JPush";
    /** Response code of an alias or tags call made before init. */
    static final int CODE_NOT_INITED = 6002;

    static Context context;
    static String registrationId = "";
    static String alias;
    static Set<String> tags = Collections.emptySet();
    static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * Starts the client: makes the registration id once (kept across starts), then announces it
     * and the connection to the app's receiver on the main looper.
     */
    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        SharedPreferences prefs = context.getSharedPreferences("cn.jpush.android.stub", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            byte[] bytes = new byte[10];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            id = sb.substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
        }
        registrationId = id;
        log("init, registration id " + id);
        final Context app = context;
        final String regId = id;
        new Handler(Looper.getMainLooper()).post(() -> {
            broadcast(app, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, regId));
            broadcast(app, new Intent(ACTION_CONNECTION_CHANGE).putExtra(EXTRA_CONNECTION_CHANGE, true));
        });
    }

    /** The registration id after init, "" before. */
    public static synchronized String getRegistrationID(Context ctx) {
        return context == null ? "" : registrationId;
    }

    public static void setAlias(Context ctx, String alias, TagAliasCallback callback) {
        setAliasAndTags(ctx, alias, null, callback);
    }

    public static void setTags(Context ctx, Set<String> tags, TagAliasCallback callback) {
        setAliasAndTags(ctx, null, tags, callback);
    }

    /**
     * Keeps the alias and tags that are not null and answers on the main looper: 0 with the
     * values kept, or 6002 before init.
     */
    public static void setAliasAndTags(Context ctx, String newAlias, Set<String> newTags, final TagAliasCallback callback) {
        final int code;
        final String aliasNow;
        final Set<String> tagsNow;
        synchronized (JPushInterface.class) {
            code = context == null ? CODE_NOT_INITED : 0;
            if (code == 0) {
                if (newAlias != null) {
                    alias = newAlias;
                }
                if (newTags != null) {
                    tags = Collections.unmodifiableSet(new LinkedHashSet<>(newTags));
                }
            }
            aliasNow = code == 0 ? alias : newAlias;
            tagsNow = code == 0 ? tags : newTags;
        }
        log("alias/tags " + aliasNow + " " + tagsNow + " → " + code);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, aliasNow, tagsNow));
        }
    }

    public static void clearNotificationById(Context ctx, int notificationId) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notificationId);
        }
    }

    /** Sends a broadcast to the app's own receivers (package and category = package name). */
    static void broadcast(Context ctx, Intent intent) {
        String pkg = ctx.getPackageName();
        intent.setPackage(pkg);
        intent.addCategory(pkg);
        ctx.sendBroadcast(intent);
        log("broadcast " + intent.getAction());
    }

    static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
