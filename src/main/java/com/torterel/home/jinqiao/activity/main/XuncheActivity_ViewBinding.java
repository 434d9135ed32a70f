/*
 * Assigns fourteen views of XuncheActivity from its layout by id. They are ten TextViews, the two
 * EditTexts dingjin and remark, the cb_xunche checkbox and the toolbar container. No click
 * handlers are set here, so unbind only nulls the same fields and marks the binding cleared.
 */
package com.torterel.home.jinqiao.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class XuncheActivity_ViewBinding implements Unbinder {
  private XuncheActivity target;

  @UiThread
  public XuncheActivity_ViewBinding(XuncheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XuncheActivity_ViewBinding(XuncheActivity target, View source) {
    this.target = target;

    // The declared class must match the layout. If an id is absent, or if dingjin were a TextView
    // there, the check throws and names the field.
    target.waiNei = Utils.findRequiredViewAsType(source, R.id.wai_nei, "field 'waiNei'", TextView.class);
    target.dingjin = Utils.findRequiredViewAsType(source, R.id.dingjin, "field 'dingjin'", EditText.class);
    target.paiAddress = Utils.findRequiredViewAsType(source, R.id.paiAddress, "field 'paiAddress'", TextView.class);
    target.ticheTime = Utils.findRequiredViewAsType(source, R.id.tiche_time, "field 'ticheTime'", TextView.class);
    target.xuncheYouxiaoqi = Utils.findRequiredViewAsType(source, R.id.xunche_youxiaoqi, "field 'xuncheYouxiaoqi'", TextView.class);
    target.carStatus = Utils.findRequiredViewAsType(source, R.id.car_status, "field 'carStatus'", TextView.class);
    target.hegezheng = Utils.findRequiredViewAsType(source, R.id.hegezheng, "field 'hegezheng'", TextView.class);
    target.shouxu = Utils.findRequiredViewAsType(source, R.id.shouxu, "field 'shouxu'", TextView.class);
    target.piaozhong = Utils.findRequiredViewAsType(source, R.id.piaozhong, "field 'piaozhong'", TextView.class);
    target.dianpiao = Utils.findRequiredViewAsType(source, R.id.dianpiao, "field 'dianpiao'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.carInfo = Utils.findRequiredViewAsType(source, R.id.carInfo, "field 'carInfo'", TextView.class);
    target.cb_xunche = Utils.findRequiredViewAsType(source, R.id.cb_xunche, "field 'cb_xunche'", CheckBox.class);
    // toolbar is typed RelativeLayout, so the view with that id must be that container class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target and nulling the field before anything else makes a second unbind throw
    // instead of working on a stale activity.
    XuncheActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waiNei = null;
    target.dingjin = null;
    target.paiAddress = null;
    target.ticheTime = null;
    target.xuncheYouxiaoqi = null;
    target.carStatus = null;
    target.hegezheng = null;
    target.shouxu = null;
    target.piaozhong = null;
    target.dianpiao = null;
    target.remark = null;
    target.carInfo = null;
    target.cb_xunche = null;
    target.toolbar = null;
  }
}
