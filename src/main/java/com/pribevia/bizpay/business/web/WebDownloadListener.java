/*
 * Handles WebView download requests: once the listener sees a download, it asks the user in a
 * dialog, and on confirm it queues the file with the system DownloadManager into a subfolder of
 * the public Downloads directory. KMBrowserActivity passes itself in, and the activity supplies
 * the context, the UI thread and the dialog.
 */
package com.pribevia.bizpay.business.web;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.constant.AppFileFolder;

import java.io.File;

import logging.core.Logger;

/**
 * DownloadListener for kmBrowserWebView (KMBrowserActivity)
 */
public class WebDownloadListener implements DownloadListener {
    /**
     * Supplies the system service, the dialog and toast context, and runOnUiThread.
     */
    private AppCompatActivity activity;// Activity

    public WebDownloadListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final
    String mimetype, long contentLength) {
        Logger.debug("onDownloadStart----->url=%1$s, userAgent=%2$s, contentDisposition=%3$s, " +
                "mimetype=%4$s, contentLength=%5$d", url, userAgent, contentDisposition, mimetype, contentLength);
        // Dialog and toast work goes through runOnUiThread, which runs at once when the caller is
        // already on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DownloadManager downloadManager = (DownloadManager) activity
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                // Without the download service the user gets a toast and no dialog appears.
                if (downloadManager == null) {
                    Toast.makeText(activity, R.string.toast_open_download_manager_failure, Toast.LENGTH_SHORT).show();
                    return;
                }
                new AlertDialog.Builder(activity).setTitle(R.string.title_dialog_download)
                        .setMessage(R.string.msg_download_this_file)
                        // 确定
                        .setPositiveButton(R.string.btn_download, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The name is guessed from the URL, Content-Disposition and MIME
                                // type, so a header filename wins over the URL's last path
                                // segment.
                                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                request.setVisibleInDownloadsUi(true);
                                // Downloads wait for a non-roaming and, from Jelly Bean, a
                                // non-metered connection, so on mobile data alone the request
                                // stays queued.
                                request.setAllowedOverRoaming(false);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    request.setAllowedOverMetered(false);
                                }
                                request.allowScanningByMediaScanner();
                                String dirType = AppFileFolder.FolderName.KmBrowser.name();
                                // The path is Downloads/KmBrowser/<fileName>; the folder is the
                                // enum constant's name, so renaming that constant moves later
                                // downloads.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                        dirType + File.separator + fileName);
                                request.setMimeType(mimetype);
                                downloadManager.enqueue(request);
                                Toast.makeText(activity, R.string.msg_web_view_start_download_file, Toast
                                        .LENGTH_SHORT).show();
                            }
                        }).setNegativeButton(R.string.btn_cancel, null).show();
            }
        });
    }
}
