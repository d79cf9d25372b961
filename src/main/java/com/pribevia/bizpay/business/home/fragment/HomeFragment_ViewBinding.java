/*
 * Connects HomeFragment to its layout. The constructor looks up each view by id, stores it in the
 * fragment's field after a type check, and gives the clickable ones a debouncing listener that
 * forwards each tap to onViewClicked. Those clickable views are also kept here so unbind can
 * detach their listeners. unbind sets the fragment's fields and these references to null and may
 * run only once; a second call throws IllegalStateException.
 */
package com.pribevia.bizpay.business.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.view.HomeBizAmountView;
import com.pribevia.bizpay.view.StatefulLayout;

/**
 * Holds the fragment and its clickable views from the constructor until unbind.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null at the start of unbind, which is how a repeated unbind
   * is detected.
   */
  private HomeFragment target;

  /**
   * Each of these clickable views is kept only so unbind can remove its listener.
   */
  private View viewQrCode;

  private View viewInput;

  private View viewRecordReceipts;

  private View viewReportForm;

  private View viewWallet;

  private View viewSaveCode;

  private View viewScan;

  private View viewSetting;

  private View viewClose;

  private View viewStoreName;

  private View viewChoiceCoin;

  /**
   * Each lookup goes through ButterKnife's findRequiredView, so a layout missing any of these ids
   * fails here with an IllegalStateException whose message includes the quoted field or method
   * text, rather than leaving a null field to fail later.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // For a clickable view, the order is: look it up once, cast it into the fragment field,
    // remember it for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_qrCode, "field 'ivQrCode' and method 'onViewClicked'");
    target.ivQrCode = Utils.castView(view, R.id.iv_qrCode, "field 'ivQrCode'", ImageView.class);
    viewQrCode = view;
    // DebouncingOnClickListener drops a tap that comes while an earlier one is still being
    // handled, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInputAmount = Utils.findRequiredViewAsType(source, R.id.tv_input_amount, "field 'tvInputAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_input, "field 'linearInput' and method 'onViewClicked'");
    target.linearInput = Utils.castView(view, R.id.linear_input, "field 'linearInput'", LinearLayout.class);
    viewInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_record_receipts, "field 'linearRecordReceipts' and method 'onViewClicked'");
    target.linearRecordReceipts = Utils.castView(view, R.id.linear_record_receipts, "field 'linearRecordReceipts'", LinearLayout.class);
    viewRecordReceipts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_report_form, "field 'linearReportForm' and method 'onViewClicked'");
    target.linearReportForm = Utils.castView(view, R.id.linear_report_form, "field 'linearReportForm'", LinearLayout.class);
    viewReportForm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_wallet, "field 'linearWallet' and method 'onViewClicked'");
    target.linearWallet = Utils.castView(view, R.id.linear_wallet, "field 'linearWallet'", LinearLayout.class);
    viewWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_save_code, "field 'linearSaveCode' and method 'onViewClicked'");
    target.linearSaveCode = Utils.castView(view, R.id.linear_save_code, "field 'linearSaveCode'", LinearLayout.class);
    viewSaveCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSaveCode = Utils.findRequiredViewAsType(source, R.id.tv_save_code, "field 'tvSaveCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_scan, "field 'linearScan' and method 'onViewClicked'");
    target.linearScan = Utils.castView(view, R.id.linear_scan, "field 'linearScan'", LinearLayout.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_setting, "field 'linearSetting' and method 'onViewClicked'");
    target.linearSetting = Utils.castView(view, R.id.linear_setting, "field 'linearSetting'", LinearLayout.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.amountView = Utils.findRequiredViewAsType(source, R.id.amountView, "field 'amountView'", HomeBizAmountView.class);
    target.statefulLayout = Utils.findRequiredViewAsType(source, R.id.statefulLayout, "field 'statefulLayout'", StatefulLayout.class);
    target.linearTips = Utils.findRequiredViewAsType(source, R.id.linear_tips, "field 'linearTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_name, "field 'tvStoreName' and method 'onViewClicked'");
    target.tvStoreName = Utils.castView(view, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    viewStoreName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    // linear_choice_coin gets only a listener; the fragment has no field for it, yet unbind still
    // detaches it through viewChoiceCoin.
    view = Utils.findRequiredView(source, R.id.linear_choice_coin, "method 'onViewClicked'");
    viewChoiceCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and then set to null before anything else, so a second unbind finds
    // null and throws.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the amountView checks in the fragment's currency listeners skip
    // any event that arrives later.
    target.tvTitle = null;
    target.ivQrCode = null;
    target.tvInputAmount = null;
    target.linearInput = null;
    target.linearRecordReceipts = null;
    target.linearReportForm = null;
    target.linearWallet = null;
    target.linearSaveCode = null;
    target.tvSaveCode = null;
    target.linearScan = null;
    target.linearSetting = null;
    target.amountView = null;
    target.statefulLayout = null;
    target.linearTips = null;
    target.ivClose = null;
    target.tvStoreName = null;
    target.rlContent = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer calls into the fragment.
    viewQrCode.setOnClickListener(null);
    viewQrCode = null;
    viewInput.setOnClickListener(null);
    viewInput = null;
    viewRecordReceipts.setOnClickListener(null);
    viewRecordReceipts = null;
    viewReportForm.setOnClickListener(null);
    viewReportForm = null;
    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewSaveCode.setOnClickListener(null);
    viewSaveCode = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewStoreName.setOnClickListener(null);
    viewStoreName = null;
    viewChoiceCoin.setOnClickListener(null);
    viewChoiceCoin = null;
  }
}
