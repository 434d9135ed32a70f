/*
 * Injects ChooseCarTypeActivity's listView field as a ListView found in the given source view, and
 * sets it back to null on unbind. No listeners are attached by this class.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

/**
 * Binds the vehicle type list and clears it again in unbind.
 */
public class ChooseCarTypeActivity_ViewBinding implements Unbinder {
  private ChooseCarTypeActivity target;

  @UiThread
  public ChooseCarTypeActivity_ViewBinding(ChooseCarTypeActivity target) {
    // Uses the decor view as the root, so the activity's content view must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCarTypeActivity_ViewBinding(ChooseCarTypeActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout has no listView id or that view is not a
    // ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCarTypeActivity target = this.target;
    // Only the first unbind succeeds; target is null afterwards, so any further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
