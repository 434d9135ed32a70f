/*
 * Assigns the fragment's list view, refresh layout and two panels from a root view the caller
 * passes, and clears those fields in unbind. There is no decor-view constructor, so the caller
 * must supply the fragment's inflated view.
 */
package com.torterel.home.jinqiao.activity.jinrong.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.torterel.home.jinqiao.R;

/**
 * Binds the new-car list of the home tab, its refresh layout and its content and no-data panels.
 */
public class ListViewFragment_ViewBinding implements Unbinder {
    private ListViewFragment target;

    @UiThread
    public ListViewFragment_ViewBinding(ListViewFragment target, View source) {
        // Each lookup throws, naming the field, if the root lacks that id or holds another view
        // type there.
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.materialRefreshLayout, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
        target.contentNoData1 = Utils.findRequiredViewAsType(source, R.id.contentNoData1, "field 'contentNoData1'", LinearLayout.class);
        target.content1 = Utils.findRequiredViewAsType(source, R.id.content1, "field 'content1'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and cleared first, so a second unbind throws instead of running
        // twice.
        ListViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.materialRefreshLayout = null;
        target.contentNoData1 = null;
        target.content1 = null;
    }
}
