/*
 * Binds ChooseParameterActivity to its layout. Eight views, three of them FlowTagLayouts, are
 * assigned to the activity's fields, and five further views get debounced click listeners that all
 * call target.onViewClicked with the clicked view. The five clickable views are stored here so
 * unbind can remove their listeners; the field views get no listener. Lookups run against the
 * decor view or a given root and fail fast when an id is missing.
 */
package com.torterel.home.jinqiao.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.flowtag.FlowTagLayout;

public class ChooseParameterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what a repeated unbind detects.
   */
  private ChooseParameterActivity target;

  /**
   * Kept only to detach the click listener in unbind, like the four view fields after it.
   */
  private View toShouCangView;

  private View buyCityView;

  private View toShangpaiView;

  private View toZixunWenjiaView;

  private View toOrderPayView;

  @UiThread
  public ChooseParameterActivity_ViewBinding(ChooseParameterActivity target) {
    // Looks views up under the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseParameterActivity_ViewBinding(final ChooseParameterActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws, naming the field, when the id is missing or the view is not of the
    // expected class.
    target.paiCity = Utils.findRequiredViewAsType(source, R.id.pai_city, "field 'paiCity'", TextView.class);
    target.buyCarCity = Utils.findRequiredViewAsType(source, R.id.buyCar_city, "field 'buyCarCity'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.flowTag = Utils.findRequiredViewAsType(source, R.id.flowTag, "field 'flowTag'", FlowTagLayout.class);
    target.flowTagType = Utils.findRequiredViewAsType(source, R.id.flowTagType, "field 'flowTagType'", FlowTagLayout.class);
    target.text_shoucang = Utils.findRequiredViewAsType(source, R.id.text_shoucang, "field 'text_shoucang'", TextView.class);
    target.shoucang_img = Utils.findRequiredViewAsType(source, R.id.shoucang_img, "field 'shoucang_img'", ImageView.class);
    target.flowTagColor = Utils.findRequiredViewAsType(source, R.id.flowTagColor, "field 'flowTagColor'", FlowTagLayout.class);
    // The five click targets share one handler, so onViewClicked has to branch on the view it is
    // given. The listener also drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.toShouCang, "method 'onViewClicked'");
    toShouCangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buyCity, "method 'onViewClicked'");
    buyCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toShangpai, "method 'onViewClicked'");
    toShangpaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toZixunWenjia, "method 'onViewClicked'");
    toZixunWenjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toOrderPay, "method 'onViewClicked'");
    toOrderPayView = view;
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
    // Copy and clear target before anything else, so a second unbind throws.
    ChooseParameterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paiCity = null;
    target.buyCarCity = null;
    target.price = null;
    target.flowTag = null;
    target.flowTagType = null;
    target.text_shoucang = null;
    target.shoucang_img = null;
    target.flowTagColor = null;

    // Detaching the listeners matters because each one captures the activity and would keep
    // calling it from a view that outlives the binding.
    toShouCangView.setOnClickListener(null);
    toShouCangView = null;
    buyCityView.setOnClickListener(null);
    buyCityView = null;
    toShangpaiView.setOnClickListener(null);
    toShangpaiView = null;
    toZixunWenjiaView.setOnClickListener(null);
    toZixunWenjiaView = null;
    toOrderPayView.setOnClickListener(null);
    toOrderPayView = null;
  }
}
