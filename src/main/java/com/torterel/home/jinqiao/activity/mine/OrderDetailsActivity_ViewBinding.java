/*
 * Binds the order-detail views, a status text and four status panels, into the activity. It makes
 * the pay panel both a field and a click target whose click calls the activity's no-argument
 * onViewClicked. unbind nulls the fields, removes the listener, and throws if it is called again.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  /**
   * A separate reference to the pay view, so unbind can still remove its listener after
   * target.orderPay has been nulled.
   */
  private View orderPayView;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.relativeStatus1 = Utils.findRequiredViewAsType(source, R.id.relative_status1, "field 'relativeStatus1'", RelativeLayout.class);
    target.relativeStatus2 = Utils.findRequiredViewAsType(source, R.id.relative_status2, "field 'relativeStatus2'", RelativeLayout.class);
    target.relativeStatus3 = Utils.findRequiredViewAsType(source, R.id.relative_status3, "field 'relativeStatus3'", RelativeLayout.class);
    target.relativeStatus4 = Utils.findRequiredViewAsType(source, R.id.relative_status4, "field 'relativeStatus4'", RelativeLayout.class);
    // The view is fetched once and then cast to RelativeLayout for the field. If it is some other
    // type, castView throws naming orderPay before any listener is attached.
    view = Utils.findRequiredView(source, R.id.order_pay, "field 'orderPay' and method 'onViewClicked'");
    target.orderPay = Utils.castView(view, R.id.order_pay, "field 'orderPay'", RelativeLayout.class);
    orderPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on; the pay panel is the only view this binding sends to
        // the handler.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // Rejects a repeated unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.relativeStatus1 = null;
    target.relativeStatus2 = null;
    target.relativeStatus3 = null;
    target.relativeStatus4 = null;
    target.orderPay = null;

    orderPayView.setOnClickListener(null);
    orderPayView = null;
  }
}
