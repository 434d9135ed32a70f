/*
 * ButterKnife binding for ShoppingDetailsFragment. It assigns nine views: two web views, the
 * banner, the three choose_after texts with their container, and the shoucang label and image.
 * Debounced clicks on the shoucang and choose views go to onViewClicked(View). unbind clears all
 * nine fields and both listeners and may run only once.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.banner.Banner;

public class ShoppingDetailsFragment_ViewBinding implements Unbinder {
  private ShoppingDetailsFragment target;

  private View shoucangView;
  private View chooseView;

  @UiThread
  public ShoppingDetailsFragment_ViewBinding(final ShoppingDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // The field webViewDetails maps to the id webView_details. The quoted string names the field
    // in the error thrown if the view is missing.
    target.webViewDetails = Utils.findRequiredViewAsType(source, R.id.webView_details, "field 'webViewDetails'", WebView.class);
    target.chooseAfterTitle = Utils.findRequiredViewAsType(source, R.id.choose_after_title, "field 'chooseAfterTitle'", TextView.class);
    target.chooseAfterNumber = Utils.findRequiredViewAsType(source, R.id.choose_after_number, "field 'chooseAfterNumber'", TextView.class);
    target.chooseAfterMoney = Utils.findRequiredViewAsType(source, R.id.choose_after_money, "field 'chooseAfterMoney'", TextView.class);
    target.chooseAfter = Utils.findRequiredViewAsType(source, R.id.choose_after, "field 'chooseAfter'", LinearLayout.class);
    // textShoucang and shoucangImg are only fields; the click target is the separate shoucang view
    // bound below.
    target.textShoucang = Utils.findRequiredViewAsType(source, R.id.text_shoucang, "field 'textShoucang'", TextView.class);
    target.shoucangImg = Utils.findRequiredViewAsType(source, R.id.shoucang_img, "field 'shoucangImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.shoucang, "method 'onViewClicked'");
    shoucangView = view;
    // Both click targets share onViewClicked, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose, "method 'onViewClicked'");
    chooseView = view;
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
    ShoppingDetailsFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.banner = null;
    target.webViewDetails = null;
    target.chooseAfterTitle = null;
    target.chooseAfterNumber = null;
    target.chooseAfterMoney = null;
    target.chooseAfter = null;
    target.textShoucang = null;
    target.shoucangImg = null;

    // Each listener captures the fragment through target, so detaching it releases that reference.
    shoucangView.setOnClickListener(null);
    shoucangView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}
