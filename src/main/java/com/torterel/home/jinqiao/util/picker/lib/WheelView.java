/*
 * Draws a vertical wheel of adapter items, with the selected item in a middle band, and turns
 * touches into selection changes. Dragging builds up an offset smaller than one row and steps
 * currentItem by one row each time that offset passes half a row. A release with little movement
 * counts as a tap on a row. Callers set the adapter first, because setAdapter resets the
 * selection, and then call setCurrentItem, which clamps. Listeners hear only of changes made by
 * touch.
 */
package com.torterel.home.jinqiao.util.picker.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.torterel.home.jinqiao.util.picker.adapter.WheelAdapter;
import com.torterel.home.jinqiao.util.picker.listener.OnItemSelectedListener;

/**
 * 滚轮：中间一行是选中项。上下拖动逐行滚过，轻点上下某一行则选中它；松手后选中项变了才通知监听。
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic;
    private String label = "";
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final int touchSlop;
    // 拖动中不足一行的位移
    private float offset;
    private float downY;
    private float lastY;
    /**
     * Holds the selection at ACTION_DOWN; on release it is compared with the new selection to
     * decide whether to notify.
     */
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Row height is 40dp rounded to pixels, so at density 3 it is 120.
        itemHeight = (int) (40 * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xffa8a8a8);
        centerPaint.setTextSize(18 * density);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff2a2a2a);
        linePaint.setColor(0xffd5d5d5);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        this.currentItem = 0;
        this.offset = 0;
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        // Clamps the index into range: index 9 on a 5-item adapter gives 4, and with no items it
        // stays 0.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * 离当前项 step 行的项的下标；不循环时越界返回 -1。
     */
    private int indexAt(int step) {
        int count = getCount();
        if (count == 0) {
            return -1;
        }
        int index = currentItem + step;
        if (cyclic) {
            // The double modulo keeps the result non-negative. With count 5, current 0 and step
            // -2, the index is -2, -2 % 5 is -2, and the result is 3.
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private void moveBy(int steps) {
        // Moves one row at a time and stops early at either end of a non-cyclic list, so any extra
        // steps are dropped.
        while (steps != 0 && indexAt(Integer.signum(steps)) >= 0) {
            currentItem = indexAt(Integer.signum(steps));
            steps -= Integer.signum(steps);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // Draws one extra row above and below the five visible rows, so rows that the drag offset
        // only half reveals are still painted.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = indexAt(i);
            if (index < 0) {
                continue;
            }
            Paint paint = i == 0 ? centerPaint : textPaint;
            float y = centerY + i * itemHeight + offset;
            // ascent is negative, so this shifts the baseline to centre the glyphs vertically on
            // y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItem(index) + label, getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                downItem = currentItem;
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指下移，上面的项移到中间
                offset += y - lastY;
                lastY = y;
                // Example with 120px rows: a 150px pull down makes offset 150, which passes 60, so
                // the item above becomes current and offset drops to 30.
                while (offset > itemHeight / 2f && indexAt(-1) >= 0) {
                    moveBy(-1);
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2f && indexAt(1) >= 0) {
                    moveBy(1);
                    offset += itemHeight;
                }
                // At a non-cyclic end the loops stop, so the offset is capped at half a row
                // instead of dragging past the last item.
                offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(y - downY) < touchSlop) {
                    // A tap picks the row under the finger. In a 600px view with 120px rows, y =
                    // 520 gives round(220 / 120) = 2, so the selection moves two rows down.
                    moveBy(Math.round((y - getHeight() / 2f) / itemHeight));
                }
                offset = 0;
                if (currentItem != downItem && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
