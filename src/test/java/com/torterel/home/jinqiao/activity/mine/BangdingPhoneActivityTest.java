/*
 * Robolectric tests of the screen for binding a phone and changing a password. One case logs in
 * through UserLoginTask with a WeChat open id, opens binding from the user info page, and binds a
 * phone with an SMS code and a password. It then checks the Member row and the refreshed label.
 * The other case opens the screen with a phone and an empty openId, where a wrong code leaves the
 * password unchanged and the right code changes it.
 */
package com.torterel.home.jinqiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.activity.user.UserInfoActivity;
import com.torterel.home.jinqiao.task.UserLoginTask;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BangdingPhoneActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Clicks the send-code button and waits for the toast that confirms the code was sent. After
     * that the backend holds a code for the phone.
     */
    private void sendCode(View button) {
        Click.view(button);
        Await.until(() -> "已发送短信，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindsAPhoneToAWeChatMember() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the callback lambda set the flag, because locals captured by a
        // lambda must be effectively final.
        boolean[] done = {false};
        UserLoginTask task = new UserLoginTask(app, result -> done[0] = result.isSuccess());
        task.setOpenId("wx-openid-3");
        task.setOpenName("wx");
        task.setOpenNickName("赵六");
        task.execute();
        // The test goes on only after the login task reports success.
        Await.until(() -> done[0]);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView bang = (TextView) info.findViewById(R.id.txt_bang);
        Await.until(() -> bang.getText().toString().equals("未绑定"));
        Click.view(bang);
        Intent intent = shadowOf(info).getNextStartedActivity();
        BangdingPhoneActivity bind = Robolectric.buildActivity(BangdingPhoneActivity.class, intent).setup().get();
        // When the screen is opened from the unbound label, it hides the password-change section
        // xiugaiContent.
        assertEquals(View.GONE, bind.xiugaiContent.getVisibility());

        bind.txtPhone.setText("13900000005");
        sendCode(bind.btnCode);
        // The code comes from the backend's last code for this phone rather than a fixed value.
        bind.txtCode.setText(backend.lastCode("13900000005"));
        bind.txtPwd1.setText("abc123");
        bind.txtPwd2.setText("abc123");
        Click.text(bind, R.string.user_bind_phone);
        Await.until(bind::isFinishing);
        Map<String, String> member = backend.find("Member", "OpenID", "wx-openid-3");
        assertEquals("13900000005", member.get("Phone"));
        assertEquals("abc123", member.get("LoginPwd"));
        // The info page receives a cancelled result for the binding intent. The label must still
        // refresh to the bound phone, so the page reloads on any result.
        shadowOf(info).receiveResult(intent, Activity.RESULT_CANCELED, null);
        Await.until(() -> bang.getText().toString().equals("已绑定(13900000005)"));
    }

    @Test
    public void changesThePasswordOnlyWithTheRightCode() {
        // A phone with an empty openId opens the password-change mode, which hides the binding
        // section and fills in the phone.
        Intent intent = new Intent().putExtra("phone", "13800000001").putExtra("openId", "");
        BangdingPhoneActivity change = Robolectric.buildActivity(BangdingPhoneActivity.class, intent).setup().get();
        assertEquals(View.GONE, change.bangdingContent.getVisibility());
        assertEquals("13800000001", change.txt_phone.getText().toString());
        sendCode(change.btn_code);
        // This code was not sent by the backend, so the check shows 验证码错误, the screen stays open
        // and LoginPwd keeps 123456.
        change.txt_code.setText("000000x");
        change.txt_pwd1.setText("abc123");
        change.txt_pwd2.setText("abc123");
        Click.text(change, R.string.new_psd_complete);
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals("123456", backend.find("Member", "Phone", "13800000001").get("LoginPwd"));

        // Retrying on the same screen with the real code finishes the activity and saves the new
        // password.
        change.txt_code.setText(backend.lastCode("13800000001"));
        Click.text(change, R.string.new_psd_complete);
        Await.until(change::isFinishing);
        assertEquals("abc123", backend.find("Member", "Phone", "13800000001").get("LoginPwd"));
    }
}
