/*
 * Tests BaseActivity's helpers through a minimal subclass whose only view is a TextView with the
 * id txtTitle. The helpers covered are text setting, toast length, the two-button confirm dialog
 * and the wait dialog whose cancellation drops a task's result. The called flag on that subclass
 * records whether a callback ran.
 */
package com.torterel.home.jinqiao.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.task.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** 一个只显示一段文字的界面 */
    public static class TextActivity extends BaseActivity {
        /**
         * Set only by callbacks in the tests, so false means the callback never ran.
         */
        boolean called;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            // Given txtTitle so that setTextView and getTextView can find it by id.
            text.setId(R.id.txtTitle);
            setContentView(text);
        }
    }

    @Test
    public void textsAndConfirmDialog() {
        final TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        // setTextView drops the literal "null" inside a string, and shows an empty text for a null
        // value, as the next asserts check.
        activity.setTextView(R.id.txtTitle, "上海null市");
        assertEquals("上海市", activity.getTextView(R.id.txtTitle).getText().toString());
        activity.setTextView(R.id.txtTitle, null);
        assertEquals("", activity.getTextView(R.id.txtTitle).getText().toString());
        // 长提示显示得久：Toast的长时长
        activity.showTip("您的账号已在其他设备登录，如非本人操作请尽快修改密码");
        // The duration is checked on the latest toast that showTip produced.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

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
        // The click must both run the callback and dismiss the dialog; both are asserted.
        call.performClick();
        assertTrue(activity.called);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void cancellingTheWaitDropsTheTasksResult() {
        final TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        // Sleeps 5000 ms so the task is still running when the wait dialog is cancelled.
        AsyncTask task = new AsyncTask() {
            @Override
            public String doInBackground(String[] params) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                }
                return "success";
            }

            @Override
            protected void onPostExecute(String result) {
                activity.called = true;
            }
        };
        Dialog wait = activity.showWaitTranslate("正在加载...", task);
        task.execute();
        // 用户按返回取消等待框
        wait.cancel();
        // isAlive shows this AsyncTask runs as a thread; the wait ends when doInBackground
        // returns.
        Await.until(() -> !task.isAlive());
        // Idles the main looper so that any posted onPostExecute would have run before called is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.called);
    }
}
