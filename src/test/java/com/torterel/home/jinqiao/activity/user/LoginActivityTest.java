/*
 * Covers the login screen against the BackendRule fake server: phone and password login, login
 * through a WeChat profile set on UMShareAPI, input rejections, and the agreement screen. The
 * first test also simulates a relaunch by clearing login state and rerunning the application's
 * onCreate, then checks that chat login and LoginManager.autoLogin restore the session. noWeChat
 * runs after every test so that a profile set by one test cannot reach the next.
 */
package com.torterel.home.jinqiao.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.util.LoginManager;
import com.torterel.home.jinqiao.util.SysConstant;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

    /**
     * With a null account, tapping WeChat login gives the "please install WeChat" toast, which
     * refusesEmptyOrWrongInput relies on.
     */
    @After
    public void noWeChat() {
        UMShareAPI.get(login).setAccount(SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * Fills both fields and taps submit. Callers wait only when the check needs the server; an
     * empty name is refused at once, as the unwaited assertion that follows shows.
     */
    private void type(String name, String pwd) {
        ((EditText) login.findViewById(R.id.txtLoginName)).setText(name);
        ((EditText) login.findViewById(R.id.txtLoginPwd)).setText(pwd);
        Click.text(login, R.string.login_submit);
    }

    @Test
    public void logsInWithPhoneAndPasswordThenAutomatically() {
        type("13800000001", "123456");
        Await.until(login::isFinishing);
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(SysConstant.isLogin);
        assertEquals("张三", login.getCurrentUser().getNickName());
        // The chat client is logged in under user "1" after login.
        assertEquals("1", EMClient.getInstance().getCurrentUser());

        // 下次启动：应用设置聊天时聊天自己登录，再用保存的登录信息自动登录
        SysConstant.isLogin = false;
        // The chat client's currentUser field is cleared by reflection so that the assertion after
        // onCreate can only pass if onCreate logged chat in again.
        ReflectionHelpers.setField(EMClient.getInstance(), "currentUser", null);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("1", EMClient.getInstance().getCurrentUser());
        boolean[] done = {false};
        // The callback flips the array flag only on success, so a failed auto-login leaves Await
        // polling rather than passing.
        new LoginManager(login).autoLogin(result -> done[0] = result.isSuccess());
        Await.until(() -> done[0]);
        assertTrue(SysConstant.isLogin);
    }

    @Test
    public void logsInWithWeChat() {
        Map<String, String> profile = new HashMap<>();
        // openid is the key the backend row is matched by later; the other entries supply the
        // nickname, sex and token.
        profile.put("openid", "wx-openid-1");
        profile.put("screen_name", "微信用户");
        profile.put("gender", "女");
        profile.put("accessToken", "wx-token");
        UMShareAPI.get(login).setAccount(SHARE_MEDIA.WEIXIN, profile);
        Click.view(login.findViewById(R.id.wxLogin));
        Await.until(login::isFinishing);
        assertTrue(SysConstant.isLogin);
        Map<String, String> member = backend.find("Member", "OpenID", "wx-openid-1");
        assertEquals("微信用户", member.get("NickName"));
        // The backend marks a member created by WeChat login with OpenType "wx".
        assertEquals("wx", member.get("OpenType"));
        // The logged-in user is the very row created for this openid, not a different member.
        assertEquals(member.get("MemberId"), login.getCurrentUser().getMemberId());
    }

    @Test
    public void refusesEmptyOrWrongInput() {
        type("", "123456");
        assertEquals("登录名不能为空！", ShadowToast.getTextOfLatestToast());
        type("13800000001", "654321");
        Await.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password neither sets the login flag nor closes the screen.
        assertFalse(SysConstant.isLogin || login.isFinishing());

        Click.view(login.findViewById(R.id.wxLogin));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // 授权资料里没有openid：登录失败，提示其消息
        UMShareAPI.get(login).setAccount(SHARE_MEDIA.WEIXIN, new HashMap<String, String>());
        Click.view(login.findViewById(R.id.wxLogin));
        Await.until(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SysConstant.isLogin);
    }

    @Test
    public void showsTheAgreements() {
        // The agreement link opens LoginXieyiActivity; it is built from the recorded intent to
        // check the title and body it shows.
        Click.text(login, R.string.jujian_xieyi_title);
        Intent intent = shadowOf(login).getNextStartedActivity();
        LoginXieyiActivity xieyi = Robolectric.buildActivity(LoginXieyiActivity.class, intent).setup().get();
        assertEquals("居间服务协议", ((TextView) xieyi.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals(xieyi.getString(R.string.jujian_xieyi), ((TextView) xieyi.findViewById(R.id.text)).getText().toString());
    }
}
