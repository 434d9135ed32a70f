/*
 * A checkable row that inflates a layout with a title, two content lines and a radio button. Every
 * Checkable call is passed straight to that radio button. Because the row implements Checkable, a
 * ListView in choice mode can set its checked state, and the radio button shows it.
 */
package com.torterel.home.jinqiao.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;

/**
 * <p>自定义控件</p>
 */
public class ChoiceView extends FrameLayout implements Checkable {

    private RadioButton rb;//单选框
    private TextView txtTitle,txtContent,txtContent1;

    /**
     * Only the code-only constructor exists, so this view can be built in code but cannot be
     * inflated from XML.
     */
    public ChoiceView(Context context) {
        super(context);

        // 代表要填充的布局
        View.inflate(context, R.layout.item_choose_car_type, this);
        // Inflating with this as root makes the layout a child of this frame. The lookups below
        // then find the layout's ids inside it.
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtContent = (TextView) findViewById(R.id.txt_content);
        txtContent1 = (TextView) findViewById(R.id.txt_content1);
        rb = (RadioButton) findViewById(R.id.radioButton);
    }

    @Override
    public void setChecked(boolean checked) {
        // The checked state lives only in the radio button; this frame keeps no flag of its own.
        rb.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return rb.isChecked();
    }

    @Override
    public void toggle() {
        rb.toggle();
    }

    public void setTextViewTitle(String text){
        txtTitle.setText(text);
    }

    public void setTextViewContent(String text){
        txtContent.setText(text);
    }

    public void setTextViewContent1(String text){
        txtContent1.setText(text);
    }

}
