/*
 * Connects RegisterPwdSetupFragment's fields to the layout views by id and forwards clicks on the
 * next-step and visibility buttons to its onViewClicked. Lookups throw when an id is missing or
 * the view has another type, naming the field in the message. unbind may run only once: it nulls
 * the four fields, removes both click listeners and clears its own references. A repeat call
 * throws IllegalStateException.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.widget.GridPasswordView;

public class RegisterPwdSetupFragment_ViewBinding implements Unbinder {
    private RegisterPwdSetupFragment target;

    private View viewNextStep;
    private View viewPwdVisibility;

    public RegisterPwdSetupFragment_ViewBinding(final RegisterPwdSetupFragment target, View source) {
        this.target = target;

        View view;
        // The root layout gets no listener here; the fragment uses it as the anchor for the keypad
        // popup and as the view passed when hiding the soft keyboard.
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'mRelativeLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mTvNext' and method 'onViewClicked'");
        target.mTvNext = Utils.castView(view, R.id.btn_next_step, "field 'mTvNext'", TextView.class);
        viewNextStep = view;
        // Debounced, so rapid repeat taps on next step reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The password grid is bound without a click listener; the fragment installs its own
        // click, focus and touch listeners on it in onFragmentStart.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEditText'", GridPasswordView.class);
        view = Utils.findRequiredView(source, R.id.btn_pwd_visibility, "field 'mIbPwdVisibility' and method 'onViewClicked'");
        target.mIbPwdVisibility = Utils.castView(view, R.id.btn_pwd_visibility, "field 'mIbPwdVisibility'", ImageButton.class);
        viewPwdVisibility = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterPwdSetupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRelativeLayout = null;
        target.mTvNext = null;
        target.mEditText = null;
        target.mIbPwdVisibility = null;

        // Removing the listeners stops later clicks from reaching the fragment once the binding is
        // released.
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
        viewPwdVisibility.setOnClickListener(null);
        viewPwdVisibility = null;
    }
}
