/*
 * Downloads a new APK into the Downloads/APK folder with RxDownload, reports progress both as
 * notification 1 and as local broadcasts, and then opens the system package installer on the
 * downloaded file. A lazily created singleton holds the notification builder, the date-stamped
 * file name, the target folder and the current Mission. downloadApk must therefore run before
 * installApk or cancelDownload have a task to act on. Progress broadcasts carry 0 to 100 while
 * downloading, 101 when done and -1 on failure, and lastProgress keeps a value from being sent
 * twice.
 */
package com.pribevia.bizpay.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.constant.AppFileFolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;

/**
 * App updater
 */
public class AppUpdater {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile AppUpdater instance;
    private NotificationManager notificationManager;
    private Notification progressNotification;
    private NotificationCompat.Builder progressBuilder;
    /**
     * Date-stamped from DateUtils.FILE_NAME_PATTERN when the singleton is built, so every download
     * in one process run uses the same name.
     */
    private String fileName;
    private String downloadDir;
    /**
     * Null until downloadApk has been granted the storage permission, and replaced on each later
     * call.
     */
    private Mission downloadTask;
    /**
     * When true, a progress update stops the task instead of reporting it.
     */
    private boolean paused = false;
    /**
     * Highest percent reported so far, reset to 0 by showDownloadNotification for each new
     * download.
     */
    private int lastProgress = 0;

    private AppUpdater() {
        Application application = ActivityManager.getInstance().getApplication();
        notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        progressBuilder = new NotificationCompat.Builder(application, NotificationChannelHelper.getChannelId(application));

        fileName = "BizPay-" + DateUtils.getDateFormat(DateUtils.FILE_NAME_PATTERN).format(new Date()) + ".apk";
        File file = AppFileFolder.getDownloadsFolder(AppFileFolder.FolderName.APK);
        // If the folder could not be made, downloadDir stays null, and downloadApk tries again
        // once permission is granted.
        if (file != null && file.isDirectory()) {
            downloadDir = file.getAbsolutePath();
        }
    }

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check keeps
     * two threads that both saw null from building two instances.
     */
    public static AppUpdater getInstance() {
        if (instance == null) {
            synchronized (AppUpdater.class) {
                if (instance == null) {
                    instance = new AppUpdater();
                }
            }
        }
        return instance;
    }

    public void cancelDownload(Activity activity) {
        if (downloadTask != null) {
            // Passing true also deletes the downloaded file. The returned stream is subscribed
            // without handlers.
            RxDownload.INSTANCE.delete(downloadTask, true).subscribe();
        }
        // Id 1 is the single notification id used for every update notice here.
        notificationManager.cancel(1);
    }

    public void startUpdate(Activity activity, String url) {
        try {
            // Only exceptions thrown while setting up the download land in this catch, because
            // failures inside the streams go to their own error consumers.
            downloadApk(activity, url);
        } catch (Exception ex) {
            Timber.v(ex);
            CrashReport.postCatchedException(ex, new Thread());

            // Clears the progress bar and makes the notification cancel itself on tap, turning it
            // into a failure notice.
            progressBuilder.setProgress(0, 0, false)
                    .setTicker("2131623988")
                    .setContentTitle("2131623989")
                    .setContentText("2131623986")
                    .setAutoCancel(true);
            notificationManager.notify(1, progressBuilder.getNotification());

            Intent intent = new Intent("action_update_progress");
            // A value of -1 tells receivers that the update failed.
            intent.putExtra("extra_update_progress", -1);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    @SuppressLint("CheckResult")
    public void installApk(Context context) {
        // Resolves the local file of the latest Mission. The file must exist to be installed,
        // otherwise a toast is shown.
        RxDownload.INSTANCE.file(downloadTask)
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        if (file != null && file.exists()) {
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Grants the installer read access to the content Uri, without which
                            // it cannot open the file.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "File not exists", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("HHH", "accept: ", throwable);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void downloadApk(final Activity activity, final String url) {
        showDownloadNotification(activity);
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(new Consumer<Boolean>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // Folder creation is retried here because the constructor may have run
                            // before the storage permission existed.
                            if (TextUtils.isEmpty(downloadDir)) {
                                File file = AppFileFolder.getDownloadsFolder(AppFileFolder.FolderName.APK);
                                if (file != null && file.isDirectory()) {
                                    downloadDir = file.getAbsolutePath();
                                }
                            }

                            // A leftover file with the same name is deleted only before this
                            // instance's first Mission.
                            if (downloadTask == null) {
                                File file = new File(downloadDir, fileName);
                                if (file.exists()) {
                                    BitmapConverter.deleteFile(file);
                                }
                            }
                            // Each call replaces the previous Mission, so installApk and
                            // cancelDownload act on the latest one.
                            downloadTask = new Mission(url, fileName, downloadDir);

                            // Passing false registers the mission without starting it. start below
                            // begins the transfer once this subscriber is in place, and statuses
                            // are handled on the main thread.
                            RxDownload.INSTANCE.create(downloadTask, false)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Status>() {
                                        @Override
                                        public void accept(Status status) {
                                            // percent() is text with a % sign and a decimal part.
                                            // The % is stripped and only the digits before the
                                            // last dot are kept, so "42.50%" gives 42.
                                            int dot = status.percent().replace("%", "").lastIndexOf(".");
                                            int progress = Integer.valueOf(status.percent().replace("%", "").substring(0, dot));
                                            // Only rising values up to 100 are reported, so
                                            // repeated statuses with the same percent send
                                            // nothing.
                                            if ((progress > lastProgress) && (progress <= 100)) {
                                                if (!paused) {
                                                    progressBuilder.setProgress(100, progress, false)
                                                            .setContentText(String.format(activity.getResources().getString(R.string.download_progress), progress));
                                                    notificationManager.notify(1, progressBuilder.getNotification());

                                                    Intent intent = new Intent("action_update_progress");
                                                    intent.putExtra("extra_update_progress", progress);
                                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                                                    Intent intentDownload = new Intent("action_update_download_size");
                                                    intentDownload.putExtra("extra_update_download_size", status.formatString());
                                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intentDownload);
                                                } else {
                                                    RxDownload.INSTANCE.stop(downloadTask).subscribe();
                                                }

                                                // Recorded even when the task was stopped, so that
                                                // percent is not handled again.
                                                lastProgress = progress;
                                            } else if (progress == 100) {
                                                notificationManager.cancel(1);
                                                Intent intent = new Intent("action_update_progress");
                                                intent.putExtra("extra_update_progress", 101);
                                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            // Gives the same failure notice and -1 broadcast as
                                            // the catch block in startUpdate.
                                            progressBuilder.setProgress(0, 0, false)
                                                    .setTicker("2131623988")
                                                    .setContentTitle("2131623989")
                                                    .setContentText("2131623986")
                                                    .setAutoCancel(true);
                                            notificationManager.notify(1, progressBuilder.getNotification());

                                            Intent intent = new Intent("action_update_progress");
                                            intent.putExtra("extra_update_progress", -1);
                                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                        }
                                    });
                            // Called after create has been subscribed, so the status consumer sees
                            // the transfer from its start.
                            RxDownload.INSTANCE.start(downloadTask).subscribe();
                        } else {
                            Toast.makeText(activity, R.string.msg_no_permission, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Timber.d(throwable);
                        // An error from the permission request is treated like a denial.
                        Toast.makeText(activity, R.string.msg_no_permission, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 显示下载通知
     *
     * @param context 上下文
     */
    public void showDownloadNotification(Context context) {
        // Reset so that a new download reports again from its first percent.
        lastProgress = 0;
        // The builder is shared, so downloadApk later changes only its progress and text and keeps
        // the icons and title set here.
        progressNotification = progressBuilder
                .setSmallIcon(R.mipmap.icon_notify)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setTicker(context.getString(R.string.update_app_start_download))
                .setContentTitle(context.getString(R.string.update_app_updating_apk))
                .setProgress(100, 0, false)
                .setContentText(String.format(context.getResources().getString(R.string.download_progress), 0))
                .build();
        notificationManager.notify(1, progressNotification);
    }
}
