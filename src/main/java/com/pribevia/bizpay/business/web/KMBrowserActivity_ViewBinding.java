/*
 * Binds the activity's views: the constructor finds the toolbar, WebView and progress bar in the
 * given view by id and writes them into the activity's fields, and unbind clears those fields
 * again.
 */
package com.pribevia.bizpay.business.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribevia.bizpay.R;
import com.pribevia.bizpay.view.DefaultToolbar;

public class KMBrowserActivity_ViewBinding implements Unbinder {
  private KMBrowserActivity target;

  public KMBrowserActivity_ViewBinding(KMBrowserActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // goes into that error.
    target.defaultToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'defaultToolbar'", DefaultToolbar.class);
    target.mWvBrowser = Utils.findRequiredViewAsType(source, R.id.wv_browser, "field 'mWvBrowser'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    KMBrowserActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultToolbar = null;
    target.mWvBrowser = null;
    target.mProgressBar = null;
  }
}
