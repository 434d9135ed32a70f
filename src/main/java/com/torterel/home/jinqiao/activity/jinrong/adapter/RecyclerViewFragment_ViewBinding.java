/*
 * Assigns the fragment's ListView, refresh layout and two LinearLayout panels from the root view
 * passed in, and sets the same fields back to null in unbind. The caller supplies the root, and
 * the lookups fail fast if it lacks an id.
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
 * Binds the used-car list of the home tab, its refresh layout and its content and no-data panels.
 */
public class RecyclerViewFragment_ViewBinding implements Unbinder {
    private RecyclerViewFragment target;

    @UiThread
    public RecyclerViewFragment_ViewBinding(RecyclerViewFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        // The field materialRefreshLayout is found under the id materialRefreshLayouts. The layout
        // must therefore declare that id, not the materialRefreshLayout id used by
        // ListViewFragment_ViewBinding.
        target.materialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.materialRefreshLayouts, "field 'materialRefreshLayout'", MaterialRefreshLayout.class);
        target.contentNoData2 = Utils.findRequiredViewAsType(source, R.id.contentNoData2, "field 'contentNoData2'", LinearLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the fields makes a repeated unbind throw.
        RecyclerViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.materialRefreshLayout = null;
        target.contentNoData2 = null;
        target.content = null;
    }
}
