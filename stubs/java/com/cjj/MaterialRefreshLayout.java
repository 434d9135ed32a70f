// Stand-in for MaterialRefreshLayout (com.cjj): its child list is pulled down at the top to refresh and, while load-more
// is on, pulled up at the bottom to load more; the list stays pulled aside until finishRefresh/finishRefreshLoadMore.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    // 1: pulling down, -1: pulling up, 0: not pulling
    private int pull;
    private float downX;
    private float downY;
    private final int touchSlop;
    private final float triggerDistance;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        refreshing = false;
        settle();
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        settle();
    }

    private void settle() {
        View content = getChildAt(0);
        if (content != null && !refreshing && !loadingMore) {
            content.animate().translationY(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null || listener == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pull == 0 && !refreshing && !loadingMore && Math.abs(dy) > touchSlop
                        && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    if (dy > 0 && !content.canScrollVertically(-1)) {
                        pull = 1;
                    } else if (dy < 0 && loadMore && !content.canScrollVertically(1)) {
                        pull = -1;
                    }
                    if (pull != 0) {
                        // 手势交给本布局，列表收到取消
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        downY = ev.getY();
                    }
                }
                if (pull != 0) {
                    float distance = Math.max(0, Math.min((ev.getY() - downY) * pull / 2, triggerDistance * 1.5f));
                    // The stub only shifts the list and draws no indicator, unlike the library,
                    // which shows a wave and a progress circle beside the list while it is pulled
                    // and refreshing.
                    content.setTranslationY(pull * distance);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    int direction = pull;
                    pull = 0;
                    if (Math.abs(content.getTranslationY()) < triggerDistance) {
                        content.animate().translationY(0);
                    } else if (direction > 0) {
                        refreshing = true;
                        content.animate().translationY(triggerDistance);
                        listener.onRefresh(this);
                    } else {
                        loadingMore = true;
                        content.animate().translationY(-triggerDistance);
                        listener.onRefreshLoadMore(this);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
