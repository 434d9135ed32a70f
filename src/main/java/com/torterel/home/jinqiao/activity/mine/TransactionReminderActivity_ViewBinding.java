/*
 * Binds a MaterialRefreshLayout and a ListView from a root view into the activity's fields, and
 * nulls both on unbind. No click listeners are involved.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.torterel.home.jinqiao.R;

public class TransactionReminderActivity_ViewBinding implements Unbinder {
  private TransactionReminderActivity target;

  @UiThread
  public TransactionReminderActivity_ViewBinding(TransactionReminderActivity target) {
    // The decor view holds these ids only after setContentView. A missing id throws
    // IllegalStateException naming the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionReminderActivity_ViewBinding(TransactionReminderActivity target, View source) {
    this.target = target;

    target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.materialRefreshLayout, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionReminderActivity target = this.target;
    // Throws on the second call, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.materialRefreshLayout = null;
    target.listView = null;
  }
}
