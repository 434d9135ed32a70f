/*
 * Binds AddFriendNicknameActivity's layout. etPhone, txtFenzu and remark are written straight into
 * the activity's fields. The toFenzu and toSendApply views get debouncing listeners that pass the
 * clicked view to onViewClicked(View). unbind nulls those activity fields and removes both
 * listeners, and it throws if called again.
 */
package com.torterel.home.jinqiao.activity.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class AddFriendNicknameActivity_ViewBinding implements Unbinder {
  private AddFriendNicknameActivity target;

  private View toFenzuView;

  private View toSendApplyView;

  @UiThread
  public AddFriendNicknameActivity_ViewBinding(AddFriendNicknameActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendNicknameActivity_ViewBinding(final AddFriendNicknameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts. A missing id, or a view of the wrong class, makes it
    // throw IllegalStateException rather than leave the field null.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.txtFenzu = Utils.findRequiredViewAsType(source, R.id.txt_fenzu, "field 'txtFenzu'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toFenzu, "method 'onViewClicked'");
    toFenzuView = view;
    // The clicked view is passed through, so onViewClicked must tell toFenzu and toSendApply apart
    // by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toSendApply, "method 'onViewClicked'");
    toSendApplyView = view;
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
    AddFriendNicknameActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind fails here instead of touching
    // the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity sees null in these three fields, so any later access needs a null
    // check.
    target.etPhone = null;
    target.txtFenzu = null;
    target.remark = null;

    toFenzuView.setOnClickListener(null);
    toFenzuView = null;
    toSendApplyView.setOnClickListener(null);
    toSendApplyView = null;
  }
}
