/*
 * Shows a full-screen PopupWindow anchored below a view and toggles it: calling showAsDropDown
 * while it is showing dismisses it instead, and tapping the popup's own content view also
 * dismisses it.
 */
package com.torterel.home.jinqiao.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torterel.home.jinqiao.activity.common.BaseActivity;

/**
 * 显示带图片或者其他布局的现实框
 */
public class PopUtil {
    private PopupWindow popupwindow;
    View popView;
    BaseActivity baseActivity;

    public PopUtil(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }


    public void showAsDropDown(View popView, View view) {
        this.popView = popView;
        // In this branch the new content and anchor are not shown; only the popView field is
        // updated.
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
            popupwindow = null;
        } else {
            popupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Tapping anywhere on the content view closes the popup and clears the field, so the
            // next showAsDropDown call opens it again.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                        popupwindow = null;
                    }
                }
            });
            popView.setClickable(true);
            popupwindow.showAsDropDown(view);
        }
    }


    /**
     * Does nothing when no popup exists; exceptions from dismiss are ignored.
     */
    public void hide() {
        try {
            if (popupwindow != null) {
                popupwindow.dismiss();
                popupwindow = null;
            }
        } catch (Exception e) {
        }
    }


}
