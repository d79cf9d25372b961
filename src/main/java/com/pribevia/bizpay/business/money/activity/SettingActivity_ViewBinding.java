/*
 * Connects SettingActivity's layout to the activity's fields and sends clicks on five rows to
 * target.onViewClicked, then undoes all of it in unbind. The constructor looks up each id in
 * source. A required lookup fails when the id is missing, and its description string names the
 * field or method that needed it. Each row keeps its View in a field here, so that unbind can
 * detach the listener it attached. Bindings are used once: construct, then call unbind a single
 * time.
 */
package com.pribevia.bizpay.business.money.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.view.DefaultToolbar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays set until unbind, and null afterwards marks the bindings as
   * cleared.
   */
  private SettingActivity target;

  /**
   * This field and the four after it hold the clickable rows. They exist only so unbind can remove
   * the listeners it set.
   */
  private View viewLinearAbout;

  private View viewLinearSetting;

  private View viewLinearLanguage;

  private View viewLinearMyCard;

  private View viewLinearPrintSetting;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.defaultToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'defaultToolbar'", DefaultToolbar.class);
    // linear_setting serves both as a field and as a click source, so it is found once as a plain
    // View, cast for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.linear_setting, "field 'linearSetting' and method 'onViewClicked'");
    target.linearSetting = Utils.castView(view, R.id.linear_setting, "field 'linearSetting'", LinearLayout.class);
    viewLinearSetting = view;
    // All five rows share one onViewClicked handler and pass the clicked View. The activity must
    // tell the rows apart by the view's id. DebouncingOnClickListener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_about, "field 'linearAbout' and method 'onViewClicked'");
    target.linearAbout = Utils.castView(view, R.id.linear_about, "field 'linearAbout'", LinearLayout.class);
    viewLinearAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_my_card, "field 'linearMyCard' and method 'onViewClicked'");
    target.linearMyCard = Utils.castView(view, R.id.linear_my_card, "field 'linearMyCard'", LinearLayout.class);
    viewLinearMyCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_language, "field 'linearLanguage' and method 'onViewClicked'");
    target.linearLanguage = Utils.castView(view, R.id.linear_language, "field 'linearLanguage'", LinearLayout.class);
    viewLinearLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    // The print-setting row gets a click handler but no field on target, so unbind has no target
    // field to null for it.
    view = Utils.findRequiredView(source, R.id.linear_print_setting, "method 'onViewClicked'");
    viewLinearPrintSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released while the activity object
    // still exists.
    target.defaultToolbar = null;
    target.linearSetting = null;
    target.linearAbout = null;
    target.tvAppVersion = null;
    target.linearMyCard = null;
    target.linearLanguage = null;
    target.tvLanguage = null;

    // The anonymous listeners hold the activity. Removing them keeps the views from holding the
    // activity after unbind.
    viewLinearSetting.setOnClickListener(null);
    viewLinearSetting = null;
    viewLinearAbout.setOnClickListener(null);
    viewLinearAbout = null;
    viewLinearMyCard.setOnClickListener(null);
    viewLinearMyCard = null;
    viewLinearLanguage.setOnClickListener(null);
    viewLinearLanguage = null;
    viewLinearPrintSetting.setOnClickListener(null);
    viewLinearPrintSetting = null;
  }
}
