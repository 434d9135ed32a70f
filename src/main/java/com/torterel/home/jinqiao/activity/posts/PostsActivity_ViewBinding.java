/*
 * Fills PostsActivity's listView and materialRefreshLayoutQun from a view tree and empties them on
 * unbind. Unbind may run only once, because the cleared target makes a second call throw.
 */
package com.torterel.home.jinqiao.activity.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.torterel.home.jinqiao.R;

/**
 * Binds the list and its refresh layout of PostsActivity.
 */
public class PostsActivity_ViewBinding implements Unbinder {
  private PostsActivity target;

  @UiThread
  public PostsActivity_ViewBinding(PostsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostsActivity_ViewBinding(PostsActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // The field materialRefreshLayoutQun is resolved from the layout id materialRefreshLayout, so
    // renaming either side must keep this pairing.
    target.materialRefreshLayoutQun = Utils.findRequiredViewAsType(source, R.id.materialRefreshLayout, "field 'materialRefreshLayoutQun'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.materialRefreshLayoutQun = null;
  }
}
