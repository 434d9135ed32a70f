/*
 * Looks up five views of ActiveDetailsActivity by id and assigns them to its fields. It also keeps
 * the button view so unbind can remove the listener. unbind reverses the fields and the listener,
 * and throws on a second call.
 */
package com.torterel.home.jinqiao.activity.active;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.flowtag.FlowTagLayout;

/**
 * Binds the sign-up form's views, and wires the demo_button's clicks to onViewClicked.
 */
public class ActiveDetailsActivity_ViewBinding implements Unbinder {
  private ActiveDetailsActivity target;

  private View viewDemo_button;

  @UiThread
  public ActiveDetailsActivity_ViewBinding(ActiveDetailsActivity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If any of the six ids is missing from source, the lookup throws here, at bind time.
   */
  @UiThread
  public ActiveDetailsActivity_ViewBinding(final ActiveDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.picc = Utils.findRequiredViewAsType(source, R.id.picc, "field 'picc'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.flowTag = Utils.findRequiredViewAsType(source, R.id.flowTag, "field 'flowTag'", FlowTagLayout.class);
    view = Utils.findRequiredView(source, R.id.demo_button, "method 'onViewClicked'");
    viewDemo_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulling this.target first makes a repeated call throw; the activity's bound fields are null
   * afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActiveDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picc = null;
    target.etName = null;
    target.etPhone = null;
    target.checkBox = null;
    target.flowTag = null;

    // Removing the listener drops its reference to the activity.
    viewDemo_button.setOnClickListener(null);
    viewDemo_button = null;
  }
}
