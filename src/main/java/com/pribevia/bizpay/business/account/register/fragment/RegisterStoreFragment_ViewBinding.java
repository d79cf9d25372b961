/*
 * Binds RegisterStoreFragment's views from an inflated layout. Clicks on the next button and the
 * currency row go to onViewClicked through debouncing listeners. The two clickable views are kept
 * so unbind can detach their listeners. unbind also clears every bound field and may run only
 * once.
 */
package com.pribevia.bizpay.business.account.register.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class RegisterStoreFragment_ViewBinding implements Unbinder {
  private RegisterStoreFragment target;

  private View nextStepView;

  private View storeCashierView;

  public RegisterStoreFragment_ViewBinding(final RegisterStoreFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing from the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.btn_next_step, "field 'mTvNext'", TextView.class);
    // Kept so unbind can remove the click listener.
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edt_store_name, "field 'mEditText'", EditText.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_store_name_length, "field 'mTvCount'", TextView.class);
    target.mCurrencyName = Utils.findRequiredViewAsType(source, R.id.tv_store_cashier_name, "field 'mCurrencyName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_store_cashier, "field 'mRlCashier' and method 'onViewClicked'");
    target.mRlCashier = Utils.castView(view, R.id.rl_store_cashier, "field 'mRlCashier'", RelativeLayout.class);
    storeCashierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNext = null;
    target.mEditText = null;
    target.mTvCount = null;
    target.mCurrencyName = null;
    target.mRlCashier = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
    storeCashierView.setOnClickListener(null);
    storeCashierView = null;
  }
}
