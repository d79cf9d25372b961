/*
 * Sets the holder's single text view from tv_coin_type and clears it in unbind. A second unbind
 * throws.
 */
package com.pribevia.bizpay.business.money.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class PopupChoiceCoinAdapter$PopupChoiceHolder_ViewBinding implements Unbinder {
  private PopupChoiceCoinAdapter.PopupChoiceHolder target;

  public PopupChoiceCoinAdapter$PopupChoiceHolder_ViewBinding(
      PopupChoiceCoinAdapter.PopupChoiceHolder target, View source) {
    this.target = target;

    // Although named item, this field is a TextView and not a data entry.
    target.item = Utils.findRequiredViewAsType(source, R.id.tv_coin_type, "field 'item'", TextView.class);
  }

  @Override
  public void unbind() {
    PopupChoiceCoinAdapter.PopupChoiceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
  }
}
