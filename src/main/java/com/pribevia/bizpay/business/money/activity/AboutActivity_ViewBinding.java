/*
 * Puts the about screen's toolbar and check-update button into the activity's fields, and sends
 * clicks on the button to viewClickEvent through a debouncing listener. unbind undoes this by
 * clearing the fields and detaching the listener; a second call throws IllegalStateException.
 */
package com.pribevia.bizpay.business.money.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.view.DefaultToolbar;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept so that unbind can remove the click listener after target has been set to null.
   */
  private View checkUpdateView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.defaultToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'defaultToolbar'", DefaultToolbar.class);
    // Looked up once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_check_update, "field 'mBtnCheckUpdate' and method 'viewClickEvent'");
    target.mBtnCheckUpdate = Utils.castView(view, R.id.btn_check_update, "field 'mBtnCheckUpdate'", Button.class);
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClickEvent(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A null target means unbind already ran, because it is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultToolbar = null;
    target.mBtnCheckUpdate = null;

    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
  }
}
