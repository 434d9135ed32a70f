// Stand-in for HeaderViewPager (com.lzy.widget): a vertical layout whose first child, the header, scrolls up out of view
// (all but topOffset pixels) before the current page's own list scrolls, and comes back when that list is at its top.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private OnScrollListener onScrollListener;
    private HeaderScrollHelper.ScrollableContainer container;
    private int topOffset;
    private int maxY;
    private boolean dragging;
    private float downX;
    private float lastY;
    private final int touchSlop;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    /**
     * Here attrs go only to LinearLayout, so the top offset is set only through setTopOffset,
     * while the library's HeaderViewPager also reads it from its hvp_topOffset layout attribute.
     */
    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        this.container = container;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    // 高度多出 maxY，头部滚出后下面的页面正好填满
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, maxY);
        }
    }

    private boolean pageCanScroll(int direction) {
        View view = container == null ? null : container.getScrollableView();
        return view != null && view.canScrollVertically(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return (direction < 0 ? getScrollY() > 0 : getScrollY() < maxY) || pageCanScroll(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // 上滑时头部还没滚完，或下滑时页面已在顶部：由本布局滚动头部
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)
                        && (dy < 0 ? getScrollY() < maxY : getScrollY() > 0 && !pageCanScroll(-1))) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    scrollTo(0, Math.max(0, Math.min(maxY, getScrollY() - (int) dy)));
                    lastY = ev.getY();
                    return true;
                }
                break;
            // Lifting the finger ends the drag where it is, with no fling; the library's
            // HeaderViewPager keeps scrolling the header with the finger's velocity after release.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
