/*
 * Connects the UpdateDialogActivity fields to views in the given layout and routes clicks on the
 * close, cancel and confirm views to its onClick. The constructor looks up each view by id,
 * failing if one is absent or of the wrong type, and it keeps the three clickable views so that
 * unbind can later remove their listeners. unbind clears every field and listener and may run only
 * once.
 */
package com.pribevia.bizpay.business.setting;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class UpdateDialogActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private UpdateDialogActivity target;

  /**
   * Held only so that unbind can detach the click listeners after the target's fields are cleared.
   */
  private View ivCloseView;
  private View btnCancelView;
  private View btnConfirmView;

  public UpdateDialogActivity_ViewBinding(UpdateDialogActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageButton.class);
    ivCloseView = view;
    // DebouncingOnClickListener drops a click that follows too closely on an earlier one, then
    // passes the clicked view to onClick so that its id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType fails with the given description if the id is missing or the view is
    // of another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvDownloadSize = Utils.findRequiredViewAsType(source, R.id.tv_download_size, "field 'mTvDownloadSize'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mViewButtons = Utils.findRequiredViewAsType(source, R.id.view_buttons, "field 'mViewButtons'", LinearLayout.class);
    target.mViewContentParent = Utils.findRequiredViewAsType(source, R.id.view_content_parent, "field 'mViewContentParent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UpdateDialogActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvDownloadSize = null;
    target.mProgressBar = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
    target.mViewButtons = null;
    target.mViewContentParent = null;

    // Listeners are removed so that the views no longer call into the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
