/*
 * Checks the settings screen. The logout test logs into both the app backend and the chat client,
 * confirms logout through the dialog, and checks the result code, the login flag and the chat
 * user. It then checks that a fresh screen without login hides logout. The version test opens the
 * version check twice, before and after inserting a newer version row, and then opens the about
 * screen.
 */
package com.torterel.home.jinqiao.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.util.DataUtil;
import com.torterel.home.jinqiao.util.SysConstant;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private SystemSettingActivity setting() {
        return Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
    }

    @Test
    public void logsOutOfTheAppAndTheChat() {
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        // Any chat session left over is ended first, so the login below starts from a known state.
        EMClient.getInstance().logout(true);
        // The chat login result is ignored; the test checks only that logout clears the current
        // user.
        EMClient.getInstance().login("1", "6d1f3c2e-5a7b-4c1d-9e2f-000000000001", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        SystemSettingActivity setting = setting();
        // Click.text taps the settings entry showing that string.
        Click.text(setting, R.string.system_logout);
        // btnRight confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertTrue(setting.isFinishing());
        // The screen finishes with RESULT_CODE_LOGIN_OUT for the screen that started it.
        assertEquals(SystemSettingActivity.RESULT_CODE_LOGIN_OUT, shadowOf(setting).getResultCode());
        // The login flag is cleared asynchronously, so the test waits for it before checking the
        // chat client.
        Await.until(() -> !SysConstant.isLogin);
        assertNull(EMClient.getInstance().getCurrentUser());
        // 未登录时没有退出登录
        assertEquals(View.GONE, setting().findViewById(R.id.logout).getVisibility());
    }

    private CheckVersionActivity checkVersion(SystemSettingActivity setting) {
        Click.text(setting, R.string.system_check_version);
        CheckVersionActivity check = Robolectric.buildActivity(CheckVersionActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // The check runs asynchronously; contentLoadComplete becomes visible when it ends, and the
        // loading view is hidden by then.
        Await.until(() -> check.contentLoadComplete.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, check.contentLoading.getVisibility());
        return check;
    }

    @Test
    public void checksForANewVersionAndShowsAbout() {
        SystemSettingActivity setting = setting();
        // The seeded data alone holds no newer version.
        assertEquals("已是最新版本", checkVersion(setting).txtDesc.getText().toString());

        Map<String, String> version = new HashMap<>();
        version.put("AppId", "1");
        version.put("VersionCode", "2");
        version.put("VersionName", "1.1");
        version.put("VersionDescription", "修正了若干问题");
        version.put("IsMustUpdate", "true");
        // With this row present, a second check reports version 1.1 as new.
        backend.state().insert("AppVersion", version);
        CheckVersionActivity check = checkVersion(setting);
        assertEquals("发现新版本：1.1", check.txtDesc.getText().toString());
        assertEquals("修正了若干问题", shadowOf(check.webView).getLastLoadDataWithBaseURL().data);
        // The must-update flag is saved under "isMustUpdate" as the text "true".
        assertEquals("true", DataUtil.getString(check, "isMustUpdate"));

        Click.text(setting, R.string.system_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        // The about screen shows the installed version name, 1.0.
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.text_versionName)).getText().toString());
    }
}
