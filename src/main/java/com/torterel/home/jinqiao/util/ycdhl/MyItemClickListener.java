/*
 * Item click callback carrying the clicked view and its list position.
 */
package com.torterel.home.jinqiao.util.ycdhl;

import android.view.View;

public interface MyItemClickListener {
    public void onItemClick(View view, int position);
}
