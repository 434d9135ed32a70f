/*
 * ButterKnife binding that finds Message2Activity's viewpager and tabs in the source view; unbind
 * sets both fields back to null and throws if it is called a second time.
 */
package com.torterel.home.jinqiao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class Message2Activity_ViewBinding implements Unbinder {
  private Message2Activity target;

  @UiThread
  public Message2Activity_ViewBinding(Message2Activity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Message2Activity_ViewBinding(Message2Activity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Message2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tabs = null;
  }
}
