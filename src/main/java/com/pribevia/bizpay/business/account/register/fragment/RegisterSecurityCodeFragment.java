/*
 * Shows the phone number being registered and collects the security code typed into a PswText. The
 * code is passed, with the RegisterData, to the host through RegisterSecurityCodeCallback. A
 * resend link is disabled and counts down for sixty seconds, then is re-enabled when the timer
 * finishes. Tapping it asks RegisterPresenter to send a verification code for the same data.
 * resendTimer is shared between onFragmentStop, which replaces it, and onDestroy, which cancels
 * it. Cancel pops the back stack when it has entries and otherwise closes the activity.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseFragment;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.data.bean.RegisterData;
import com.pribevia.bizpay.widget.PswText;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

public class RegisterSecurityCodeFragment extends BaseFragment implements RegisterEmailView {

    @BindView(R.id.pswtext_security_code)
    PswText mPswtextSecurityCode;
    @BindView(R.id.tv_mobile_no)
    TextView mTvMobileNo;
    @BindView(R.id.tv_send_security_code)
    TextView mTvSendSecurityCode;
    @BindView(R.id.btn_cancel)
    ImageView mBtnGoBack;

    private RegisterSecurityCodeCallback callback;
    /**
     * Arrives through the "REGISTER_DATA" argument. securityCode is written into it each time
     * input completes.
     */
    private RegisterData registerData;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security_code, container, false);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            registerData = (RegisterData) getArguments().getSerializable("REGISTER_DATA");
        }

        if (registerData != null) {
            // The plus sign is added here. For example, areaCode "86" and phone "12345" show as
            // "+86 12345".
            mTvMobileNo.setText(String.format("+%s %s", registerData.areaCode, registerData.phone));
        }
    }

    @Override
    public Releasable createPresenter() {
        return newPresenter();
    }

    @Override
    public void onFragmentStart() {
        mPswtextSecurityCode.requestFocus();
    }

    @Override
    public void onFragmentStop() {
        // Each call replaces the input callback and the timer; an earlier timer is cancelled.
        mPswtextSecurityCode.setInputCallBack(new PswText.InputCallBack() {
            @Override
            public void onInputComplete(String securityCode) {
                // An empty code is ignored. After submitting, the field is cleared and refocused
                // so another code can be typed straight away.
                if (!TextUtils.isEmpty(securityCode)) {
                    registerData.securityCode = securityCode;
                    callback.submitSecurityCode(registerData);
                    mPswtextSecurityCode.clear();
                    mPswtextSecurityCode.requestFocus();
                }

            }
        });
        mTvSendSecurityCode.setEnabled(false);
        if (resendTimer != null) resendTimer.cancel();
        // Sixty seconds, ticking every second. onTick shows the remaining seconds and onFinish
        // turns the link back on.
        resendTimer = new ResendCountDownTimer(1000 * 60, 1000).start();
    }

    @Override
    public void onDestroy() {
        // Cancelled before the base teardown so no further tick or finish is delivered after the
        // fragment is destroyed.
        if (resendTimer != null) resendTimer.cancel();
        super.onDestroy();
    }

    public RegisterPresenter newPresenter() {
        return new RegisterPresenter(this, new RegisterModelImpl());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            callback = (RegisterSecurityCodeCallback) fragment;
        } else {
            callback = (RegisterSecurityCodeCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @OnClick({R.id.btn_cancel, R.id.tv_send_security_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // For example, with one entry on the back stack, cancel returns to the previous
                // screen; with none, the activity finishes.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.tv_send_security_code:
                RegisterPresenter presenter = (RegisterPresenter) getPresenter();
                // The countdown is not restarted here; only onFragmentStop starts it.
                presenter.sendVerificationCode(registerData);
                break;
        }
    }


    public interface RegisterSecurityCodeCallback {
        void submitSecurityCode(RegisterData registerData);
    }


    /**
     * Null until onFragmentStop first runs. Both places that cancel it check for null first.
     */
    private CountDownTimer resendTimer;

    /**
     * An inner class, so it reaches the fragment's mTvSendSecurityCode directly. The null checks
     * skip updates once unbinding has cleared that field.
     */
    private class ResendCountDownTimer extends CountDownTimer {
        ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvSendSecurityCode != null) {
                mTvSendSecurityCode.setEnabled(false);
                // The string comes from the application rather than the fragment, so it resolves
                // even if the fragment is detached. Seconds are truncated: 59,400 ms shows as 59.
                mTvSendSecurityCode.setText(ActivityManager.getInstance().getApplication().getString(R.string.fmt_second_until_to_resend_security_code2, MILLISECONDS.toSeconds(millisUntilFinished)));
            }
        }

        @Override
        public void onFinish() {
            if (mTvSendSecurityCode != null) {
                mTvSendSecurityCode.setEnabled(true);
                mTvSendSecurityCode.setText(ActivityManager.getInstance().getApplication().getString(R.string.fetch_security_code));
            }
        }
    }

}
