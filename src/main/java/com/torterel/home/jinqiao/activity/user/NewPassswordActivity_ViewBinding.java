/*
 * Butter Knife binding for NewPassswordActivity: the constructor looks up the two password
 * EditTexts and the complete_psd view under a root view, then routes clicks on that view to
 * onViewClicked. unbind() releases these references and detaches the listener.
 */
package com.torterel.home.jinqiao.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class NewPassswordActivity_ViewBinding implements Unbinder {
  private NewPassswordActivity target;

  private View viewCompletePsd;

  @UiThread
  public NewPassswordActivity_ViewBinding(NewPassswordActivity target) {
    // With no root given, the window's decor view is used, so the lookups search the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPassswordActivity_ViewBinding(final NewPassswordActivity target, View source) {
    this.target = target;

    View view;
    target.editPsd = Utils.findRequiredViewAsType(source, R.id.edit_psd, "field 'editPsd'", EditText.class);
    target.editPsd2 = Utils.findRequiredViewAsType(source, R.id.edit_psd2, "field 'editPsd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.complete_psd, "method 'onViewClicked'");
    // Kept in a field so unbind can remove the click listener.
    viewCompletePsd = view;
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
    NewPassswordActivity target = this.target;
    // The target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPsd = null;
    target.editPsd2 = null;

    viewCompletePsd.setOnClickListener(null);
    viewCompletePsd = null;
  }
}
