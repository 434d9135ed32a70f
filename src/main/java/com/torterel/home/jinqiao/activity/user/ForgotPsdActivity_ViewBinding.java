/*
 * Binds ForgotPsdActivity's code button and its phone and code inputs, and routes clicks on the
 * code button and the next button to the activity's onViewClicked. It keeps its own references to
 * both clickable views so unbind can detach their listeners before nulling the activity's fields.
 * A second unbind throws.
 */
package com.torterel.home.jinqiao.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class ForgotPsdActivity_ViewBinding implements Unbinder {
  private ForgotPsdActivity target;

  private View viewBtnCode;

  private View viewNextButton;

  @UiThread
  public ForgotPsdActivity_ViewBinding(ForgotPsdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPsdActivity_ViewBinding(final ForgotPsdActivity target, View source) {
    this.target = target;

    View view;
    // btnCode is fetched once as a plain View, so the same instance serves both the typed field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.btnCode, "field 'btnCode' and method 'onViewClicked'");
    target.btnCode = Utils.castView(view, R.id.btnCode, "field 'btnCode'", Button.class);
    viewBtnCode = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until its re-enable
    // runnable runs on the main thread, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    // next_button has no field in the activity; only its listener is attached, and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onViewClicked'");
    viewNextButton = view;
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
    ForgotPsdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCode = null;
    target.editPhone = null;
    target.editCode = null;

    viewBtnCode.setOnClickListener(null);
    viewBtnCode = null;
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
  }
}
