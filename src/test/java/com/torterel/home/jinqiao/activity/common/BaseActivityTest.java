package com.torterel.home.jinqiao.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** 一个只显示一段文字的界面 */
    public static class TextActivity extends BaseActivity {
        boolean called;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setId(R.id.txtTitle);
            setContentView(text);
        }
    }

    @Test
    public void textsAndConfirmDialog() {
        final TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        activity.setTextView(R.id.txtTitle, "上海null市");
        assertEquals("上海市", activity.getTextView(R.id.txtTitle).getText().toString());
        activity.setTextView(R.id.txtTitle, null);
        assertEquals("", activity.getTextView(R.id.txtTitle).getText().toString());

        // 拨打电话的确认框：按钮"拨打"执行操作
        activity.showDialog("提示", "拨打电话？", "拨打", "取消", new BaseActivity.onDialogClick() {
            @Override
            public void onClick() {
                activity.called = true;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button call = (Button) dialog.findViewById(R.id.btnRight);
        assertEquals("拨打", call.getText().toString());
        call.performClick();
        assertTrue(activity.called);
        assertTrue(!dialog.isShowing());
    }
}
