/*
 * Draws a grey title band with the group's tag above the first row of each run of rows that share
 * an index tag in a RecyclerView. getItemOffsets reserves titleHeight pixels above such a row and
 * onDraw paints the band into that gap. Both decide through isGroupFirst on the same mDatas list,
 * so the list must match the adapter's positions at layout and draw time.
 */
package com.torterel.home.jinqiao.util.ycdhl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 分组标题：每组（同一索引字母）第一项上方留出一条标题栏并写上字母。数据须已由 IndexBar 设好标签。
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Kept as passed, not copied, so changes to the caller's list show on the next layout and
     * draw.
     */
    private final List<? extends BaseIndexTagBean> mDatas;
    private final int titleHeight;
    private final int textPadding;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleItemDecoration(Context context, List<? extends BaseIndexTagBean> datas) {
        this.mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding: at density 2, 30 * 2 + 0.5 = 60.5, which becomes 60
        // px.
        titleHeight = (int) (30 * density + 0.5f);
        textPadding = (int) (16 * density + 0.5f);
        bgPaint.setColor(0xffeeeeee);
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * True only for an in-range row with a non-null tag that differs from the row above it. Row 0
     * counts whenever it has a tag. A position such as -1 gives false, so no band is drawn.
     */
    private boolean isGroupFirst(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return false;
        }
        String tag = mDatas.get(position).getBaseIndexTag();
        return tag != null && (position == 0 || !tag.equals(mDatas.get(position - 1).getBaseIndexTag()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position, as onDraw does, so the reserved gap and the painted band fall
        // on the same rows.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, isGroupFirst(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupFirst(position)) {
                // The band's bottom edge sits just above the child's top margin, so the band fills
                // the offset set in getItemOffsets.
                int bottom = child.getTop() - params.topMargin;
                c.drawRect(left, bottom - titleHeight, right, bottom, bgPaint);
                // Centres the text vertically. Ascent is negative and descent is positive, so
                // (descent + ascent) / 2 is the distance from the baseline to the text's middle,
                // and it is taken off the band's centre line.
                float baseline = bottom - titleHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
                c.drawText(mDatas.get(position).getBaseIndexTag(), left + textPadding, baseline, textPaint);
            }
        }
    }
}
