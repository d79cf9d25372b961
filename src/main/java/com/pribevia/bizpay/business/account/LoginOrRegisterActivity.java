/*
 * Entry screen that offers login or registration. Each button starts the matching activity for a
 * result. When either one returns RESULT_OK, this screen starts MainActivity in a fresh task,
 * clearing itself, and posts a RegisterSuccessEvent on the app's event bus. Cancel simply
 * finishes.
 */
package com.pribevia.bizpay.business.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.base.mvp.SimplePresenter;
import com.pribevia.bizpay.business.account.register.RegisterActivity;
import com.pribevia.bizpay.business.home.MainActivity;
import com.pribevia.bizpay.event.RegisterSuccessEvent;
import com.pribevia.bizpay.util.EventBus;
import com.pribevia.bizpay.util.ScreenUtils;

public class LoginOrRegisterActivity extends BaseActivity {

    @BindView(R.id.btn_cancel)
    ImageView mIvCancel;

    @BindView(R.id.btn_login)
    Button mBtnToLogin;

    @BindView(R.id.btn_register)
    Button mBtnToRegister;

    /**
     * Request codes for the two child screens; onActivityResult does not tell them apart.
     */
    private final int loginRequestCode = 10;
    private final int registerRequestCode = 11;

    @Override
    public Releasable createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_register;
    }

    @Override
    public void initView() {
        setCheckLoginOnResume(false);
    }

    @Override
    public void initData() {
        ScreenUtils.setLightStatusBar(this, true);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onReady() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from login or from register is handled the same way, and the event is posted
        // in both cases. A cancelled child leaves this screen in place.
        if (resultCode == Activity.RESULT_OK) {
            // NEW_TASK with CLEAR_TASK removes this screen from the back stack, so pressing back
            // in MainActivity does not return here.
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            EventBus.getInstance().post(new RegisterSuccessEvent());
        }
    }

    public LoginOrRegisterPresenter buildPresenter() {
        return new LoginOrRegisterPresenter(this, new SimplePresenter());
    }

    @OnClick({R.id.btn_cancel, R.id.btn_login, R.id.btn_register})
    @Override
    public void viewClickEvent(View view) {
        super.viewClickEvent(view);

        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_login:
                startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
                break;
            case R.id.btn_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), registerRequestCode);
                break;
        }
    }
}
