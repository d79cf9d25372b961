/*
 * ButterKnife binding for GuideActivity: the constructor looks up the pager and the indicator in
 * the source view by id and type and stores them in the activity's fields, and unbind sets them to
 * null.
 */
package com.pribevia.bizpay.business;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.widget.BannerIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mBannerIndicator'", BannerIndicator.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBannerIndicator = null;
  }
}
