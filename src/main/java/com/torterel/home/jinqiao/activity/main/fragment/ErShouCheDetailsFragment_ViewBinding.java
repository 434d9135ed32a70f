/*
 * ButterKnife binding for ErShouCheDetailsFragment. It assigns the banner and two web views to the
 * fragment's fields and sends debounced clicks on the tightclose view to the no-argument
 * onViewClicked. unbind clears those fields and the listener, and throws if it is called a second
 * time.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.banner.Banner;

public class ErShouCheDetailsFragment_ViewBinding implements Unbinder {
  private ErShouCheDetailsFragment target;

  /**
   * This view is held only so that unbind can remove its click listener.
   */
  private View tightcloseView;

  @UiThread
  public ErShouCheDetailsFragment_ViewBinding(final ErShouCheDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.webView_details = Utils.findRequiredViewAsType(source, R.id.webView_details, "field 'webView_details'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tightclose, "method 'onViewClicked'");
    tightcloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives no view, because tightclose is the only click target here.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErShouCheDetailsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.webView = null;
    target.webView_details = null;

    tightcloseView.setOnClickListener(null);
    tightcloseView = null;
  }
}
