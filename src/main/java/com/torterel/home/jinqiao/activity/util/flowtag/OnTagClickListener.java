/*
 * Callback for a tag click, given the layout, the clicked view and its position.
 */
package com.torterel.home.jinqiao.activity.util.flowtag;

import android.view.View;

public interface OnTagClickListener {
    public void onItemClick(FlowTagLayout parent, View view, int position);
}
