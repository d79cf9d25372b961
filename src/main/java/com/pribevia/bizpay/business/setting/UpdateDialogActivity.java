/*
 * Shows an update prompt for a new app version and drives its download through AppUpdater.
 * onCreate reads the version info from the launching intent, fills in the text and registers one
 * local broadcast receiver for two actions, which turns progress and size broadcasts into UI
 * changes. The confirm button starts the download, and once a progress value above 100 sets
 * downloadFinished the same button installs instead, while a negative value turns it into a retry.
 * When the version is forced, the close and cancel controls are hidden and neither back nor an
 * outside touch dismisses the dialog.
 */
package com.pribevia.bizpay.business.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.util.AppUpdater;
import com.pribevia.bizpay.remote.api.entity.ApiAppVersionInfo;

public class UpdateDialogActivity extends Activity {

    @BindView(R.id.iv_close)
    ImageButton mIvClose;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_download_size)
    TextView mTvDownloadSize;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.view_buttons)
    LinearLayout mViewButtons;
    @BindView(R.id.view_content_parent)
    FrameLayout mViewContentParent;

    /**
     * Read once in onCreate; its filepath is what the confirm button downloads.
     */
    private ApiAppVersionInfo versionInfo;
    private boolean forceUpdate;
    /**
     * Chooses the confirm button's action: true installs, false starts or restarts the download.
     * Only the receiver's finished and failed paths set it.
     */
    private boolean downloadFinished;

    private BroadcastReceiver progressReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        ButterKnife.bind(this);

        // The launching intent must carry this extra, because the next line reads a field of it
        // with no null check.
        versionInfo = (ApiAppVersionInfo) getIntent().getSerializableExtra("extra_app_ver_info");
        // Only is_force equal to 1 forces the update; any other value leaves it optional.
        forceUpdate = versionInfo.is_force == 1;
        setFinishOnTouchOutside(!forceUpdate);
        showVersionInfo();
        registerProgressReceivers();
    }

    private void registerProgressReceivers() {
        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "action_update_progress":
                        // negative progress means failure, above 100 means the download is complete
                        int progress = intent.getIntExtra("extra_update_progress", 0);
                        // Worked cases: -1 shows retry, 101 shows install, and 42 moves the bar to
                        // 42 and puts 42 into the button text.
                        if (progress < 0) {
                            onDownloadFailed();
                        } else if (progress > 100) {
                            onDownloadFinished();
                        } else {
                            showProgress(progress);
                        }
                        break;
                    case "action_update_download_size":
                        String downloadSize = intent.getStringExtra("extra_update_download_size");
                        // A missing size extra leaves the size view as it was.
                        if (downloadSize != null) {
                            mTvDownloadSize.setVisibility(View.VISIBLE);
                            mTvDownloadSize.setText(downloadSize);
                        }
                        break;
                }
            }
        };

        // One receiver is registered under two filters; the single unregister in onDestroy removes
        // it for both actions.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("action_update_progress"));
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("action_update_download_size"));
    }

    private void showProgress(int progress) {
        mProgressBar.setProgress(progress);
        // Blocks repeat taps while downloading; the finished and failed handlers make the button
        // clickable again.
        mBtnConfirm.setClickable(false);
        mBtnConfirm.setText(String.format(getResources().getString(R.string.download_progress), progress));
    }

    private void onDownloadFinished() {
        mViewButtons.setVisibility(View.VISIBLE);
        mBtnConfirm.setClickable(true);
        mBtnConfirm.setText(ActivityManager.getInstance().getApplication().getString(R.string.label_click_install));
        downloadFinished = true;

    }

    private void onDownloadFailed() {
        mViewButtons.setVisibility(View.VISIBLE);
        mBtnConfirm.setClickable(true);
        mBtnConfirm.setText(ActivityManager.getInstance().getApplication().getString(R.string.click_retry));
        // Reset so that the next confirm tap restarts the download instead of installing.
        downloadFinished = false;
    }

    private void showVersionInfo() {
        if (!TextUtils.isEmpty(versionInfo.title)) {
            mTvTitle.setText(versionInfo.title);
        }
        mTvContent.setMovementMethod(new ScrollingMovementMethod());
        // The text is parsed as HTML, so line breaks are written as br tags; version_name and desc
        // go in unchanged between the two string resources.
        StringBuffer buffer = new StringBuffer();
        buffer.append(ActivityManager.getInstance().getApplication().getString(R.string.label_check_new_version)).append
                (versionInfo.version_name).append("<br/><br/>").append
                (versionInfo.desc).append("<br/><br/>").append
                (ActivityManager.getInstance().getApplication().getString(R.string.label_now_update));
        mTvContent.setText(Html.fromHtml(buffer.toString()));

        // With a forced update no on-screen control dismisses the dialog; onBackPressed and
        // setFinishOnTouchOutside cover the other exits.
        if (forceUpdate) {
            mIvClose.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // When forced, back is ignored; otherwise the download is cancelled before the activity
        // closes.
        if (!forceUpdate) {
            AppUpdater.getInstance().cancelDownload(UpdateDialogActivity.this);
            super.onBackPressed();
        }
    }

    @OnClick({R.id.iv_close, R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.btn_cancel:
                AppUpdater.getInstance().cancelDownload(UpdateDialogActivity.this);
                finish();
                break;
            case R.id.btn_confirm:
                // After a failure this is false, so the same tap that would install instead shows
                // the bar and starts the download again.
                if (downloadFinished) {
                    AppUpdater.getInstance().installApk(UpdateDialogActivity.this);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    AppUpdater.getInstance().startUpdate(UpdateDialogActivity.this, versionInfo.filepath);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
    }
}
