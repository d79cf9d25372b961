/*
 * Connects WalletSelectViewHolder's three view fields to the views in its row layout and releases
 * them again; the constructor does the lookups and unbind clears them.
 */
package com.pribevia.bizpay.widget.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class WalletSelectViewHolder_ViewBinding implements Unbinder {
  private WalletSelectViewHolder target;

  public WalletSelectViewHolder_ViewBinding(WalletSelectViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is not found under source.
    target.tvWalletName = Utils.findRequiredViewAsType(source, R.id.tv_wallet_name, "field 'tvWalletName'", TextView.class);
    target.viewLineDivider = Utils.findRequiredView(source, R.id.view_line_divider, "field 'viewLineDivider'");
    target.mItemView = Utils.findRequiredViewAsType(source, R.id.mItemView, "field 'mItemView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WalletSelectViewHolder target = this.target;
    // target is nulled below, so calling unbind a second time reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvWalletName = null;
    target.viewLineDivider = null;
    target.mItemView = null;
  }
}
