/*
 * Chooses the slide animation used when a picker appears or disappears, based on its gravity.
 */
package com.torterel.home.jinqiao.util.picker.utils;

import android.view.Gravity;

import com.torterel.home.jinqiao.R;

/**
 * 描述：Pickerview出现消失时的动画加载类
 */

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Get default animation resource when location is
     * Gravity.BOTTOM, otherwise INVALID.
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only Gravity.BOTTOM maps to a resource, giving slide-in or slide-out by the flag. Any
        // other gravity leaves -1, which means no animation is defined.
        int res = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                res = isInAnimation ? R.anim.slide_in_bottom
                        : R.anim.slide_out_bottom;
                break;
        }
        return res;
    }
}
