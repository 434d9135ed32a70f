/*
 * Adds space pixels to each side of every item, so neighbouring items end up 2 × space apart: a
 * space of 10 gives 20 px between cells and 10 px at the outer edges.
 */
package com.torterel.home.jinqiao.activity.main;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距（像素）：每项四周各留 space
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
