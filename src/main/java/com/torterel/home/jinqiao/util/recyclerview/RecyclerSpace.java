/*
 * Reserves a gap on the right and bottom of every child and paints those gaps in one colour, which
 * draws grid lines between items.
 */
package com.torterel.home.jinqiao.util.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每项右侧和下方留 space 像素，用 color 填充。
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {
    private final int space;
    private final Paint paint = new Paint();

    public RecyclerSpace(Context context, int space, int color) {
        this.space = space;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs space pixels past the bottom, so it also fills the corner where
            // the two strips meet. The bottom strip spans only the child's width.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom() + space, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
        }
    }
}
