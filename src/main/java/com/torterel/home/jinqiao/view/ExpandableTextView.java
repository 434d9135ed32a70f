/*
 * Adds nothing to TextView. Both constructors pass straight to the superclass, so it acts as a
 * plain TextView, also when inflated from XML.
 */
package com.torterel.home.jinqiao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示长文本的TextView
 */
public class ExpandableTextView extends TextView {

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
