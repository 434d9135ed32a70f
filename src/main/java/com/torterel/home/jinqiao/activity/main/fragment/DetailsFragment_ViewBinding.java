/*
 * ButterKnife binding for DetailsFragment. The constructor looks up the banner, mobile input,
 * image and web view in the source view and assigns them to the fragment's fields. It routes
 * clicks on three views to onViewClicked through debouncing listeners. unbind reverses this,
 * clearing the fields and the listeners, and may run only once.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.banner.Banner;

public class DetailsFragment_ViewBinding implements Unbinder {
  private DetailsFragment target;

  /**
   * The click-bound views are kept here only so that unbind can detach their listeners.
   */
  private View toBuyCarXuzhiView;
  private View yuyueView;
  private View toAllCanshuView;

  @UiThread
  public DetailsFragment_ViewBinding(final DetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted text
    // names the field in that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.zhidaojiaImgDt = Utils.findRequiredViewAsType(source, R.id.zhidaojiaImgDt, "field 'zhidaojiaImgDt'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.toBuyCarXuzhi, "method 'onViewClicked'");
    toBuyCarXuzhiView = view;
    // A debouncing listener lets a rapid double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed along, so one handler method serves all three views.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuyue, "method 'onViewClicked'");
    yuyueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toAllCanshu, "method 'onViewClicked'");
    toAllCanshuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.mobile = null;
    target.zhidaojiaImgDt = null;
    target.webView = null;

    // Removing each listener drops its reference to the fragment, which it holds through the final
    // target.
    toBuyCarXuzhiView.setOnClickListener(null);
    toBuyCarXuzhiView = null;
    yuyueView.setOnClickListener(null);
    yuyueView = null;
    toAllCanshuView.setOnClickListener(null);
    toAllCanshuView = null;
  }
}
