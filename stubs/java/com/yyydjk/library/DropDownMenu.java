// Stand-in for DropDownMenu (com.yyydjk.library): a row of tabs over the content view; a tab opens its own popup view
// over the content behind a dim mask, a second tap or a tap on the mask closes it.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {
    private static final int TEXT_UNSELECTED = 0xFF333333;
    private static final int TEXT_SELECTED = 0xFFE53935;

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popupBox;
    // 当前打开的菜单，-1 表示都关着
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        popupBox = new FrameLayout(context);
        popupBox.setBackgroundColor(Color.WHITE);
        popupBox.setVisibility(GONE);
    }

    /**
     * The tab and popup lists are not checked against each other here; the library throws
     * IllegalArgumentException when their sizes differ.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextColor(TEXT_UNSELECTED);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (current == index) {
                        closeMenu();
                    } else {
                        openMenu(index);
                    }
                }
            });
            tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupBox.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(contentView);
        container.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(popupBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Tabs and popups switch at once, without the library's slide-in popup and fading mask
     * animations or its up and down arrow icons on the tabs.
     */
    private void openMenu(int index) {
        for (int i = 0; i < popupBox.getChildCount(); i++) {
            popupBox.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            ((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? TEXT_SELECTED : TEXT_UNSELECTED);
        }
        popupBox.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
        current = index;
    }

    // 改打开着的那个菜单的标题
    public void setTabText(String text) {
        if (current >= 0) {
            ((TextView) tabBar.getChildAt(current)).setText(text);
        }
    }

    public void closeMenu() {
        if (current >= 0) {
            ((TextView) tabBar.getChildAt(current)).setTextColor(TEXT_UNSELECTED);
            popupBox.getChildAt(current).setVisibility(GONE);
        }
        popupBox.setVisibility(GONE);
        mask.setVisibility(GONE);
        current = -1;
    }
}
