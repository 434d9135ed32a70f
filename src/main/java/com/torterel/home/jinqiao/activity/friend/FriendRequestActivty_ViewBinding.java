/*
 * Binds the view with id listView as a SwipeMenuListView into FriendRequestActivty.listView and
 * clears it on unbind. There are no click bindings, so unbind only has this one field to release.
 */
package com.torterel.home.jinqiao.activity.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.torterel.home.jinqiao.R;

public class FriendRequestActivty_ViewBinding implements Unbinder {
  private FriendRequestActivty target;

  @UiThread
  public FriendRequestActivty_ViewBinding(FriendRequestActivty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendRequestActivty_ViewBinding(FriendRequestActivty target, View source) {
    this.target = target;

    // The layout's listView must be a SwipeMenuListView; otherwise the typed lookup throws
    // IllegalStateException.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestActivty target = this.target;
    // A second unbind throws here, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
