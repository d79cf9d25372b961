/*
 * Wires RegisterSecurityCodeFragment's four view fields to the layout by id and forwards clicks on
 * the resend link and the cancel button to its onViewClicked. A missing id or a wrong view type
 * makes a lookup throw with the quoted field name. unbind works once: it nulls the fields, which
 * the countdown timer checks before updating the link, and removes both listeners. A repeat call
 * throws IllegalStateException.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.widget.PswText;

public class RegisterSecurityCodeFragment_ViewBinding implements Unbinder {
    private RegisterSecurityCodeFragment target;

    private View viewSendSecurityCode;
    private View viewCancel;

    public RegisterSecurityCodeFragment_ViewBinding(final RegisterSecurityCodeFragment target, View source) {
        this.target = target;

        View view;
        // The code field and the number label take no clicks, so no extra reference is kept for
        // them.
        target.mPswtextSecurityCode = Utils.findRequiredViewAsType(source, R.id.pswtext_security_code, "field 'mPswtextSecurityCode'", PswText.class);
        target.mTvMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_mobile_no, "field 'mTvMobileNo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_send_security_code, "field 'mTvSendSecurityCode' and method 'onViewClicked'");
        target.mTvSendSecurityCode = Utils.castView(view, R.id.tv_send_security_code, "field 'mTvSendSecurityCode'", TextView.class);
        viewSendSecurityCode = view;
        // Debounced, so rapid repeat taps on resend reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnGoBack' and method 'onViewClicked'");
        target.mBtnGoBack = Utils.castView(view, R.id.btn_cancel, "field 'mBtnGoBack'", ImageView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterSecurityCodeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPswtextSecurityCode = null;
        target.mTvMobileNo = null;
        target.mTvSendSecurityCode = null;
        target.mBtnGoBack = null;

        // After this, taps on resend or cancel no longer reach the fragment.
        viewSendSecurityCode.setOnClickListener(null);
        viewSendSecurityCode = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
