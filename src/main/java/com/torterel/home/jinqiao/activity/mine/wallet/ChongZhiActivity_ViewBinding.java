/*
 * Wires ChongZhiActivity's three view fields to the views with matching ids, looking under the
 * window's decor view when no source view is given, and clears those fields again on unbind.
 */
package com.torterel.home.jinqiao.activity.mine.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class ChongZhiActivity_ViewBinding implements Unbinder {
  private ChongZhiActivity target;

  @UiThread
  public ChongZhiActivity_ViewBinding(ChongZhiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChongZhiActivity_ViewBinding(ChongZhiActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id fails with the given field description instead of
    // leaving the field null.
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.pay_zfb = Utils.findRequiredViewAsType(source, R.id.pay_zfb, "field 'pay_zfb'", RadioButton.class);
    target.pay_wx = Utils.findRequiredViewAsType(source, R.id.pay_wx, "field 'pay_wx'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChongZhiActivity target = this.target;
    // Unbinding twice fails fast, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_money = null;
    target.pay_zfb = null;
    target.pay_wx = null;
  }
}
