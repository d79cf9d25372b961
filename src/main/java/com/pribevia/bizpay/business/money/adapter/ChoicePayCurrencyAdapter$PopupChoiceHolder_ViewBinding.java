/*
 * Fills the three row views of ChoicePayCurrencyAdapter's PopupChoiceHolder from the row's root
 * view, and clears them again in unbind. Each lookup fails if its id is missing from
 * item_choice_pay_currency or has a different view type.
 */
package com.pribevia.bizpay.business.money.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class ChoicePayCurrencyAdapter$PopupChoiceHolder_ViewBinding implements Unbinder {
  private ChoicePayCurrencyAdapter.PopupChoiceHolder target;

  public ChoicePayCurrencyAdapter$PopupChoiceHolder_ViewBinding(
      ChoicePayCurrencyAdapter.PopupChoiceHolder target, View source) {
    this.target = target;

    target.ivNumberCoinIcon = Utils.findRequiredViewAsType(source, R.id.iv_number_coin_icon, "field 'ivNumberCoinIcon'", ImageView.class);
    target.tvNumberCoinName = Utils.findRequiredViewAsType(source, R.id.tv_number_coin_name, "field 'tvNumberCoinName'", TextView.class);
    target.tvNumberCoinSimple = Utils.findRequiredViewAsType(source, R.id.tv_number_coin_simple, "field 'tvNumberCoinSimple'", TextView.class);
  }

  @Override
  public void unbind() {
    ChoicePayCurrencyAdapter.PopupChoiceHolder target = this.target;
    // The held target doubles as a used-once flag: once it is cleared, any further unbind call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNumberCoinIcon = null;
    target.tvNumberCoinName = null;
    target.tvNumberCoinSimple = null;
  }
}
