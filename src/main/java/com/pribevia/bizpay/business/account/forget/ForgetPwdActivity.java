/*
 * Drives the forgot-password screen: the user picks an area code, types a phone number, asks for
 * an SMS code, then enters that code and a new password twice. Every click goes through
 * onViewClicked. It reads the fields and passes the values to the presenter, which reports back
 * through showAreaCodes, onSmsCodeSent and onResetSucceeded. The last picked area row is held in
 * selectedAreaIndex so the dialog reopens with it marked. After a code is sent, a 60-second
 * countdown disables the send button and shows the seconds left.
 */
package com.pribevia.bizpay.business.account.forget;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.base.BaseActivity;
import com.pribevia.bizpay.base.mvp.ActivityManager;
import com.pribevia.bizpay.base.mvp.Releasable;
import com.pribevia.bizpay.data.bean.ActionItem;
import com.pribevia.bizpay.widget.dialog.BottomSelectActionDialog;

import java.util.List;

public class ForgetPwdActivity extends BaseActivity
        implements ForgetPwdView {

    @BindView(R.id.btn_cancel)
    ImageView mIvCancel;
    @BindView(R.id.tv_mobile_code)
    TextView mTvCode;
    @BindView(R.id.edt_phone_number)
    EditText mEtPhone;
    @BindView(R.id.edt_security_code)
    EditText mEtCode;
    @BindView(R.id.edt_new_password)
    EditText mEtPwd;
    @BindView(R.id.edt_new_password_confirm)
    EditText mEtPwdConfirm;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.btn_send_security_code)
    Button mBtnSendCode;
    @BindView(R.id.ll_forget_pwd)
    LinearLayout mLinearLayout;

    /**
     * Position of the last area code picked in the dialog. It starts at 0, is sent to the
     * presenter so the reopened dialog marks that row, and is updated by the dialog's selection
     * callback.
     */
    private int selectedAreaIndex;

    public ForgetPwdPresenter buildPresenter() {
        return new ForgetPwdPresenter(this, new ForgetPwdModel());
    }

    @Override
    public Releasable createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onReady() {
        // The layout listener is added only while the confirm field has focus and removed when
        // focus leaves, so each add is paired with a remove.
        mEtPwdConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addLayoutListener(mLinearLayout, mBtnSubmit);
                } else {
                    removeLayoutListener(mLinearLayout);
                }
            }
        });
    }

    @Override
    public void initView() {
        setCheckLoginOnResume(false);
    }

    @Override
    public void initData() {
        mEtPhone.requestFocus();
    }

    @OnClick({
            R.id.btn_cancel,
            R.id.btn_send_security_code,
            R.id.btn_submit,
            R.id.tv_mobile_code
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_send_security_code:
                // Stops before sending if no phone number was typed.
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    showError(mEtPhone, getString(R.string.toast_username_is_empty));
                    return;
                }
                String phoneNumber = mEtPhone.getText().toString();
                // Drops the first character of the area label, which showAreaCodes sets to begin
                // at '+', so '+44' yields '44'. The label must hold at least one character, or
                // substring throws.
                String zoneCode = mTvCode.getText()
                        .toString()
                        .substring(1, mTvCode.getText().toString().length());
                ((ForgetPwdPresenter) getPresenter()).sendSecurityCode(zoneCode, phoneNumber);
                break;
            case R.id.btn_submit:
                // validateForm returns true when a check fails, so true here means stop without
                // calling the presenter.
                if (validateForm()) {
                    return;
                }
                String phone = mEtPhone.getText().toString();
                String pwdNew = mEtPwd.getText().toString();
                String code = mEtCode.getText().toString();
                ((ForgetPwdPresenter) getPresenter()).resetPassword(phone, pwdNew, code);
                break;
            case R.id.tv_mobile_code:
                ((ForgetPwdPresenter) getPresenter()).showAreaCodeDialog(selectedAreaIndex);
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, showing its message and returning
     * true. It returns false only when every check passes.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            showError(mEtPhone, getString(R.string.toast_username_is_empty));
            return true;
        }
        if (TextUtils.isEmpty(mEtCode.getText().toString())) {
            showError(mEtPhone, getString(R.string.hint_input_security_code));
            return true;
        }
        if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
            showError(mEtPhone, getString(R.string.toast_password_is_empty));
            return true;
        }
        // The password must be 6 to 16 characters inclusive: 5 fails, 6 and 16 pass, 17 fails.
        if (mEtPwd.getText().length() < 6 || mEtPwd.getText().length() > 16) {
            showError(mEtPhone, getString(R.string.hint_new_password));
            return true;
        }
        if (TextUtils.isEmpty(mEtPwdConfirm.getText().toString())) {
            showError(mEtPhone, getString(R.string.hint_confirm_new_password));
            return true;
        }
        if (!TextUtils.equals(mEtPwd.getText(), mEtPwdConfirm.getText())) {
            showError(mEtPhone, getString(R.string.entered_passwords_differ));
            return true;
        }
        return false;
    }

    /**
     * 显示区号选择对话框
     * @param areaCodes 区号资料集合
     */
    @Override
    public void showAreaCodes(List<ActionItem> areaCodes) {
        BottomSelectActionDialog dialog = new BottomSelectActionDialog(this, new BottomSelectActionDialog.OnActionSelectListener() {
            @Override
            public void onActionSelected(String name, int position) {
                selectedAreaIndex = position;
                // Keeps the label from its '+' onward, so 'Name +44' becomes '+44'. The send-code
                // branch later strips this text of its '+'.
                mTvCode.setText(name.substring(name.indexOf("+"), name.length()));
            }
        });
        // Passing the current index makes the dialog open with the previous choice marked.
        dialog.setItems(areaCodes, selectedAreaIndex);
        dialog.show();

    }

    @Override
    public void onSmsCodeSent() {
        // Counts down 60 s in 1 s steps, and each call to onSmsCodeSent starts a new timer.
        new SecurityCodeTimer(60 * 1000, 1000).start();
    }

    /**
     * Disables the send button and shows the seconds left on each tick, then re-enables it with
     * its normal label at the end. The null checks skip the update once the views have been
     * unbound.
     */
    private class SecurityCodeTimer extends CountDownTimer {

        SecurityCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mBtnSendCode != null) {
                mBtnSendCode.setEnabled(true);
                mBtnSendCode.setText(ActivityManager.getInstance()
                        .getApplication().getString(R.string.fetch_security_code));
            }
        }

        @Override
        public void onTick(long l) {
            if (mBtnSendCode != null) {
                mBtnSendCode.setEnabled(false);
                // Whole seconds left, by integer division: 42300 ms shows 42.
                mBtnSendCode.setText(ActivityManager.getInstance()
                        .getApplication()
                        .getString(R.string.fmt_second_until_to_resend_security_code,
                                l / 1000));
            }
        }
    }

    @Override
    public void onResetSucceeded() {
        finish();
    }
}
