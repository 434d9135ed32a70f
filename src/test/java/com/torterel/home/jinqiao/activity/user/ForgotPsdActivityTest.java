/*
 * Runs the forgot-password flow, starting from the login screen, against the fake backend that
 * BackendRule provides. verify opens the reset screen, asks for an SMS code, fills it in and
 * presses next, and each test continues from there. The success test follows the phone number,
 * passed as an intent extra, into the new-password screen and ends logged in with every screen of
 * the flow finishing. The failure test checks that a wrong code and unequal passwords are both
 * refused and the stored password is unchanged.
 */
package com.torterel.home.jinqiao.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
public class ForgotPsdActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Built once per test instance, so each test begins on a fresh login screen whose next started
     * activity is the reset screen.
     */
    private final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    private ForgotPsdActivity forgot;

    // 登录页点"忘记密码"，填手机号取验证码，填上验证码点"下一步"
    private void verify(String code) {
        Click.text(login, R.string.forgot_psd);
        forgot = Robolectric.buildActivity(ForgotPsdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        forgot.editPhone.setText("13800000001");
        Click.view(forgot.btnCode);
        // Waiting for the sent toast before verify goes on means the backend has already recorded
        // a code when lastCode reads it.
        Await.until(() -> "已发送短信，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // A null argument takes the code the fake backend recorded for this phone, so only an
        // explicit value such as "000000x" exercises the rejection path.
        forgot.editCode.setText(code != null ? code : backend.lastCode("13800000001"));
        Click.view(forgot.findViewById(R.id.next_button));
    }

    @Test
    public void setsANewPasswordAndLogsIn() {
        verify(null);
        Intent[] next = {null};
        // The one-element array lets the polling lambda keep the intent it found, because a lambda
        // cannot assign a local variable.
        Await.until(() -> (next[0] = shadowOf(forgot).getNextStartedActivity()) != null);
        assertEquals("13800000001", next[0].getStringExtra("phone"));
        NewPassswordActivity newPsd = Robolectric.buildActivity(NewPassswordActivity.class, next[0]).setup().get();
        newPsd.editPsd.setText("654321");
        newPsd.editPsd2.setText("654321");
        Click.view(newPsd.findViewById(R.id.complete_psd));
        Await.until(() -> SysConstant.isLogin);
        assertEquals("654321", backend.find("Member", "Phone", "13800000001").get("LoginPwd"));
        // 修改密码并登录后，找回密码的各页和登录页一起关闭
        Await.until(newPsd::isFinishing);
        assertTrue(forgot.isFinishing() && login.isFinishing());
    }

    @Test
    public void refusesAWrongCodeOrUnequalPasswords() {
        verify("000000x");
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Built directly with only the phone extra, because the wrong code never starts this
        // screen.
        NewPassswordActivity newPsd = Robolectric.buildActivity(NewPassswordActivity.class,
                new Intent().putExtra("phone", "13800000001")).setup().get();
        newPsd.editPsd.setText("654321");
        newPsd.editPsd2.setText("654320");
        Click.view(newPsd.findViewById(R.id.complete_psd));
        assertEquals("新密码与确认密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // The password is still the seeded "123456" that the login tests use, so the mismatch
        // check stopped the change before any update was stored.
        assertEquals("123456", backend.find("Member", "Phone", "13800000001").get("LoginPwd"));
    }
}
