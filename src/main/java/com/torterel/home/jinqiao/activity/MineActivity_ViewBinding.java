/*
 * Binds three MineActivity view fields to views found by id under a root view, and clears them in
 * unbind. The one-argument constructor uses the activity window's decor view as that root.
 */
package com.torterel.home.jinqiao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.itheima.roundedimageview.RoundedImageView;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.mine_head = Utils.findRequiredViewAsType(source, R.id.mine_head, "field 'mine_head'", RoundedImageView.class);
    target.userCertified = Utils.findRequiredViewAsType(source, R.id.userCertified, "field 'userCertified'", LinearLayout.class);
    target.companyCertified = Utils.findRequiredViewAsType(source, R.id.companyCertified, "field 'companyCertified'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    // Reading and nulling target first makes unbind a one-shot call, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mine_head = null;
    target.userCertified = null;
    target.companyCertified = null;
  }
}
