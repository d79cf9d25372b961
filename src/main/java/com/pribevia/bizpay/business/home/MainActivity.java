/*
 * Hosts the home screen: on setup it asks MainPresenter to start background services, sets up
 * screen scaling and places a HomeFragment into the content frame. When a finished payment arrives
 * as a new intent, it prints the order receipt through PrintManager. It closes the printer when
 * the back key is pressed. Its public loading-dialog methods let HomeFragment reach the progress
 * dialog that BaseActivity provides.
 */
package com.pribevia.bizpay.business.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.business.home.fragment.HomeFragment;
import com.pribevia.bizpay.business.home.mvp.MainModel;
import com.pribevia.bizpay.business.home.mvp.MainPresenter;
import com.pribevia.bizpay.business.home.mvp.MainView;
import com.pribevia.bizpay.data.bean.PrintableOrder;
import com.pribevia.bizpay.util.PrintManager;
import com.pribevia.bizpay.util.ScreenUtils;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {


    @BindView(R.id.fl_content)
    FrameLayout flContent;
    private HomeFragment homeFragment;

    @Override
    public MainPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        if (getPresenter() != null) {
            getPresenter().startServices();
        }
    }

    @Override
    public void initData() {
        ScreenUtils.initScreen(this, true, 750, 1334);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        homeFragment = new HomeFragment();
        ft.add(R.id.fl_content, homeFragment, "HomeFragment");
        // commitNow runs the transaction synchronously, so homeFragment is attached by the time
        // initData returns rather than on a later pass of the main thread.
        ft.commitNow();
    }

    @Override
    public void onReady() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The printer is closed on every back press, and the event still goes on to super, so
            // normal back handling continues.
            PrintManager.getInstance().closePrinter(ActivityManager.getInstance().getApplication());
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        String action = intent.getAction();

        // A null or empty action is ignored, and any action other than ACTION_FINISH_PAY falls
        // through the switch with no effect.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "ACTION_FINISH_PAY":
                    // The cast requires the extra to be a PrintableOrder; a missing extra gives
                    // null, which printOrder turns into a toast instead of a print.
                    PrintableOrder orderData = (PrintableOrder) intent.getSerializableExtra("ORDER_DATA");
                    printOrder(orderData);
                    break;
            }
        }
    }

    /**
     * Prints the receipt of a paid order (the payment notification's ACTION_FINISH_PAY). A null
     * order only shows a toast.
     */
    private void printOrder(PrintableOrder order) {
        if (order == null) {
            Toast.makeText(this, getString(R.string.label_print_exception_data), Toast.LENGTH_SHORT).show();
            return;
        }
        PrintManager.getInstance().print(this, order, null);
    }

    /** Progress dialog for HomeFragment (showProgress is protected). */
    public void showLoadingDialog(String msg, boolean cancelable) {
        showProgress(msg, cancelable);
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public MainPresenter buildPresenter() {
        // Each call builds a new presenter and model pair bound to this activity.
        return new MainPresenter(this, new MainModel());
    }
}
