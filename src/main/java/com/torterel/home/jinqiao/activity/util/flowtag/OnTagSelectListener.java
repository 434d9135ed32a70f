/*
 * Callback receiving the layout and the list of selected tag positions after a selection changes.
 */
package com.torterel.home.jinqiao.activity.util.flowtag;

import java.util.List;

public interface OnTagSelectListener {
    public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
