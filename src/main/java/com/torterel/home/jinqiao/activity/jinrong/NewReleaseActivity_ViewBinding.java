/*
 * Looks up fourteen views of NewReleaseActivity's layout by id and stores each one in the matching
 * activity field; unbind clears the same fourteen fields. The one-argument constructor searches
 * the window's decor view, and the two-argument one searches whatever root view it is given.
 * unbind can run only once per binding.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.view.ImageContainer;

public class NewReleaseActivity_ViewBinding implements Unbinder {
  private NewReleaseActivity target;

  @UiThread
  public NewReleaseActivity_ViewBinding(NewReleaseActivity target) {
    // The decor view is the window's top view, so ids anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewReleaseActivity_ViewBinding(NewReleaseActivity target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the id is absent or the view
    // has another type, so the layout has to contain all fourteen ids.
    target.carPinpai = Utils.findRequiredViewAsType(source, R.id.carPinpai, "field 'carPinpai'", TextView.class);
    target.textWainei = Utils.findRequiredViewAsType(source, R.id.text_wainei, "field 'textWainei'", TextView.class);
    target.xianhuo = Utils.findRequiredViewAsType(source, R.id.xianhuo, "field 'xianhuo'", RadioButton.class);
    target.qihuo = Utils.findRequiredViewAsType(source, R.id.qihuo, "field 'qihuo'", RadioButton.class);
    target.textYouxiaoqi = Utils.findRequiredViewAsType(source, R.id.textYouxiaoqi, "field 'textYouxiaoqi'", TextView.class);
    target.qiwangPrice = Utils.findRequiredViewAsType(source, R.id.qiwangPrice, "field 'qiwangPrice'", EditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.shouxu = Utils.findRequiredViewAsType(source, R.id.shouxu, "field 'shouxu'", TextView.class);
    target.quyu = Utils.findRequiredViewAsType(source, R.id.quyu, "field 'quyu'", TextView.class);
    target.jutiXinghao = Utils.findRequiredViewAsType(source, R.id.jutiXinghao, "field 'jutiXinghao'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // The id here is recycler while the field is recyclerView; the quoted field name is used only
    // in the error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", ImageContainer.class);
    target.relativeZhidaojia = Utils.findRequiredViewAsType(source, R.id.relativeZhidaojia, "field 'relativeZhidaojia'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewReleaseActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so none of them may be used
    // after unbind.
    target.carPinpai = null;
    target.textWainei = null;
    target.xianhuo = null;
    target.qihuo = null;
    target.textYouxiaoqi = null;
    target.qiwangPrice = null;
    target.remark = null;
    target.shouxu = null;
    target.quyu = null;
    target.jutiXinghao = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.imageContainer = null;
    target.relativeZhidaojia = null;
  }
}
