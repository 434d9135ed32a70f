/*
 * Binds AddressBookFragment's two view fields: the constructor looks up listView2 and
 * contentNoData2 in the given root view, failing if either is missing or of another type. unbind
 * sets both fields back to null and may run only once.
 */
package com.torterel.home.jinqiao.activity.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class AddressBookFragment_ViewBinding implements Unbinder {
  private AddressBookFragment target;

  @UiThread
  public AddressBookFragment_ViewBinding(AddressBookFragment target, View source) {
    this.target = target;

    target.listView2 = Utils.findRequiredViewAsType(source, R.id.listView2, "field 'listView2'", ExpandableListView.class);
    target.contentNoData2 = Utils.findRequiredViewAsType(source, R.id.contentNoData2, "field 'contentNoData2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressBookFragment target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView2 = null;
    target.contentNoData2 = null;
  }
}
