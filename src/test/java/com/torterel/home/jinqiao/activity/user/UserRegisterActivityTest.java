/*
 * Drives registration from the login screen against the BackendRule fake server. register opens
 * the register screen, requests an SMS code for the phone, fills the code, nickname and both
 * passwords, and submits. One test checks that a new member is stored and logged in and that the
 * login screen closes when handed the register result; the other checks that a wrong code and a
 * short phone number are refused.
 */
package com.torterel.home.jinqiao.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.util.SysConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    private UserRegisterActivity register;

    // 登录页点"注册"，填手机号取验证码，再填其余各项提交
    private void register(String phone, String code) {
        // The same string labels the register link on the login screen and the submit button on
        // the register screen.
        Click.text(login, R.string.register_submit);
        register = Robolectric.buildActivity(UserRegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        register.txtPhone.setText(phone);
        Click.view(register.btnCode);
        Await.until(() -> "已发送短信，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // A null code takes the code the backend recorded for this phone after the sent toast; an
        // explicit value tests rejection.
        register.txtCode.setText(code != null ? code : backend.lastCode(phone));
        register.txtNickName.setText("李四");
        register.txtPwd1.setText("abc123");
        register.txtPwd2.setText("abc123");
        Click.text(register, R.string.register_submit);
    }

    @Test
    public void registersAndLogsIn() {
        register("13900000009", null);
        Await.until(register::isFinishing);
        assertEquals(UserRegisterActivity.RESULT_CODE_REGISTER_OK, shadowOf(register).getResultCode());
        assertTrue(SysConstant.isLogin);
        assertEquals("李四", backend.find("Member", "Phone", "13900000009").get("NickName"));
        assertEquals("李四", register.getCurrentUser().getNickName());
        // 注册并登录后，登录页也关闭
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusesABadPhoneOrAWrongCode() {
        register("13900000009", "000000x");
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        // The wrong code created no member row for the phone.
        assertNull(backend.find("Member", "Phone", "13900000009"));
        // A seven-digit number fails the format check when the code is requested, before any
        // request is made, so no wait is needed.
        register.txtPhone.setText("1390000");
        Click.view(register.btnCode);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
