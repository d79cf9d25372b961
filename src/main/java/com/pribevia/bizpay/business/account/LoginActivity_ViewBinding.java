/*
 * Wires LoginActivity's fields and click handling to its inflated layout in ButterKnife's
 * generated style. The constructor looks up each required view by id and casts it into the
 * matching field. For the four clickable views it also attaches a DebouncingOnClickListener that
 * forwards to viewClickEvent, and keeps those views so unbind can detach them. unbind clears the
 * target's fields and listeners, and throws if called a second time.
 */
package com.pribevia.bizpay.business.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class LoginActivity_ViewBinding implements Unbinder {

    private LoginActivity target;

    /**
     * Kept only so unbind can remove the listener; the same holds for the three View fields below.
     */
    private View cancelView;

    private View loginView;

    private View mobileCodeView;

    private View forgetPwdView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mIvCancel' and method 'viewClickEvent'");
        target.mIvCancel = Utils.castView(view, R.id.btn_cancel, "field 'mIvCancel'", ImageView.class);
        cancelView = view;
        // The debouncing listener drops a click that arrives too soon after the previous one, so a
        // quick double tap on login sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClickEvent(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'viewClickEvent'");
        target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClickEvent(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_mobile_code, "field 'mTvCode' and method 'viewClickEvent'");
        target.mTvCode = Utils.castView(view, R.id.tv_mobile_code, "field 'mTvCode'", TextView.class);
        mobileCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClickEvent(v);
            }
        });

        // The two text fields get no listener here; the activity sets its own focus and touch
        // listeners on the password field.
        target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.edt_login_account, "field 'mEtAccount'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.edt_login_pwd, "field 'mEtPassword'", EditText.class);

        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd' and method 'viewClickEvent'");
        target.mTvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClickEvent(v);
            }
        });

        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'mRelativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        final LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later call hit the exception above.
        this.target = null;

        target.mIvCancel = null;
        target.mLoginBtn = null;
        target.mTvCode = null;
        target.mEtAccount = null;
        target.mEtPassword = null;
        target.mTvForgetPwd = null;
        target.mRelativeLayout = null;

        // Each anonymous listener captures the activity, so removing it drops that reference from
        // the view.
        cancelView.setOnClickListener(null);
        cancelView = null;

        loginView.setOnClickListener(null);
        loginView = null;

        mobileCodeView.setOnClickListener(null);
        mobileCodeView = null;

        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
    }

}
