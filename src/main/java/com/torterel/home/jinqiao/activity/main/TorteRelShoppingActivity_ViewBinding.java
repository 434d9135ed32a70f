/*
 * Wires TorteRelShoppingActivity to its layout. The banner and recyclerView fields are filled by
 * id. Each of the four views toAllShopping, toMyOrder, toMessage and toMore gets a debouncing
 * click listener that forwards to the activity's one onViewClicked method. Those views are kept in
 * fields so unbind can detach their listeners. unbind also nulls the activity's fields and refuses
 * to run twice.
 */
package com.torterel.home.jinqiao.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.banner.Banner;

public class TorteRelShoppingActivity_ViewBinding implements Unbinder {
  private TorteRelShoppingActivity target;

  private View toAllShoppingView;

  private View toMyOrderView;

  private View toMessageView;

  private View toMoreView;

  @UiThread
  public TorteRelShoppingActivity_ViewBinding(TorteRelShoppingActivity target) {
    // Uses the whole window as the search root, so the activity must have set its content view
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TorteRelShoppingActivity_ViewBinding(final TorteRelShoppingActivity target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Because all four share onViewClicked, the handler has to branch on the view it receives.
    // Adding another entry means adding a lookup here and a matching cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.toAllShopping, "method 'onViewClicked'");
    toAllShoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toMyOrder, "method 'onViewClicked'");
    toMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toMessage, "method 'onViewClicked'");
    toMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toMore, "method 'onViewClicked'");
    toMoreView = view;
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
    TorteRelShoppingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.recyclerView = null;

    // Each listener is cleared before its reference is dropped; otherwise the views would keep
    // calling into an activity whose fields are already null.
    toAllShoppingView.setOnClickListener(null);
    toAllShoppingView = null;
    toMyOrderView.setOnClickListener(null);
    toMyOrderView = null;
    toMessageView.setOnClickListener(null);
    toMessageView = null;
    toMoreView.setOnClickListener(null);
    toMoreView = null;
  }
}
