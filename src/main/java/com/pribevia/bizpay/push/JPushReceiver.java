/*
 * Receives JPush SDK broadcasts and dispatches on the intent action. On registration and
 * connection-change broadcasts, the registration id is uploaded through ServiceLauncher when a
 * user is logged in and the current user's preferences show no earlier upload. A custom message
 * carries an order as JSON under the data key; it is parsed with Gson, shown as a notification in
 * the foreground main process, then posted as a FinishPayEvent. Received notifications are cleared
 * when no user is logged in or the token is invalid, and opened ones are cleared by id.
 */
package com.pribevia.bizpay.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.data.bean.PrintableOrder;
import com.pribevia.bizpay.event.FinishPayEvent;
import com.pribevia.bizpay.json.GsonProvider;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.service.ServiceLauncher;
import com.pribevia.bizpay.util.EventBus;
import com.pribevia.bizpay.util.ForegroundState;
import com.pribevia.bizpay.util.NotificationChannelHelper;
import com.pribevia.bizpay.util.ProcessUtil;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

import timber.log.Timber;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * The whole parse, notify and post path sits in one try. A null or malformed extras string, a
     * bad data field or a notification failure is therefore logged and reported to Bugly instead
     * of escaping the receiver.
     */
    private void handleMessage(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject extraJson = new JSONObject(extras);
            String printableOrderString = extraJson.optString("data");
            // Gson maps the data JSON onto PrintableOrder; malformed JSON throws and lands in the
            // catch below.
            PrintableOrder printableOrder = GsonProvider.getGson().fromJson(printableOrderString, PrintableOrder.class);
            // The notification is shown before the event is posted. If showing it throws,
            // FinishPayEvent is not posted.
            showOrderNotification(context, bundle, printableOrder);
            EventBus.getInstance().post(new FinishPayEvent(printableOrder));
        } catch (Exception e) {
            Timber.d(e);
            CrashReport.postCatchedException(e, new Thread());
        }
    }

    private void showOrderNotification(Context context, Bundle bundle, PrintableOrder printableOrder) {
        // Notifies only in the process whose name equals the package name, and only while the app
        // is not in the background. Otherwise it returns silently, and handleMessage still posts
        // the event.
        if (!context.getApplicationInfo().packageName.equals(ProcessUtil.getProcessName(context)) || ForegroundState.getInstance().isBackground()) {
            return;
        }
        // Reusing the JPush notification id means a later message with the same id replaces this
        // notification instead of adding another.
        int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ActivityManager.getInstance().getApplication(), NotificationChannelHelper.getChannelId(ActivityManager.getInstance().getApplication()))
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.icon_notify)
                .setColor(ContextCompat.getColor(ActivityManager.getInstance().getApplication(), R.color.colorPrimaryDark))
                .setLargeIcon(BitmapFactory.decodeResource(ActivityManager.getInstance().getApplication().getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(message);
        Intent intent = new Intent(ActivityManager.getInstance().getApplication(), MainActivity.class);
        // Opening the notification starts MainActivity with this action and the order under
        // ORDER_DATA. The putExtra overload chosen requires PrintableOrder to be Serializable or
        // Parcelable.
        intent.setAction("ACTION_FINISH_PAY");
        intent.putExtra("ORDER_DATA", printableOrder);
        // Request code 0 with the same action and component gives every order notification the
        // same PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with those of the newest
        // order.
        PendingIntent pendingIntent = PendingIntent.getActivity(ActivityManager.getInstance().getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) ActivityManager.getInstance().getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        final AppPreferences appPreferences = AppPreferences.getInstance();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Timber.v("接收Registration Id : %1$s", registrationId);
            // 获取到registrationId之后再上传给服务端
            if (!appPreferences.isLoggedIn()) {
                // 未登陆 不上传.
                return;
            }
            UserPreferences userPreferences = appPreferences.getCurrentUserPreferences();
            if (userPreferences.isUploadRegistrationId()) {
                // 已经上传过 就不再上传
                return;
            }
            // ServiceLauncher performs the upload; this receiver never sets the uploaded flag
            // itself.
            ServiceLauncher.uploadRegistrationId(registrationId);
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // A missing extra counts as disconnected because of the false default.
            boolean connectionChanged = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Timber.v("%1$s connected state change to %2$s", intent.getAction(), connectionChanged);
            // 只处理连接状态时上传.
            if (!connectionChanged) {
                return;
            } else if (!appPreferences.isLoggedIn()) {
                // 未登陆 不上传.
                return;
            }
            // 连接状态更改, 检查是否需要上传registrationId
            final String registrationId = JPushInterface.getRegistrationID(context);
            // The id comes from the SDK here rather than from the broadcast. A null or empty id
            // stops the upload.
            if (TextUtils.isEmpty(registrationId)) {
                Timber.w("getRegistrationID is null???");
                return;
            }
            UserPreferences userPreferences = appPreferences.getCurrentUserPreferences();
            if (userPreferences.isUploadRegistrationId()) {
                // 已经上传过 就不再上传
                userPreferences.isLoaded();
                return;
            }
            ServiceLauncher.uploadRegistrationId(registrationId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 收到服务器下来的自定义消息
            Timber.v("接收到推送下来的自定义消息: %1$s", bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages are the only action that reaches the order handling path.
            handleMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Timber.v("接收到推送下来的通知，通知ID: %1$d", notificationId);
            // Short-circuit order matters: getCurrentUserPreferences is reached only when a user
            // is logged in.
            if (!appPreferences.isLoggedIn()
                    || !appPreferences.getCurrentUserPreferences().isTokenValid()) {
                JPushInterface.clearNotificationById(context, notificationId);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Timber.v("用户点击打开了通知");
            // Only clears the tapped notification by its id; this receiver starts no activity
            // here.
            JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Timber.v("用户收到到RICH PUSH CALLBACK: %1$s", bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else {
            Timber.v("Unhandled intent - %1$s", intent.getAction());
        }
    }
}
