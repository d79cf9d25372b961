/*
 * Runs sign-up as a stack of fragments in one container: phone entry, SMS code, password, store
 * details and a success screen. Fragment callbacks pass a RegisterData object to
 * RegisterPresenter, which calls back through RegisterView to push the next step. Only the
 * password step moves on without the presenter. Each later step is added over the previous one
 * with slide animations and a back-stack entry, and the same RegisterData travels forward as a
 * fragment argument. When the success screen reports completion, the activity returns RESULT_OK
 * and closes.
 */
package com.pribevia.bizpay.business.account.register;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.business.account.register.fragment.RegisterInputPhoneFragment;
import com.pribevia.bizpay.business.account.register.fragment.RegisterPwdSetupFragment;
import com.pribevia.bizpay.business.account.register.fragment.RegisterSecurityCodeFragment;
import com.pribevia.bizpay.business.account.register.fragment.RegisterStoreFragment;
import com.pribevia.bizpay.business.account.register.fragment.RegisterSuccessfulFragment;
import com.pribevia.bizpay.data.bean.RegisterData;
import com.pribevia.bizpay.util.ScreenUtils;

public class RegisterActivity extends BaseActivity implements RegisterView,
        RegisterInputPhoneFragment.RegisterInputPhoneCallback,
        RegisterPwdSetupFragment.RegisterPwdSetupCallback,
        RegisterSecurityCodeFragment.RegisterSecurityCodeCallback,
        RegisterStoreFragment.Listener, RegisterSuccessfulFragment.Listener {


    /**
     * Container that every registration step is added to; RegisterActivity_ViewBinding assigns it.
     */
    @BindView(R.id.fl_content)
    FrameLayout mFrameLayout;

    @Override
    public void initView() {
        setCheckLoginOnResume(false);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void initData() {
        ScreenUtils.setFullScreen(this, true);

        RegisterInputPhoneFragment fragment = new RegisterInputPhoneFragment();

        // The first step is added without addToBackStack, so it is never popped. The back-stack
        // count therefore equals the number of later steps shown: 1 at the code step, 2 at the
        // password step, 3 at the store step, 4 at the success screen.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public Releasable createPresenter() {
        // The presenter comes from buildPresenter, which pairs this view with a new
        // RegisterModel.
        return buildPresenter();
    }

    /**
     * The cast holds because createPresenter returns the RegisterPresenter built by
     * buildPresenter.
     */
    @Override
    public void submitPhone(RegisterData data) {
        ((RegisterPresenter) getPresenter()).checkMobileAndSendCode(data);
    }

    @Override
    public void submitSecurityCode(RegisterData data) {
        ((RegisterPresenter) getPresenter()).verifyCode(data);
    }

    @Override
    public void submitPassword(RegisterData data) {
        // The password step makes no server call; the password stays in data until registerAccount
        // sends it with the store details.
        showStoreView(data);
    }

    @Override
    public void onRegisterDataReady(RegisterData data) {
        ((RegisterPresenter) getPresenter()).registerAccount(data);
    }

    @Override
    public void showSecurityCodeView(RegisterData data) {
        Bundle bundle = new Bundle();
        // The new fragment receives the data as a Serializable argument under the key
        // REGISTER_DATA.
        bundle.putSerializable("REGISTER_DATA", data);

        RegisterSecurityCodeFragment fragment = new RegisterSecurityCodeFragment();
        fragment.setArguments(bundle);

        // The animations are given in the order enter, exit, pop-enter, pop-exit. add keeps the
        // earlier step's fragment beneath the new one, and addToBackStack lets a back press pop
        // back to it.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.base_slide_right_in, R.anim.base_slide_left_out,
                R.anim.base_slide_left_in, R.anim.base_slide_right_out)
                .add(R.id.fl_content, fragment).addToBackStack(null).commit();
    }

    @Override
    public void showPwdSetupView(RegisterData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("REGISTER_DATA", data);

        RegisterPwdSetupFragment fragment = new RegisterPwdSetupFragment();
        fragment.setArguments(bundle);

        // Same transaction as the code step; this entry raises the count to 2, from which
        // onKeyDown stops calling super.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.base_slide_right_in, R.anim.base_slide_left_out,
                R.anim.base_slide_left_in, R.anim.base_slide_right_out)
                .add(R.id.fl_content, fragment).addToBackStack(null).commit();
    }

    /**
     * Not part of RegisterView; submitPassword calls it once the password is set.
     */
    public void showStoreView(RegisterData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("REGISTER_DATA", data);

        RegisterStoreFragment fragment = new RegisterStoreFragment();
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.base_slide_right_in, R.anim.base_slide_left_out,
                R.anim.base_slide_left_in, R.anim.base_slide_right_out)
                .add(R.id.fl_content, fragment).addToBackStack(null).commit();
    }

    @Override
    public void showSuccessView() {
        // The success screen gets no arguments; its Listener callback onRegisterSucceeded ends the
        // flow.
        RegisterSuccessfulFragment fragment = new RegisterSuccessfulFragment();

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.base_slide_right_in, R.anim.base_slide_left_out,
                R.anim.base_slide_left_in, R.anim.base_slide_right_out)
                .add(R.id.fl_content, fragment).addToBackStack(null).commit();

    }

    @Override
    public void onRegisterSucceeded() {
        // RESULT_OK tells the starting activity that the whole registration chain completed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are swallowed while more than one step is on the back stack
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // Returning false here skips the activity's default key handling. At the code step the
            // count is only 1, so keys such as back still reach super there.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public RegisterPresenter buildPresenter(){
        // Each call builds a fresh RegisterModel, so its wallet fields and retry counter start
        // empty for the new presenter.
        return new RegisterPresenter(this, new RegisterModel());
    }
}
