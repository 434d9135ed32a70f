/*
 * Callback for a click on an item view at a position.
 */
package com.torterel.home.jinqiao.activity.util;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
