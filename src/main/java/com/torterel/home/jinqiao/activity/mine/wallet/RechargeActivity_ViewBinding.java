/*
 * Binds the two payment RadioButtons of RechargeActivity into its fields and clears them again.
 * Create it only after the activity's layout is set, and call unbind at most once, since a second
 * call throws.
 */
package com.torterel.home.jinqiao.activity.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no source view given, lookups run against the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    target.pay_zfb = Utils.findRequiredViewAsType(source, R.id.pay_zfb, "field 'pay_zfb'", RadioButton.class);
    target.pay_wx = Utils.findRequiredViewAsType(source, R.id.pay_wx, "field 'pay_wx'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pay_zfb = null;
    target.pay_wx = null;
  }
}
