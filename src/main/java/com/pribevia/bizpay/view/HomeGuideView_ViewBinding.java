/*
 * Binds HomeGuideView's four image fields and routes clicks on each image to its onViewClicked
 * method. The constructor looks up each view, casts it to the field type, and attaches a click
 * listener. It also keeps its own reference to each clicked view so unbind can detach the
 * listeners later. unbind clears both the host fields and these references, and may run only once.
 */
package com.pribevia.bizpay.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;

public class HomeGuideView_ViewBinding implements Unbinder {
  private HomeGuideView target;

  /**
   * Kept apart from the host's fields so unbind can still reach the views after it has nulled
   * those fields.
   */
  private View guide4View;
  private View guide3View;
  private View guide2View;
  private View guide1View;

  public HomeGuideView_ViewBinding(HomeGuideView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception using this description if the id is not in the
    // layout. castView then checks that the found view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_guide_4, "field 'ivGuide4' and method 'onViewClicked'");
    target.ivGuide4 = Utils.castView(view, R.id.iv_guide_4, "field 'ivGuide4'", ImageView.class);
    guide4View = view;
    // A DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap does
    // not hide two images in a row. Every listener forwards to the same host method, which reads
    // the view id to decide what to hide.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guide_3, "field 'ivGuide3' and method 'onViewClicked'");
    target.ivGuide3 = Utils.castView(view, R.id.iv_guide_3, "field 'ivGuide3'", ImageView.class);
    guide3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guide_2, "field 'ivGuide2' and method 'onViewClicked'");
    target.ivGuide2 = Utils.castView(view, R.id.iv_guide_2, "field 'ivGuide2'", ImageView.class);
    guide2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guide_1, "field 'ivGuide1' and method 'onViewClicked'");
    target.ivGuide1 = Utils.castView(view, R.id.iv_guide_1, "field 'ivGuide1'", ImageView.class);
    guide1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeGuideView target = this.target;
    // Throws on a second call, because the bindings were already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuide4 = null;
    target.ivGuide3 = null;
    target.ivGuide2 = null;
    target.ivGuide1 = null;

    // Detaching the listeners removes their references to the host view. The stored view
    // references are then dropped as well.
    guide4View.setOnClickListener(null);
    guide4View = null;
    guide3View.setOnClickListener(null);
    guide3View = null;
    guide2View.setOnClickListener(null);
    guide2View = null;
    guide1View.setOnClickListener(null);
    guide1View = null;
  }
}
