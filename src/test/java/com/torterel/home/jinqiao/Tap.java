package com.torterel.home.jinqiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Taps a view as the user does: the view itself or the row around it, whichever takes the click (layout onClick or listener). */
public final class Tap {
    private Tap() {
    }

    /** The view of the screen that shows the text of the string resource and takes a click. */
    public static void text(Activity activity, int textRes) {
        text(activity.getWindow().getDecorView(), activity.getString(textRes));
    }

    /** The view under root (a screen, a popup) that shows the text and takes a click. */
    public static void text(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing to tap shows " + text);
        }
        v.performClick();
    }

    public static void view(View v) {
        clickable(v).performClick();
    }

    private static View clickable(View v) {
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    private static View find(View v, String text) {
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
