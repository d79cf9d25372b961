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
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.constant.AppFileFolder;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Date;

import io.reactivex.c.g;

/**
 * App updater
 */
public class AppUpdater {
    private static volatile AppUpdater instance;
    private NotificationManager notificationManager;
    private Notification progressNotification;
    private android.support.v4.app.y.b progressBuilder;
    private String fileName;
    private String downloadDir;
    private zlc.season.rxdownload3.core.i downloadTask;
    private boolean paused = false;
    private int lastProgress = 0;

    private AppUpdater() {
        Application application = ActivityManager.getInstance().getApplication();
        notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        progressBuilder = new android.support.v4.app.y.b(application, NotificationChannelHelper.getChannelId(application));

        fileName = "BizPay-" + DateUtils.getDateFormat(DateUtils.FILE_NAME_PATTERN).format(new Date()) + ".apk";
        File file = AppFileFolder.getDownloadsFolder(AppFileFolder.FolderName.APK);
        if (file != null && file.isDirectory()) {
            downloadDir = file.getAbsolutePath();
        }
    }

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
            zlc.season.rxdownload3.a_2.a.b(downloadTask, true).b();
        }
        notificationManager.cancel(1);
    }

    public void startUpdate(Activity activity, String url) {
        try {
            downloadApk(activity, url);
        } catch (Exception ex) {
            a.a.a_2.a(ex);
            CrashReport.postCatchedException(ex, new Thread());

            progressBuilder.a(0, 0, false)
                    .c("2131623988")
                    .a("2131623989")
                    .b("2131623986")
                    .a(true);
            notificationManager.notify(1, progressBuilder.a());

            Intent intent = new Intent("action_update_progress");
            intent.putExtra("extra_update_progress", -1);
            android.support.v4.content.c.a(activity).a(intent);
        }
    }

    @SuppressLint("CheckResult")
    public void installApk(Context context) {
        zlc.season.rxdownload3.a_2.a.c(downloadTask)
                .a(new g<File>() {
                    @Override
                    public void accept(File file) {
                        if (file != null && file.exists()) {
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                uri = FileProvider.a(context, context.getPackageName() + ".fileprovider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "File not exists", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("HHH", "accept: ", throwable);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void downloadApk(final Activity activity, final String url) {
        showDownloadNotification(activity);
        com.a.a.b rxPermissions = new com.a.a.b(activity);
        rxPermissions.b(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(new g<Boolean>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            if (TextUtils.isEmpty(downloadDir)) {
                                File file = AppFileFolder.getDownloadsFolder(AppFileFolder.FolderName.APK);
                                if (file != null && file.isDirectory()) {
                                    downloadDir = file.getAbsolutePath();
                                }
                            }

                            if (downloadTask == null) {
                                File file = new File(downloadDir, fileName);
                                if (file.exists()) {
                                    BitmapConverter.deleteFile(file);
                                }
                            }
                            downloadTask = new zlc.season.rxdownload3.core.i(url, fileName, downloadDir);

                            zlc.season.rxdownload3.a_2.a.a(downloadTask, false)
                                    .b(io.reactivex.f.a_2.b())
                                    .a(io.reactivex.a.b.a_2.a())
                                    .a(new g<zlc.season.rxdownload3.core.t>() {
                                        @Override
                                        public void accept(zlc.season.rxdownload3.core.t status) {
                                            int dot = status.d().replace("%", "").lastIndexOf(".");
                                            int progress = Integer.valueOf(status.d().replace("%", "").substring(0, dot));
                                            if ((progress > lastProgress) && (progress <= 100)) {
                                                if (!paused) {
                                                    progressBuilder.a(100, progress, false)
                                                            .b(String.format(activity.getResources().getString(R.string.download_progress), progress));
                                                    notificationManager.notify(1, progressBuilder.a());

                                                    Intent intent = new Intent("action_update_progress");
                                                    intent.putExtra("extra_update_progress", progress);
                                                    android.support.v4.content.c.a(activity).a(intent);

                                                    Intent intentDownload = new Intent("action_update_download_size");
                                                    intentDownload.putExtra("extra_update_download_size", status.c());
                                                    android.support.v4.content.c.a(activity).a(intentDownload);
                                                } else {
                                                    zlc.season.rxdownload3.a_2.a.b(downloadTask).b();
                                                }

                                                lastProgress = progress;
                                            } else if (progress == 100) {
                                                notificationManager.cancel(1);
                                                Intent intent = new Intent("action_update_progress");
                                                intent.putExtra("extra_update_progress", 101);
                                                android.support.v4.content.c.a(activity).a(intent);
                                            }
                                        }
                                    }, new g<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            progressBuilder.a(0, 0, false)
                                                    .c("2131623988")
                                                    .a("2131623989")
                                                    .b("2131623986")
                                                    .a(true);
                                            notificationManager.notify(1, progressBuilder.a());

                                            Intent intent = new Intent("action_update_progress");
                                            intent.putExtra("extra_update_progress", -1);
                                            android.support.v4.content.c.a(activity).a(intent);
                                        }
                                    });
                            zlc.season.rxdownload3.a_2.a.a(downloadTask).b();
                        } else {
                            Toast.makeText(activity, R.string.msg_no_permission, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        a.a.a_2.b(throwable);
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
        lastProgress = 0;
        progressNotification = progressBuilder
                .a(R.mipmap.icon_notify)
                .c(android.support.v4.content.a_2.c(context, R.color.colorPrimaryDark))
                .a(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .c(context.getString(R.string.update_app_start_download))
                .a(context.getString(R.string.update_app_updating_apk))
                .a(100, 0, false)
                .b(String.format(context.getResources().getString(R.string.download_progress), 0))
                .b();
        notificationManager.notify(1, progressNotification);
    }
}
