/*
 * Binds LoginOrRegisterActivity's cancel, login and register views from the inflated layout in
 * ButterKnife's generated style. Each view is looked up by id, cast into its field, kept for
 * unbind, and given a DebouncingOnClickListener that forwards clicks to viewClickEvent. unbind
 * clears the fields and listeners and throws if called again.
 */
package com.pribevia.bizpay.business.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class LoginOrRegisterActivity_ViewBinding implements Unbinder {

    private LoginOrRegisterActivity target;

    private View cancelView;

    private View loginView;

    private View registerView;

    public LoginOrRegisterActivity_ViewBinding(final LoginOrRegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent, so a layout
        // missing any of these buttons breaks at bind time.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mIvCancel' and method 'viewClickEvent'");
        target.mIvCancel = Utils.castView(view, R.id.btn_cancel, "field 'mIvCancel'", ImageView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClickEvent(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnToLogin' and method 'viewClickEvent'");
        target.mBtnToLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnToLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClickEvent(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnToRegister' and method 'viewClickEvent'");
        target.mBtnToRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnToRegister'", Button.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClickEvent(v);
            }
        });
    }

    @Override
    public void unbind() {
        final LoginOrRegisterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes a repeated unbind hit the exception above
        // instead of acting on nulled views.
        this.target = null;

        target.mIvCancel = null;
        target.mBtnToLogin = null;
        target.mBtnToRegister = null;

        // Each listener captures the activity, so removing it drops that reference from the view.
        cancelView.setOnClickListener(null);
        cancelView = null;

        loginView.setOnClickListener(null);
        loginView = null;

        registerView.setOnClickListener(null);
        registerView = null;
    }

}
