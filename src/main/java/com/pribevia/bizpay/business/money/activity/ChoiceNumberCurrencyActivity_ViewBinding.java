/*
 * Assigns the currency picker's toolbar, recycler view and stateful layout from the root view, and
 * sets them back to null in unbind. No click listeners are bound here, so unbind only clears
 * fields; a second call throws IllegalStateException.
 */
package com.pribevia.bizpay.business.money.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.view.DefaultToolbar;
import com.pribevia.bizpay.view.StatefulLayout;

public class ChoiceNumberCurrencyActivity_ViewBinding implements Unbinder {
  private ChoiceNumberCurrencyActivity target;

  public ChoiceNumberCurrencyActivity_ViewBinding(ChoiceNumberCurrencyActivity target,
      View source) {
    this.target = target;

    target.defaultToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'defaultToolbar'", DefaultToolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.statefulLayout = Utils.findRequiredViewAsType(source, R.id.statefulLayout, "field 'statefulLayout'", StatefulLayout.class);
  }

  @Override
  public void unbind() {
    ChoiceNumberCurrencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind fails the null check above.
    this.target = null;

    target.defaultToolbar = null;
    target.mRecyclerView = null;
    target.statefulLayout = null;
  }
}
