/*
 * Wires ForgetPwdActivity's fields and clicks to its inflated layout. The constructor looks up
 * each id in the source view, fails if a view is absent or of the wrong type, and stores it in the
 * matching activity field. For the four clickable views it also installs a debouncing listener
 * that forwards to onViewClicked. unbind reverses this once: it nulls the activity fields and
 * detaches those four listeners.
 */
package com.pribevia.bizpay.business.account.forget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private ForgetPwdActivity target;

    /**
     * These clickable views are kept only so unbind can detach their listeners.
     */
    private View viewCancel;
    private View viewMobileCode;
    private View viewSendCode;
    private View viewSubmit;

    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view is looked up once, cast into its field and given a listener, and the
        // same view object is remembered for unbind.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mIvCancel' and method 'onViewClicked'");
        target.mIvCancel = Utils.castView(view, R.id.btn_cancel, "field 'mIvCancel'", ImageView.class);
        viewCancel = view;
        // Every click the debouncing listener accepts goes to the single onViewClicked handler,
        // which dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_mobile_code, "field 'mTvCode' and method 'onViewClicked'");
        target.mTvCode = Utils.castView(view, R.id.tv_mobile_code, "field 'mTvCode'", TextView.class);
        viewMobileCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The text fields and the layout get no listeners, so they are only looked up and cast.
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'mEtPhone'", EditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.edt_security_code, "field 'mEtCode'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.edt_new_password, "field 'mEtPwd'", EditText.class);
        target.mEtPwdConfirm = Utils.findRequiredViewAsType(source, R.id.edt_new_password_confirm, "field 'mEtPwdConfirm'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send_security_code, "field 'mBtnSendCode' and method 'onViewClicked'");
        target.mBtnSendCode = Utils.castView(view, R.id.btn_send_security_code, "field 'mBtnSendCode'", Button.class);
        viewSendCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_forget_pwd, "field 'mLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is what the countdown timer's null checks detect after unbinding.
        target.mIvCancel = null;
        target.mTvCode = null;
        target.mEtPhone = null;
        target.mEtCode = null;
        target.mEtPwd = null;
        target.mEtPwdConfirm = null;
        target.mBtnSubmit = null;
        target.mBtnSendCode = null;
        target.mLinearLayout = null;

        // Listeners are removed from the remembered views so they no longer hold references back
        // to the activity.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewMobileCode.setOnClickListener(null);
        viewMobileCode = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewSendCode.setOnClickListener(null);
        viewSendCode = null;
    }
}
