/*
 * Fills the activity's twelve form fields with views looked up by id under a root view, and sets
 * them back to null in unbind. The one-argument constructor uses the window's decor view as that
 * root. Both constructors must run on the UI thread after the layout is set, since each lookup
 * fails when its id is absent or the view has another type.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

/**
 * Binds the freight form's fields to their views and clears them again in unbind.
 */
public class QueryFreightActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null once unbind has run, which is how a second unbind is
   * detected.
   */
  private QueryFreightActivity target;

  @UiThread
  public QueryFreightActivity_ViewBinding(QueryFreightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryFreightActivity_ViewBinding(QueryFreightActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is not found. A
    // layout missing any of these ids therefore fails here rather than later.
    target.startCity = Utils.findRequiredViewAsType(source, R.id.startCity, "field 'startCity'", TextView.class);
    target.endCity = Utils.findRequiredViewAsType(source, R.id.endCity, "field 'endCity'", TextView.class);
    target.txtCarType = Utils.findRequiredViewAsType(source, R.id.txtCarType, "field 'txtCarType'", TextView.class);
    target.txtCarNum = Utils.findRequiredViewAsType(source, R.id.txtCarNum, "field 'txtCarNum'", TextView.class);
    target.editDanjia = Utils.findRequiredViewAsType(source, R.id.edit_danjia, "field 'editDanjia'", EditText.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'editRemark'", EditText.class);
    target.cbYunjia = Utils.findRequiredViewAsType(source, R.id.cb_yunjia, "field 'cbYunjia'", CheckBox.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied and the field cleared before the views are dropped, so a repeated
    // call throws instead of nulling an already cleared activity.
    QueryFreightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startCity = null;
    target.endCity = null;
    target.txtCarType = null;
    target.txtCarNum = null;
    target.editDanjia = null;
    target.time = null;
    target.editName = null;
    target.editPhone = null;
    target.editAddress = null;
    target.editRemark = null;
    target.cbYunjia = null;
    target.txtAddress = null;
  }
}
