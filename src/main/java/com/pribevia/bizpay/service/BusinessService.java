/*
 * Runs background API tasks as an Android service that ServiceLauncher starts with one action per
 * Intent. onStartCommand dispatches that action: the config fetch runs regardless of login, while
 * the version check, user info fetch and push id upload run only when logged in. Every task goes
 * through subscribeTask, which counts it in tasksInFlight and delivers its answer on the main
 * thread. Handlers clear the matching ServiceLauncher busy flag where one exists and then call
 * stopSelfIfDone. A LoginStateInvalidEvent stops the service, and onDestroy disposes pending tasks
 * and the event subscription and resets the flags.
 */
package com.pribevia.bizpay.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.business.setting.UpdateDialogActivity;
import com.pribevia.bizpay.data.BizDataCache;
import com.pribevia.bizpay.event.LoginStateInvalidEvent;
import com.pribevia.bizpay.event.ResultEvent;
import com.pribevia.bizpay.prefs.AppPreferences;
import com.pribevia.bizpay.prefs.UserPreferences;
import com.pribevia.bizpay.remote.ApiRepository;
import com.pribevia.bizpay.remote.api.entity.ApiAppVersionInfo;
import com.pribevia.bizpay.remote.api.entity.ApiConfig;
import com.pribevia.bizpay.remote.api.entity.ApiResponse;
import com.pribevia.bizpay.remote.api.entity.ApiUserInfo;
import com.pribevia.bizpay.util.CommonUtils;
import com.pribevia.bizpay.util.EventBus;

import timber.log.Timber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class BusinessService extends Service {

    /**
     * Returned by onBind. LocalBinder declares no members, so binding gives clients only the
     * Binder itself.
     */
    private final IBinder binder = new LocalBinder();
    private EventBus eventBus;
    private ApiRepository remoteClient;
    /**
     * 任务管理者，用来销毁管理不同生命周期内的异步任务
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /** Tasks subscribed whose answer (data or error) has not arrived yet. */
    private int tasksInFlight;

    /**
     * 订阅任务
     *
     * @param task 异步任务
     */
    private <T> void subscribeTask(Observable<T> task, Consumer<T> dataConsumer, Consumer<Throwable> exConsumer) {
        // Counted before subscribing, so that a task answering earlier sees this one as pending.
        // For example, with config and version started together the count is 2; the first answer
        // leaves 1 and does not stop the service, and the second leaves 0 and stops it.
        tasksInFlight++;
        // The request runs on a fresh thread and the callbacks run on the main thread. Adding the
        // subscription to disposables lets onDestroy cancel requests that are still pending.
        disposables.add(task.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Decremented before the consumer runs, because each consumer ends in
                    // stopSelfIfDone, which reads this counter.
                    tasksInFlight--;
                    dataConsumer.accept(data);
                }, e -> {
                    tasksInFlight--;
                    exConsumer.accept(e);
                }));
    }

    /**
     * Uploads the push registration id, using ServiceLauncher's static flag to keep a second
     * upload from starting while one is pending. Any answer or error clears the flag and may stop
     * the service.
     */
    private void uploadRegistrationId(String registrationId) {
        boolean uploadingRegistrationId = ServiceLauncher.isUploadingRegistrationId();
        // When the upload is skipped, no task is added and stopSelfIfDone is not called for this
        // start.
        if (!uploadingRegistrationId) { // 只有没在上传过程中才允许进行下一个上传任务
            ServiceLauncher.setUploadingRegistrationId(true);
            Timber.v("uploadRegistrationId registrationId=%1$s", registrationId);

            subscribeTask(remoteClient.uploadPushRegistrationId(registrationId), new Consumer<ApiResponse<Void, Void>>() {
                @Override
                public void accept(ApiResponse<Void, Void> result) {
                    // 处理登陆状态
                    remoteClient.handleLoginState(result.error);
                    // Only code 0 records in UserPreferences that the id was uploaded; other codes
                    // just log and release the flag.
                    if (result.error == 0) {
                        UserPreferences.getCurrent().setUploadRegistrationId(true);
                    }

                    Timber.i("uploadRegistrationId  onNext result=%1$s", result.msg);
                    // 等请求完成，重置标记
                    ServiceLauncher.setUploadingRegistrationId(false);
                    stopSelfIfDone();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Timber.v(throwable, "uploadRegistrationId onError %1$s", throwable.getMessage());
                    ServiceLauncher.setUploadingRegistrationId(false);
                    stopSelfIfDone();
                }
            });
        }
    }

    /**
     * Fetches the server config and caches its RSA public key. The static flag keeps a second
     * request from starting while one is pending.
     */
    private void fetchAppConfig() {
        if (!ServiceLauncher.isFetchingConfig()) {
            ServiceLauncher.setFetchingConfig(true);

            subscribeTask(remoteClient.getConfig(), new Consumer<ApiResponse<ApiConfig, Void>>() {
                @Override
                public void accept(ApiResponse<ApiConfig, Void> result) {
                    // Only code 0 stores the value. The flag is cleared on every answer so a later
                    // action can retry.
                    ServiceLauncher.setFetchingConfig(false);
                    if (result.error == 0) {
                        BizDataCache.getInstance().setRsaPublicKey(result.data.rsa_public_key);
                    } else {
                        Timber.w("fetchAppConfig failed!" + result.msg);
                    }
                    stopSelfIfDone();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    ServiceLauncher.setFetchingConfig(false);
                    Timber.e("fetchAppConfig error!" + throwable.getMessage());
                    stopSelfIfDone();
                }
            });
        }
    }

    /**
     * Asks the server for the latest app version and reports the outcome on the event bus as a
     * ResultEvent, whose first argument is true only when a newer version was found.
     */
    private void fetchAppVersionInfo() {
        if (!ServiceLauncher.isCheckingVersion()) {
            ServiceLauncher.setCheckingVersion(true);

            subscribeTask(remoteClient.getAppVersion(), new Consumer<ApiResponse<ApiAppVersionInfo, Void>>() {
                @Override
                public void accept(ApiResponse<ApiAppVersionInfo, Void> result) {
                    ServiceLauncher.setCheckingVersion(false);
                    if (result.error == 0) {
                        ApiAppVersionInfo appVersionInfo = result.data;
                        // Version codes up to 6 count as current. A code of 6 posts the
                        // latest-version label with false; a code of 7 posts true with the version
                        // name and opens UpdateDialogActivity.
                        if (appVersionInfo.version_code <= 6) {
                            eventBus.post(new ResultEvent(false, getApplication().getString(R.string.label_is_latest_version)));
                        } else {
                            String versionTip = getApplication().getString(R.string.label_latest_version) + appVersionInfo.version_name;
                            eventBus.post(new ResultEvent(true, versionTip));

                            Intent intent = new Intent(getApplicationContext(), UpdateDialogActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from a service context, not from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Sent as a Serializable extra under the key extra_app_ver_info.
                            intent.putExtra("extra_app_ver_info", appVersionInfo);
                            startActivity(intent);
                        }
                    } else {
                        // For a non-zero code, the server's own message is posted with false.
                        eventBus.post(new ResultEvent(false, result.msg));
                    }
                    stopSelfIfDone();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    ServiceLauncher.setCheckingVersion(false);
                    Timber.v(throwable, "fetchAppVersionInfo onError = %1$s", throwable.getLocalizedMessage());
                    // For a transport error, a message derived from the throwable is posted so
                    // listeners still get a result.
                    eventBus.post(new ResultEvent(false, CommonUtils.getThrowableMessage(throwable)));
                    stopSelfIfDone();
                }
            });
        }
    }

    private void stopSelfIfDone() {
        // Stops only when no other task is in flight. Uses the same condition as startForeground
        // in onCreate; below it the service is not stopped here and keeps running until stopped
        // some other way.
        if (tasksInFlight == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopSelf();
        }
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        // Unlike the other tasks this one has no ServiceLauncher busy flag, so each
        // ACTION_FETCH_USER_INFO start issues its own request.
        subscribeTask(ApiRepository.getInstance().getUserInfo(), new Consumer<ApiResponse<ApiUserInfo, Void>>() {
            @Override
            public void accept(ApiResponse<ApiUserInfo, Void> result) {
                // 处理登陆状态
                ApiRepository.getInstance().handleLoginState(result.error);
                if (result.error == 0) {
                    Timber.i("\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u6210\u529f\uff0c\u66f4\u65b0\u6570\u636e\u5e93...");
                    // Passes the profile's user id and the whole reply data to
                    // BizDataCache.saveUserInfo, with null as the second argument and false as the
                    // last.
                    BizDataCache.saveUserInfo(result.data.getUser().getUser_id(), null, result.data, false);
                } else {
                    // Non-zero codes are only logged, as a Throwable built from the server
                    // message.
                    Timber.d(new Throwable(result.msg));
                }
                stopSelfIfDone();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                Timber.d(e);
                stopSelfIfDone();
            }
        });
    }

    /**
     * Binding returns the empty binder and starts no task; tasks come only from onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.v("++++++++++++++++++++++++onCreate++++++++++++++++++++++++");
        // From O on, ServiceLauncher uses startForegroundService, and the system expects
        // startForeground soon after the start. This block makes that call under the same version
        // condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and name are both the package name. IMPORTANCE_NONE means
            // notifications on this channel are not shown.
            NotificationChannel channel = new NotificationChannel(getPackageName(), getPackageName(), NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) Objects.requireNonNull(getSystemService(NOTIFICATION_SERVICE));
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, getPackageName()).build();
            // Uses a fixed notification id of 1 with a notification that has no content.
            startForeground(1, notification);
        }

        eventBus = EventBus.getInstance();
        remoteClient = ApiRepository.getInstance();

        // Any LoginStateInvalidEvent stops the service. Registering with this as the key lets
        // onDestroy remove it.
        eventBus.track(this, eventBus.subscribe(LoginStateInvalidEvent.class, new Consumer<LoginStateInvalidEvent>() {
            @Override
            public void accept(LoginStateInvalidEvent event) {
                // 用户状态过期，关闭自己
                Timber.v("LoginStateInvalidEvent");
                // Stops at once even with tasks in flight; onDestroy then disposes them and resets
                // their flags.
                stopSelf();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.v("++++++++++++++++++++++++onDestroy++++++++++++++++++++++++");
        // 清除所有未完成的任务，不再保存拉取的缓存数据
        disposables.dispose();

        // Removes the LoginStateInvalidEvent subscription tracked under this in onCreate.
        eventBus.disposeAll(this);
        // Disposed tasks never reach the handlers that clear their busy flags. Without this reset,
        // a later service instance would see stale flags and skip those tasks.
        ServiceLauncher.resetFlags();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system can deliver a null intent; in that case no task runs.
        if (intent != null) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                Timber.v("onStartCommand----->Action=%1$s", action);
                // The config action is checked apart from the switch and runs whether or not the
                // user is logged in.
                if (TextUtils.equals(action, ServiceLauncher.ACTION_FETCH_APP_CONFIG)) {
                    fetchAppConfig();
                }

                // The other actions need login. When logged out they are ignored, no task starts
                // and stopSelfIfDone is not reached for this start.
                if (AppPreferences.getInstance().isLoggedIn()) {
                    switch (action) {
                        case ServiceLauncher.ACTION_FETCH_APP_VERSION_INFO:
                            fetchAppVersionInfo();
                            break;
                        case ServiceLauncher.ACTION_FETCH_USER_INFO:
                            fetchUserInfo();
                            break;
                        case ServiceLauncher.ACTION_UPLOAD_REGISTRATION_ID: {
                            // Reads the id from the extra that
                            // ServiceLauncher.uploadRegistrationId puts under
                            // BundleKey.REGISTRATION_ID; it is null if that extra is absent.
                            String registrationId = intent.getStringExtra(ServiceLauncher.BundleKey.REGISTRATION_ID);
                            uploadRegistrationId(registrationId);
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        }
        // Returns Service's default start mode, which governs how the system restarts the service
        // after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }


    private class LocalBinder extends Binder {

    }
}
