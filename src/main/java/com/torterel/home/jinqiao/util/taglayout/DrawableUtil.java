/*
 * Builds drawables for tag-layout items. One method makes a rounded-rectangle shape that is either
 * filled solid or drawn as a thin border ring in a given color. Another gives a state-list
 * background keyed on the selected and enabled states, and the third gives a text color list. Each
 * method builds fresh objects on every call and shares no state with the others.
 */
package com.torterel.home.jinqiao.util.taglayout;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.app.FragmentActivity;

import com.torterel.home.jinqiao.R;

/**
 * <p>图形工具</p>
 */
public class DrawableUtil {

    public Drawable getBackgroundBorderDrawable(boolean isFill,int color) {
        float[] outerR = new float[]{10, 10, 10, 10, 10, 10, 10, 10};// 外圆角半径，依次为左上角xy半径，右上角，右下角，左下角
        RectF inset = new RectF(3, 3, 3, 3);//内矩形与外部矩形的距离
        float[] innerR = new float[]{100, 100, 100, 100, 100, 100, 100, 100};// 内圆角半径，依次为左上角xy半径，右上角，右下角，左下角
        // With isFill true the shape has no inner cut-out and fills its whole 10-unit-radius
        // outline. Otherwise the inset rect cuts an inner rounded rectangle 3 units in from each
        // edge, reusing the outer radii for its corners, which leaves a ring 3 units wide.
        RoundRectShape rr = new RoundRectShape(outerR, isFill ? null : inset, isFill ? null: outerR);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(color);//内部颜色
        // FILL paints the area between the outer outline and any inner cut-out, so the border ring
        // comes from the shape itself and not from a stroke.
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setAntiAlias(true);// 设置画笔的锯齿效果
        return drawable;
    }

    public StateListDrawable getStateListDrawable(FragmentActivity activity){
        StateListDrawable sd = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match. So a selected item gets the
        // select_ok image before the enabled entry is ever checked.
        sd.addState(new int[] { android.R.attr.state_selected },activity.getResources().getDrawable(R.drawable.taglayout_select_ok));
        sd.addState(new int[] { android.R.attr.state_selected },activity.getResources().getDrawable(R.drawable.taglayout_select_ok));
        // An enabled but unselected item falls through to this entry. A disabled, unselected item
        // matches no entry at all.
        sd.addState(new int[] { android.R.attr.state_enabled }, activity.getResources().getDrawable(R.drawable.taglayout_select));
        return sd;
    }

    public ColorStateList getColorStateList(){
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{android.R.attr.state_enabled}, // enabled
        };

        int[] colors = new int[]{
                Color.parseColor("#313131"),
                Color.parseColor("#313131"),
                Color.parseColor("#313131")

        };
        // States are matched in order, pressed first, but all three map to the same color, so the
        // text color does not change across these states.
        return new ColorStateList(states, colors);
    }
}
