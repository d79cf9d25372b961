// Stand-in part of the JPush Android client (see JPushInterface): delivers pushes in-process, as
// the JPush connection would from its server.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;

/**
 * Delivers custom messages and notifications to the app's push receiver, and shows what the
 * client was given. Works only after {@link JPushInterface#init}.
 */
public final class LocalPushChannel {
    private static final String CHANNEL_ID = "jpush";

    private LocalPushChannel() {
    }

    /** Broadcasts a custom message whose extras are {"data": dataJson} (dataJson is a JSON object). */
    public static void sendMessage(String title, String message, String dataJson) throws JSONException {
        Context ctx = context();
        String extras = new JSONObject().put("data", new JSONObject(dataJson)).toString();
        JPushInterface.broadcast(ctx, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
    }

    /** Shows a notification in the tray under that id and broadcasts that it arrived. */
    public static void sendNotification(int notificationId, String title, String message) {
        Context ctx = context();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(ctx, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(ctx);
        }
        nm.notify(notificationId, builder.setSmallIcon(ctx.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(message).build());
        JPushInterface.broadcast(ctx, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message));
    }

    /** Broadcasts that the user tapped the notification of that id. */
    public static void openNotification(int notificationId) {
        JPushInterface.broadcast(context(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId));
    }

    /** The alias the app set last, or null. */
    public static String alias() {
        synchronized (JPushInterface.class) {
            return JPushInterface.alias;
        }
    }

    /** The tags the app set last. */
    public static Set<String> tags() {
        synchronized (JPushInterface.class) {
            return JPushInterface.tags;
        }
    }

    /** Test hook: back to a client that was never started (the stored registration id stays). */
    public static void reset() {
        synchronized (JPushInterface.class) {
            JPushInterface.context = null;
            JPushInterface.registrationId = "";
            JPushInterface.alias = null;
            JPushInterface.tags = Collections.emptySet();
        }
    }

    private static Context context() {
        synchronized (JPushInterface.class) {
            if (JPushInterface.context == null) {
                throw new IllegalStateException("JPushInterface.init has not run");
            }
            return JPushInterface.context;
        }
    }
}
