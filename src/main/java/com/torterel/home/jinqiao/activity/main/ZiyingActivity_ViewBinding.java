/*
 * Binds ZiyingActivity's toolbar (a RelativeLayout), recyclerView, banner and xiaoche_img fields
 * to the views with the same ids, without any click handling. unbind reverses the four assignments
 * and throws if the binding has already been cleared. The one-argument constructor searches the
 * decor view, so the content view must be set first.
 */
package com.torterel.home.jinqiao.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.banner.Banner;

public class ZiyingActivity_ViewBinding implements Unbinder {
  private ZiyingActivity target;

  @UiThread
  public ZiyingActivity_ViewBinding(ZiyingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZiyingActivity_ViewBinding(ZiyingActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the constructor throw with the field name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.xiaoche_img = Utils.findRequiredViewAsType(source, R.id.xiaoche_img, "field 'xiaoche_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZiyingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.banner = null;
    target.xiaoche_img = null;
  }
}
