/*
 * Wires three clickable views in AddFriendActivity's layout to its onViewClicked(View) handler and
 * removes that wiring on unbind. Each id is looked up in the source view and kept in a field. Each
 * view gets a debouncing listener that forwards the clicked view, so one handler tells the three
 * apart by the view it receives. unbind clears the target first, then drops every listener and
 * view reference.
 */
package com.torterel.home.jinqiao.activity.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View addFriendNicknameView;

  private View phoneAddView;

  private View saoyisaoView;

  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    // Binds against the window's decor view, so setContentView must already have run or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent from source. The quoted
    // text names this binding in that message.
    view = Utils.findRequiredView(source, R.id.AddFriendNickname, "method 'onViewClicked'");
    addFriendNicknameView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.PhoneAdd, "method 'onViewClicked'");
    phoneAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Saoyisao, "method 'onViewClicked'");
    saoyisaoView = view;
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
    AddFriendActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    addFriendNicknameView.setOnClickListener(null);
    addFriendNicknameView = null;
    phoneAddView.setOnClickListener(null);
    phoneAddView = null;
    saoyisaoView.setOnClickListener(null);
    saoyisaoView = null;
  }
}
