package com.torterel.home.jinqiao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

/** The user's pull on the app's paged lists (a ListView in a MaterialRefreshLayout) and refreshed pages. */
public final class Pull {
    private Pull() {
    }

    /** Scrolls the list to its end and drags it up, which loads the next page. */
    public static void up(ListView list) {
        // Scrolls to the last item so the list sits at its end before the drag.
        list.setSelection(list.getCount() - 1);
        // Lets the new selection lay out before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // The drag goes to the refresh layout around the list. It moves from y 400 to 100, which
        // is upward.
        drag((ViewGroup) list.getParent(), new float[]{400, 300, 100, 100});
    }

    /** Drags the layout's content down from its top, which refreshes it. */
    public static void down(ViewGroup layout) {
        drag(layout, new float[]{100, 200, 400, 400});
    }

    private static void drag(ViewGroup layout, float[] ys) {
        // All events share one down time.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Events are 10 ms apart at x = 100, in the order DOWN, MOVE, MOVE, UP. ys must
            // therefore hold exactly 4 values.
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
