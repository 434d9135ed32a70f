/*
 * ButterKnife binding that assigns LoveFragment's refresh layout and list view from the source
 * view, with no click handlers. unbind nulls both fields and throws on a repeat call.
 */
package com.torterel.home.jinqiao.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.torterel.home.jinqiao.R;

public class LoveFragment_ViewBinding implements Unbinder {
  private LoveFragment target;

  @UiThread
  public LoveFragment_ViewBinding(LoveFragment target, View source) {
    this.target = target;

    // This throws if materialRefreshLayouts is missing or is not a MaterialRefreshLayout.
    target.materialRefreshLayouts = Utils.findRequiredViewAsType(source, R.id.materialRefreshLayouts, "field 'materialRefreshLayouts'", MaterialRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialRefreshLayouts = null;
    target.listView = null;
  }
}
