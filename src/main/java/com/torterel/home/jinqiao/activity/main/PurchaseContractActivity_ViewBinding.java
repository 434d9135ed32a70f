/*
 * Connects a PurchaseContractActivity to its layout. The constructor looks up eleven views by id
 * and stores them in the activity's fields. It then hooks the Submit, selecteTime and xieyi views
 * to the activity's single onViewClicked handler. unbind undoes both steps and may run only once,
 * because a second call throws. The one-argument constructor searches the window's decor view, so
 * it has to run after the activity has set its content view.
 */
package com.torterel.home.jinqiao.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class PurchaseContractActivity_ViewBinding implements Unbinder {
  private PurchaseContractActivity target;

  /**
   * Kept so unbind can remove the listener set on this view; the same holds for the two fields
   * below.
   */
  private View SubmitView;

  private View selecteTimeView;

  private View xieyiView;

  @UiThread
  public PurchaseContractActivity_ViewBinding(PurchaseContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseContractActivity_ViewBinding(final PurchaseContractActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class, naming the
    // field in the message.
    target.buyCompany = Utils.findRequiredViewAsType(source, R.id.buy_company, "field 'buyCompany'", TextView.class);
    target.buyName = Utils.findRequiredViewAsType(source, R.id.buy_name, "field 'buyName'", TextView.class);
    target.buyPhone = Utils.findRequiredViewAsType(source, R.id.buy_phone, "field 'buyPhone'", TextView.class);
    target.sellerCompany = Utils.findRequiredViewAsType(source, R.id.seller_company, "field 'sellerCompany'", TextView.class);
    target.sellerName = Utils.findRequiredViewAsType(source, R.id.seller_name, "field 'sellerName'", TextView.class);
    target.sellerPhone = Utils.findRequiredViewAsType(source, R.id.seller_phone, "field 'sellerPhone'", TextView.class);
    target.dingjin = Utils.findRequiredViewAsType(source, R.id.dingjin, "field 'dingjin'", EditText.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.cbHetong = Utils.findRequiredViewAsType(source, R.id.cb_hetong, "field 'cbHetong'", CheckBox.class);
    // All three clickable views share onViewClicked, so the activity must tell them apart from the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.Submit, "method 'onViewClicked'");
    SubmitView = view;
    // The debouncing listener ignores a tap that arrives before it has re-enabled itself on the
    // main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selecteTime, "method 'onViewClicked'");
    selecteTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "method 'onViewClicked'");
    xieyiView = view;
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
    PurchaseContractActivity target = this.target;
    // The target doubles as the bound flag: nulling it first makes a repeated unbind fail here
    // instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buyCompany = null;
    target.buyName = null;
    target.buyPhone = null;
    target.sellerCompany = null;
    target.sellerName = null;
    target.sellerPhone = null;
    target.dingjin = null;
    target.price = null;
    target.time = null;
    target.remark = null;
    target.cbHetong = null;

    // Listeners are removed before the references are dropped, so these views no longer hold a
    // callback into the activity.
    SubmitView.setOnClickListener(null);
    SubmitView = null;
    selecteTimeView.setOnClickListener(null);
    selecteTimeView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
  }
}
