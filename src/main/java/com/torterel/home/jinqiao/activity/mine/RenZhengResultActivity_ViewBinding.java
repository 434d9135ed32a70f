/*
 * Binds the edit view of RenZhengResultActivity to its onViewClicked method. The constructor finds
 * R.id.bianji under the given root, or under the decor view when no root is passed, and routes
 * clicks through a debouncing listener. unbind removes the listener and clears both references.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class RenZhengResultActivity_ViewBinding implements Unbinder {
  private RenZhengResultActivity target;

  private View bianjiView;

  @UiThread
  public RenZhengResultActivity_ViewBinding(RenZhengResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenZhengResultActivity_ViewBinding(final RenZhengResultActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bianji, "method 'onViewClicked'");
    bianjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RenZhengResultActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    bianjiView.setOnClickListener(null);
    bianjiView = null;
  }
}
