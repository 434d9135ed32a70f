/*
 * Fills UserBaseInfoUpdateActivity's four contact fields from a view tree and nulls them in
 * unbind. Unbind may run only once, since the cleared target makes a repeat call throw.
 */
package com.torterel.home.jinqiao.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class UserBaseInfoUpdateActivity_ViewBinding implements Unbinder {
  private UserBaseInfoUpdateActivity target;

  @UiThread
  public UserBaseInfoUpdateActivity_ViewBinding(UserBaseInfoUpdateActivity target) {
    // Without a source view the decor view is searched, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBaseInfoUpdateActivity_ViewBinding(UserBaseInfoUpdateActivity target, View source) {
    this.target = target;

    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", EditText.class);
    target.txtNickName = Utils.findRequiredViewAsType(source, R.id.txtNickName, "field 'txtNickName'", EditText.class);
    // Unlike the other three fields, txtPhone is requested as a TextView, and the lookup fails if
    // the view with this id is not a TextView.
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtWeChat = Utils.findRequiredViewAsType(source, R.id.txtWeChat, "field 'txtWeChat'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBaseInfoUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmail = null;
    target.txtNickName = null;
    target.txtPhone = null;
    target.txtWeChat = null;
  }
}
