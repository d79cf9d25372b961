/*
 * Fills the notice activity's three TextView fields from the given root view. Clicks on the
 * complete and print views go to onViewClicked, each through its own debouncing listener, and the
 * handler tells them apart by id. unbind clears the fields and both listeners, and throws
 * IllegalStateException if it is called a second time.
 */
package com.pribevia.bizpay.business.money.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class AccountNoticeDialogActivity_ViewBinding implements Unbinder {
  private AccountNoticeDialogActivity target;

  /**
   * Kept, like printView, so that unbind can remove the listener without going through target.
   */
  private View completeView;

  private View printView;

  public AccountNoticeDialogActivity_ViewBinding(final AccountNoticeDialogActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view in turn: first the complete view, then the print view.
    View view;
    target.tvPaySuccessTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_tips, "field 'tvPaySuccessTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = Utils.castView(view, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Reassigned only after completeView has kept the first view, so that view keeps its listener
    // and can still be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.tv_print, "field 'tvPrint' and method 'onViewClicked'");
    target.tvPrint = Utils.castView(view, R.id.tv_print, "field 'tvPrint'", TextView.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AccountNoticeDialogActivity target = this.target;
    // A null target means bindings were already cleared, because target is set to null on the next
    // line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPaySuccessTips = null;
    target.tvComplete = null;
    target.tvPrint = null;

    completeView.setOnClickListener(null);
    completeView = null;
    printView.setOnClickListener(null);
    printView = null;
  }
}
