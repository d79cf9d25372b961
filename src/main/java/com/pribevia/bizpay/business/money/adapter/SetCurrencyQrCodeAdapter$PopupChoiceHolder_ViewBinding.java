/*
 * Fills four views of SetCurrencyQrCodeAdapter's row holder from the row's root view: the icon,
 * the name, the short label and the select mark. unbind clears them again. Each lookup fails if
 * its id is missing or has a different view type.
 */
package com.pribevia.bizpay.business.money.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class SetCurrencyQrCodeAdapter$PopupChoiceHolder_ViewBinding implements Unbinder {
  private SetCurrencyQrCodeAdapter.PopupChoiceHolder target;

  public SetCurrencyQrCodeAdapter$PopupChoiceHolder_ViewBinding(
      SetCurrencyQrCodeAdapter.PopupChoiceHolder target, View source) {
    this.target = target;

    target.ivNumberCoinIcon = Utils.findRequiredViewAsType(source, R.id.iv_number_coin_icon, "field 'ivNumberCoinIcon'", ImageView.class);
    target.tvNumberCoinName = Utils.findRequiredViewAsType(source, R.id.tv_number_coin_name, "field 'tvNumberCoinName'", TextView.class);
    target.tvNumberCoinSimple = Utils.findRequiredViewAsType(source, R.id.tv_number_coin_simple, "field 'tvNumberCoinSimple'", TextView.class);
    // The select mark is bound like the other views. The holder shows or hides it according to
    // each entry's isSelect value.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    SetCurrencyQrCodeAdapter.PopupChoiceHolder target = this.target;
    // Clearing target first turns any later unbind call into the exception above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNumberCoinIcon = null;
    target.tvNumberCoinName = null;
    target.tvNumberCoinSimple = null;
    target.ivSelect = null;
  }
}
