/*
 * Shows an about screen with a back toolbar and one check-update button, and has no presenter, so
 * createPresenter returns null. A button click shows a progress message and calls
 * ServiceLauncher.fetchVersionInfo. The subscription made in onStart hides that progress on each
 * ResultEvent it receives, and it shows the event's message only when the result reports failure.
 */
package com.pribevia.bizpay.business.money.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.event.ResultEvent;
import com.pribevia.bizpay.service.ServiceLauncher;
import com.pribevia.bizpay.view.DefaultToolbar;
import com.pribevia.bizpay.widget.listener.OnTitleClickListener;

import io.reactivex.functions.Consumer;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.default_toolbar)
    DefaultToolbar defaultToolbar;
    @BindView(R.id.btn_check_update)
    Button mBtnCheckUpdate;


    @Override
    public Releasable createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        defaultToolbar.setBackImg(R.mipmap.ic_button_back_w);
        defaultToolbar.setTitle(R.string.label_about_bizpay);
        defaultToolbar.setTitleColor(ContextCompat.getColor(this, R.color.colorWhite));
        defaultToolbar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onReady() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each ResultEvent ends the loading state whatever its outcome; a message appears only
        // when success is false, so a successful check closes the progress without any message.
        subscribeEvent(ResultEvent.class, new Consumer<ResultEvent>() {
            @Override
            public void accept(ResultEvent resultEvent) throws Exception {
                hideLoading();
                if (!resultEvent.success) {
                    showMessage(resultEvent.message);
                }
            }
        });
    }

    /**
     * Only the check-update button is bound to this handler, so every call starts a version check.
     */
    @OnClick({R.id.btn_check_update})
    @Override
    public void viewClickEvent(View view) {
        super.viewClickEvent(view);
        // The progress shown here stays up until the ResultEvent subscription calls hideLoading.
        showProgress(getString(R.string.msg_please_wait), true);
        ServiceLauncher.fetchVersionInfo();
    }
}
