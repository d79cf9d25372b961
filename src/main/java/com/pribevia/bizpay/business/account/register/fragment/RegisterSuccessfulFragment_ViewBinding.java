/*
 * Binds the success button of RegisterSuccessfulFragment and forwards its clicks, debounced, to
 * onViewClicked. unbind clears the field and the listener, and throws if the bindings were already
 * cleared.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class RegisterSuccessfulFragment_ViewBinding implements Unbinder {
  private RegisterSuccessfulFragment target;

  private View successButtonView;

  public RegisterSuccessfulFragment_ViewBinding(final RegisterSuccessfulFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_register_success, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_register_success, "field 'mBtnNext'", Button.class);
    // Kept so unbind can detach the click listener.
    successButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterSuccessfulFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnNext = null;

    successButtonView.setOnClickListener(null);
    successButtonView = null;
  }
}
