/*
 * ButterKnife binding. The constructor fills BusinessCircleFragment's list and refresh-layout
 * fields and sends debounced clicks on the actionBar view to onViewClicked(View). unbind clears
 * them and refuses a second call.
 */
package com.torterel.home.jinqiao.activity.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.torterel.home.jinqiao.R;

/**
 * Binds the list, its refresh layout and the publish bar of BusinessCircleFragment.
 */
public class BusinessCircleFragment_ViewBinding implements Unbinder {
  private BusinessCircleFragment target;

  /**
   * This view is kept only so that unbind can remove its listener.
   */
  private View viewActionBar;

  @UiThread
  public BusinessCircleFragment_ViewBinding(final BusinessCircleFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.materialRefreshLayout, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.actionBar, "method 'onViewClicked'");
    viewActionBar = view;
    // The listener holds the fragment through the final target, which is why unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCircleFragment target = this.target;
    // A null target means the binding is already cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.materialRefreshLayout = null;

    viewActionBar.setOnClickListener(null);
    viewActionBar = null;
  }
}
