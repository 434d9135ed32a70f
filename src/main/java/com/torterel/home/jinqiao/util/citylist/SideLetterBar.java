/*
 * Draws 27 index letters evenly spaced down the view's height and maps each touch's y position to
 * one of them. While a finger is down it highlights the letter, shows it in an optional overlay
 * TextView and calls the listener each time the letter changes. Lifting or cancelling clears the
 * highlight and hides the overlay.
 */
package com.torterel.home.jinqiao.util.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引栏：手指按到哪个字母就回调哪个，按住时在浮层中显示该字母。
 */
public class SideLetterBar extends View {
    /**
     * The first entry matches CityShowAdapter's location-row letter, followed by A to Z.
     */
    private static final String[] LETTERS = {PinyinUtils.getFirstLetter("0"), "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 11sp converted to pixels with scaledDensity, so the letters follow the font size
        // setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#0a7fe0") : Color.parseColor("#666666"));
            // Centers the text vertically in its slot: ascent is negative, so subtracting half of
            // descent plus ascent moves the baseline down by half the text's height.
            float baseline = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each letter owns height/27 pixels; with height 540, a touch at y = 45 gives 45/540*27 =
        // 2.25, truncated to index 2, "B". Clamping keeps drags above or below the view on the
        // first or last letter.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (overlay != null) {
                overlay.setVisibility(GONE);
            }
        } else if (index != choose) {
            // The listener fires only when the index changes, so holding or moving within one
            // letter reports it once.
            choose = index;
            if (onLetterChangedListener != null) {
                onLetterChangedListener.onLetterChanged(LETTERS[index]);
            }
            if (overlay != null) {
                overlay.setVisibility(VISIBLE);
                overlay.setText(LETTERS[index]);
            }
        }
        invalidate();
        // Returning true claims the gesture, so the view keeps getting move and up events.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
