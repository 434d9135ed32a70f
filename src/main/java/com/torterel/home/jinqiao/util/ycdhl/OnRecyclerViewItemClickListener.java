/*
 * RecyclerView item click callback with the item's view and its position.
 */
package com.torterel.home.jinqiao.util.ycdhl;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onRecyclerViewItemClick(View v, int position);
}
