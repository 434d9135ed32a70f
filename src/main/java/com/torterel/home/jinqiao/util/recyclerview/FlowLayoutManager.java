/*
 * Lays out every adapter item in each layout pass, left to right in rows. A new row starts when
 * the next item's width plus margins would pass the right padding edge, and each row is as tall as
 * its tallest item.
 */
package com.torterel.home.jinqiao.util.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子项从左到右排，一行放不下就换行；不滚动，布局后 getTotalHeight() 给出内容总高度，
 * 调用方据此设 RecyclerView 的高度。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scraps the current views so that each pass re-adds all items from the recycler.
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x check lets an item wider than the row sit alone on a fresh row instead of
            // leaving an empty row above it. Example: with a 300px row and items 120px wide, the
            // third item starts at 240, 360 is greater than 300, so it wraps.
            if (x > getPaddingLeft() && x + width > right) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + width, y + height);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        totalHeight = y + lineHeight - getPaddingTop();
    }

    /**
     * 最近一次布局的内容高度（不含上下内边距）。
     */
    public int getTotalHeight() {
        return totalHeight;
    }
}
