/*
 * Binds RegisterInputPhoneFragment's view fields to views found by id in its layout and routes
 * clicks on the next, cancel and area-code views to its onViewClicked. Each required lookup throws
 * if the id is missing or the view has the wrong type, quoting the field description in the
 * message. unbind reverses this once: it nulls the fragment's four fields, removes the three click
 * listeners and drops its own references. A second call throws IllegalStateException.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class RegisterInputPhoneFragment_ViewBinding implements Unbinder {
    private RegisterInputPhoneFragment target;

    /**
     * These three references are kept only so unbind can remove the listeners set on those views.
     */
    private View viewNextStep;
    private View viewCancel;
    private View viewMobileCode;

    public RegisterInputPhoneFragment_ViewBinding(final RegisterInputPhoneFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mTvNext' and method 'onViewClicked'");
        target.mTvNext = Utils.castView(view, R.id.btn_next_step, "field 'mTvNext'", TextView.class);
        viewNextStep = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mIvCancel' and method 'onViewClicked'");
        target.mIvCancel = Utils.castView(view, R.id.btn_cancel, "field 'mIvCancel'", ImageView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The mobile number field has no click handler, so it is found and cast in one step and no
        // reference to it is kept.
        target.mEdtMobileNo = Utils.findRequiredViewAsType(source, R.id.edt_mobile_no, "field 'mEdtMobileNo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_mobile_code, "field 'mTvCode' and method 'onViewClicked'");
        target.mTvCode = Utils.castView(view, R.id.tv_mobile_code, "field 'mTvCode'", TextView.class);
        viewMobileCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterInputPhoneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so the null check above catches any repeated call.
        this.target = null;

        target.mTvNext = null;
        target.mIvCancel = null;
        target.mEdtMobileNo = null;
        target.mTvCode = null;

        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewMobileCode.setOnClickListener(null);
        viewMobileCode = null;
    }
}
