/*
 * A GridLayoutManager that only refuses vertical scrolling.
 */
package com.torterel.home.jinqiao.util.video;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在滚动页面里的网格：高度随内容全部展开（RecyclerView 设 wrap_content），自身不纵向滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Because vertical scrolling is refused, vertical drags are left to the enclosing
        // scrolling page instead of this list.
        return false;
    }
}
