/*
 * Connects HomeBizAmountView's annotated fields to the child views of an inflated layout, and
 * disconnects them again. The constructor fills each field by id from the source view. unbind
 * clears the same fields and forgets the target, so it can run only once per binding.
 */
package com.pribevia.bizpay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.widget.NumberCoinTextView;

public class HomeBizAmountView_ViewBinding implements Unbinder {
  private HomeBizAmountView target;

  public HomeBizAmountView_ViewBinding(HomeBizAmountView target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the described field if the id is missing or
    // the view has a different type. A layout that lacks any of these eight ids therefore cannot
    // be bound.
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.ivCurrEth = Utils.findRequiredViewAsType(source, R.id.iv_curr_eth, "field 'ivCurrEth'", ImageView.class);
    target.tvCurrEth = Utils.findRequiredViewAsType(source, R.id.tv_curr_eth, "field 'tvCurrEth'", TextView.class);
    target.linearChoiceCoin = Utils.findRequiredViewAsType(source, R.id.linear_choice_coin, "field 'linearChoiceCoin'", LinearLayout.class);
    target.tvCurrUnit = Utils.findRequiredViewAsType(source, R.id.tv_curr_unit, "field 'tvCurrUnit'", TextView.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    target.linearNumber = Utils.findRequiredViewAsType(source, R.id.linear_number, "field 'linearNumber'", LinearLayout.class);
    target.numberCoinTextView = Utils.findRequiredViewAsType(source, R.id.numberText, "field 'numberCoinTextView'", NumberCoinTextView.class);
  }

  @Override
  public void unbind() {
    HomeBizAmountView target = this.target;
    // A second call finds the target already cleared and throws, instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the host view's fields are null, so its setters would fail if called again.
    target.tvStoreName = null;
    target.ivCurrEth = null;
    target.tvCurrEth = null;
    target.linearChoiceCoin = null;
    target.tvCurrUnit = null;
    target.tvServiceCharge = null;
    target.linearNumber = null;
    target.numberCoinTextView = null;
  }
}
