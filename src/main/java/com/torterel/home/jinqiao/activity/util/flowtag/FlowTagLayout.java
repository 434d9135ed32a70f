/*
 * Lays out adapter-supplied tag views left to right, wrapping to a new line when the next tag
 * would overflow, and tracks which positions are selected. setAdapter registers an observer, so
 * every data change rebuilds all children and clears the selection, and reloadData then seeds a
 * new selection. In a selectable mode, clicks update mCheckedList and the children's selected
 * states together, then notify the listener with a copy. onMeasure and onLayout apply the same
 * wrap rule, and the layout-params overrides make sure every child carries MarginLayoutParams for
 * them.
 */
package com.torterel.home.jinqiao.activity.util.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签：标签视图取自 ListAdapter，一行放不下就换行；适配器数据变化时重新读取。
 * 选择模式 0 不可选、1 单选、2 多选；适配器实现 OnInitSelectedPosition 时由它决定初始选中项。
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Only 0 and 1 have names; any other non-zero mode behaves as multiple selection in both
     * reloadData and onTagClick.
     */
    private static final int FLOW_TAG_CHECKED_NONE = 0;
    private static final int FLOW_TAG_CHECKED_SINGLE = 1;

    private ListAdapter mAdapter;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Selected positions, which equal child indices because children are added in adapter order;
     * reloadData rebuilds this list.
     */
    private final List<Integer> mCheckedList = new ArrayList<Integer>();
    private OnTagSelectListener mOnTagSelectListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Affects clicks at once, but initial selection only on the next reloadData, so call it before
     * setAdapter to get initial selections.
     */
    public void setTagCheckedMode(int tagMode) {
        this.mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.mOnTagSelectListener = onTagSelectListener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaches from the old adapter so that its changes no longer rebuild this layout.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        mCheckedList.clear();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // Nothing is recycled: every reload asks the adapter for fresh views with a null
            // convertView.
            final View childView = mAdapter.getView(i, null, this);
            // In single mode only the first position the adapter reports is kept; if it reports 1
            // and 3, only 1 starts selected.
            boolean selected = mTagCheckMode != FLOW_TAG_CHECKED_NONE
                    && mAdapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i)
                    && (mTagCheckMode != FLOW_TAG_CHECKED_SINGLE || mCheckedList.isEmpty());
            if (selected) {
                mCheckedList.add(i);
            }
            childView.setSelected(selected);
            addView(childView);
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(childView, position);
                }
            });
        }
    }

    private void onTagClick(View childView, int position) {
        if (mTagCheckMode != FLOW_TAG_CHECKED_NONE) {
            // Boxed so that remove below deletes this value rather than the element at that index.
            Integer pos = position;
            if (mCheckedList.contains(pos)) {
                // 再点一次已选中的标签即取消
                mCheckedList.remove(pos);
                childView.setSelected(false);
            } else {
                if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                    // Unselects every previously selected child before the new one is selected,
                    // relying on mCheckedList holding child indices.
                    for (int checked : mCheckedList) {
                        getChildAt(checked).setSelected(false);
                    }
                    mCheckedList.clear();
                }
                mCheckedList.add(pos);
                childView.setSelected(true);
            }
            if (mOnTagSelectListener != null) {
                // Passes a copy, so the listener cannot alter the internal selection.
                mOnTagSelectListener.onItemSelect(this, new ArrayList<Integer>(mCheckedList));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every tag stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A tag starts a new line only if the current line already holds something, so a tag
            // wider than the limit still gets a line of its own; with limit 300 and tags 120, 120
            // and 100, the lines are 240 and 100.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // An exact width is kept as given; otherwise resolveSize caps the content width at any
        // AT_MOST limit.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap test as onMeasure, with x beyond the left padding standing for a non-empty
            // line.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These four overrides make every child carry MarginLayoutParams, which onMeasure, onLayout
     * and measureChildWithMargins rely on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
