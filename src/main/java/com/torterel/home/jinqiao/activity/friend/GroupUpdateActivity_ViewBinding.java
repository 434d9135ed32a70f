/*
 * Binds GroupUpdateActivity's txtDesc edit text and forwards clicks on submitBtn to
 * onViewClicked(), which takes no arguments. unbind clears txtDesc, then detaches the listener and
 * drops the button reference, and it throws on a second call.
 */
package com.torterel.home.jinqiao.activity.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class GroupUpdateActivity_ViewBinding implements Unbinder {
  private GroupUpdateActivity target;

  private View submitBtnView;

  @UiThread
  public GroupUpdateActivity_ViewBinding(GroupUpdateActivity target) {
    // The decor view is the lookup root, so the activity's layout has to be in place before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupUpdateActivity_ViewBinding(final GroupUpdateActivity target, View source) {
    this.target = target;

    View view;
    // Required and typed lookup: the id must exist in the layout and be an EditText, or binding
    // throws IllegalStateException.
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'onViewClicked'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is discarded, because submitBtn is the only view routed here.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupUpdateActivity target = this.target;
    // target doubles as the bound flag: null means already unbound, and unbinding again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDesc = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
