/*
 * Connects AddressOrderActivity to its layout. Two radio buttons become fields, and nine views,
 * the radio buttons included, get click listeners that all forward to the single
 * target.onViewClicked, which receives the clicked view. Each clickable view is also kept in a
 * field of this class so unbind can detach its listener. Binding must happen after the layout is
 * set, and unbind may run only once.
 */
package com.torterel.home.jinqiao.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class AddressOrderActivity_ViewBinding implements Unbinder {
  private AddressOrderActivity target;

  /**
   * Holds a clicked view only so unbind can remove its listener; the eight fields below follow the
   * same pattern.
   */
  private View bukaiFapiaoView;

  private View kaiFapiaoView;

  private View torterelKefuView;

  private View orderAddressView;

  private View fyjsView;

  private View lcsmView;

  private View dkfcView;

  private View yiwenView;

  private View toPlaceOrderView;

  @UiThread
  public AddressOrderActivity_ViewBinding(AddressOrderActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressOrderActivity_ViewBinding(final AddressOrderActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and cast, then stored as a RadioButton field and also given a
    // listener, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.bukai_fapiao, "field 'bukaiFapiao' and method 'onViewClicked'");
    target.bukaiFapiao = Utils.castView(view, R.id.bukai_fapiao, "field 'bukaiFapiao'", RadioButton.class);
    bukaiFapiaoView = view;
    // Butter Knife's debouncing listener ignores clicks that arrive on any bound view before the
    // main thread has finished with the previous one. target is final so the anonymous class can
    // capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kai_fapiao, "field 'kaiFapiao' and method 'onViewClicked'");
    target.kaiFapiao = Utils.castView(view, R.id.kai_fapiao, "field 'kaiFapiao'", RadioButton.class);
    kaiFapiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining seven views have no field on the activity; they only dispatch clicks, so
    // onViewClicked has to tell them apart from the view it receives.
    view = Utils.findRequiredView(source, R.id.torterelKefu, "method 'onViewClicked'");
    torterelKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderAddress, "method 'onViewClicked'");
    orderAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fyjs, "method 'onViewClicked'");
    fyjsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lcsm, "method 'onViewClicked'");
    lcsmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dkfc, "method 'onViewClicked'");
    dkfcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yiwen, "method 'onViewClicked'");
    yiwenView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes a second call throw.
    AddressOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bukaiFapiao = null;
    target.kaiFapiao = null;

    // Listeners are removed as well as the fields nulled, because each listener holds the
    // activity. A view that outlives the binding would otherwise still call onViewClicked.
    bukaiFapiaoView.setOnClickListener(null);
    bukaiFapiaoView = null;
    kaiFapiaoView.setOnClickListener(null);
    kaiFapiaoView = null;
    torterelKefuView.setOnClickListener(null);
    torterelKefuView = null;
    orderAddressView.setOnClickListener(null);
    orderAddressView = null;
    fyjsView.setOnClickListener(null);
    fyjsView = null;
    lcsmView.setOnClickListener(null);
    lcsmView = null;
    dkfcView.setOnClickListener(null);
    dkfcView = null;
    yiwenView.setOnClickListener(null);
    yiwenView = null;
    toPlaceOrderView.setOnClickListener(null);
    toPlaceOrderView = null;
  }
}
