/*
 * Binds UserDefaultPageActivity's contentList field to the R.id.contentList view and clears it on
 * unbind. The one-argument constructor searches the activity window's decor view.
 */
package com.torterel.home.jinqiao.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class UserDefaultPageActivity_ViewBinding implements Unbinder {
  private UserDefaultPageActivity target;

  @UiThread
  public UserDefaultPageActivity_ViewBinding(UserDefaultPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDefaultPageActivity_ViewBinding(UserDefaultPageActivity target, View source) {
    this.target = target;

    target.contentList = Utils.findRequiredViewAsType(source, R.id.contentList, "field 'contentList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDefaultPageActivity target = this.target;
    // Unbinding a second time throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentList = null;
  }
}
