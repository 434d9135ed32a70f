package com.torterel.home.jinqiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Clicks as the user does: the view that shows a text, or the row around it, whichever takes the click (layout onClick or listener). */
public final class Click {
    private Click() {
    }

    /** The view of the screen that shows the text of the string resource and takes a click. */
    public static void text(Activity activity, int textRes) {
        text(activity, activity.getString(textRes));
    }

    public static void text(Activity activity, String text) {
        text(activity.getWindow().getDecorView(), text);
    }

    /** The view under root (a screen, a popup) that shows the text and takes a click. */
    public static void text(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing to click shows " + text);
        }
        view(v);
    }

    public static void view(View v) {
        // Clicks the nearest clickable ancestor, which may be the row rather than the text view.
        clickable(v).performClick();
        // 点击后界面排队的事（如ButterKnife防连点的恢复）做完
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View clickable(View v) {
        // Walks up the parents. The result is null when nothing up to the root is clickable.
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static View find(View v, String text) {
        // Matches only shown views whose whole text is equal, and only when something clickable
        // encloses them. The first match in depth-first order wins.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()) && clickable(v) != null) {
            return clickable(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
