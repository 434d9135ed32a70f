/*
 * Binds ErShouCheDetailsActivity. Its tab strip, pager, text_shoucang text view and shoucang_img
 * image become fields, while four views, among them the back image, get debounced listeners
 * forwarding to target.onViewClicked. Those four views are held here so unbind can remove the
 * listeners after nulling the fields.
 */
package com.torterel.home.jinqiao.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class ErShouCheDetailsActivity_ViewBinding implements Unbinder {
  private ErShouCheDetailsActivity target;

  /**
   * Held only so unbind can detach their listeners.
   */
  private View toShouCangView;
  private View toPlaceOrderView;
  private View back_imgView;
  private View toWenDijiaView;

  @UiThread
  public ErShouCheDetailsActivity_ViewBinding(ErShouCheDetailsActivity target) {
    // Requires the content view to be set already, since the decor view is the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErShouCheDetailsActivity_ViewBinding(final ErShouCheDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The field names differ from the ids, and lookups go by id, so renaming an id in the layout
    // breaks binding even if the field stays.
    target.textShoucang = Utils.findRequiredViewAsType(source, R.id.text_shoucang, "field 'textShoucang'", TextView.class);
    target.shoucangImg = Utils.findRequiredViewAsType(source, R.id.shoucang_img, "field 'shoucangImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toShouCang, "method 'onViewClicked'");
    toShouCangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toPlaceOrder, "method 'onViewClicked'");
    toPlaceOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back navigation also goes through onViewClicked rather than a separate method, so that
    // handler must cover this view as well.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    back_imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toWenDijia, "method 'onViewClicked'");
    toWenDijiaView = view;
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
    // Clearing target first makes any later unbind throw.
    ErShouCheDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewpager = null;
    target.textShoucang = null;
    target.shoucangImg = null;

    // Removing each listener drops that listener's hold on the activity from views that may
    // outlive it.
    toShouCangView.setOnClickListener(null);
    toShouCangView = null;
    toPlaceOrderView.setOnClickListener(null);
    toPlaceOrderView = null;
    back_imgView.setOnClickListener(null);
    back_imgView = null;
    toWenDijiaView.setOnClickListener(null);
    toWenDijiaView = null;
  }
}
