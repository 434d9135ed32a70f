/*
 * Wires the views of an old-release form into the matching fields of an OldReleaseActivity, and
 * later releases them. A constructor looks up every view by id under a root view and assigns it to
 * the activity. unbind() clears those fields again and can run only once per binding. The
 * single-argument constructor uses the activity window's decor view as that root.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.view.ImageContainer;

public class OldReleaseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind(); a null value marks the bindings as
   * already cleared.
   */
  private OldReleaseActivity target;

  @UiThread
  public OldReleaseActivity_ViewBinding(OldReleaseActivity target) {
    // Delegates with the decor view, so lookups search the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OldReleaseActivity_ViewBinding(OldReleaseActivity target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class, failing at
    // bind time if the view is absent or of another type; the quoted text names the field in that
    // failure message.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.carPinpai = Utils.findRequiredViewAsType(source, R.id.carPinpai, "field 'carPinpai'", TextView.class);
    target.jutiXinghao = Utils.findRequiredViewAsType(source, R.id.jutiXinghao, "field 'jutiXinghao'", EditText.class);
    target.text_wainei = Utils.findRequiredViewAsType(source, R.id.text_wainei, "field 'text_wainei'", TextView.class);
    target.buyCar_time = Utils.findRequiredViewAsType(source, R.id.buyCar_time, "field 'buyCar_time'", TextView.class);
    target.shangpai_time = Utils.findRequiredViewAsType(source, R.id.shangpai_time, "field 'shangpai_time'", TextView.class);
    target.qiwangPrice = Utils.findRequiredViewAsType(source, R.id.qiwangPrice, "field 'qiwangPrice'", EditText.class);
    target.buy_address = Utils.findRequiredViewAsType(source, R.id.buy_address, "field 'buy_address'", TextView.class);
    target.xianhuo = Utils.findRequiredViewAsType(source, R.id.xianhuo, "field 'xianhuo'", RadioButton.class);
    target.qihuo = Utils.findRequiredViewAsType(source, R.id.qihuo, "field 'qihuo'", RadioButton.class);
    target.guohu_cishu = Utils.findRequiredViewAsType(source, R.id.guohu_cishu, "field 'guohu_cishu'", EditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // The field name differs from its layout id, so a renamed id must be changed here and not only
    // in the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", ImageContainer.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", ScrollView.class);
    target.licheng = Utils.findRequiredViewAsType(source, R.id.licheng, "field 'licheng'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldReleaseActivity target = this.target;
    // A second unbind() call reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above already sees the binding as
    // spent.
    this.target = null;

    // Nulling every bound field drops the activity's references to the views.
    target.titleTxt = null;
    target.toolbar = null;
    target.carPinpai = null;
    target.jutiXinghao = null;
    target.text_wainei = null;
    target.buyCar_time = null;
    target.shangpai_time = null;
    target.qiwangPrice = null;
    target.buy_address = null;
    target.xianhuo = null;
    target.qihuo = null;
    target.guohu_cishu = null;
    target.remark = null;
    target.linearLayout = null;
    target.recyclerView = null;
    target.imageContainer = null;
    target.mainView = null;
    target.licheng = null;
  }
}
