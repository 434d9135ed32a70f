/*
 * Binds the five @BindView fields of PostsInfoActivity to views found under a root view and sets
 * them back to null on unbind. ButterKnife.bind in onCreate uses it.
 */
package com.torterel.home.jinqiao.activity.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.view.MyGridView;

public class PostsInfoActivity_ViewBinding implements Unbinder {
  private PostsInfoActivity target;

  @UiThread
  public PostsInfoActivity_ViewBinding(PostsInfoActivity target) {
    // With no root view given, it searches the activity's whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostsInfoActivity_ViewBinding(PostsInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout has to contain all five views.
    target.contentPing = Utils.findRequiredViewAsType(source, R.id.contentPing, "field 'contentPing'", LinearLayout.class);
    target.txtPing = Utils.findRequiredViewAsType(source, R.id.txtPing, "field 'txtPing'", EditText.class);
    target.btnPing = Utils.findRequiredViewAsType(source, R.id.btnPing, "field 'btnPing'", Button.class);
    target.deleteContent = Utils.findRequiredViewAsType(source, R.id.deleteContent, "field 'deleteContent'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostsInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentPing = null;
    target.txtPing = null;
    target.btnPing = null;
    target.deleteContent = null;
    target.gridView = null;
  }
}
