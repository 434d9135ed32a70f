/*
 * Adds fixed padding around each RecyclerView item.
 */
package com.torterel.home.jinqiao.util.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 子项四周各留 space/2 像素，相邻子项间隔 space 像素。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses integer halving, so an odd space such as 5 gives 2 per side and neighbours end up 4
        // pixels apart.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
