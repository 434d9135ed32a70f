/*
 * Runs under Robolectric and checks that a LoginInfo written through a LoginManager instance is
 * what the static LoginManager getters read back for the same activity.
 */
package com.torterel.home.jinqiao.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.torterel.home.jinqiao.entity.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void loginInfoIsWrittenAndReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Asserts that the activity holds no login info before any write, so the values read later
        // can only come from the write below.
        assertNull(LoginManager.getCurrentLoginInfo(activity));
        LoginInfo info = new LoginInfo(activity);
        info.setAutoLogin(false);
        info.setRemeberLoginName("13800000000");
        info.setRemeberLoginPwd("secret");
        new LoginManager(activity).writeLoginInfo(info);
        LoginInfo read = LoginManager.getCurrentLoginInfo(activity);
        assertEquals("13800000000", read.getRemeberLoginName());
        assertEquals("secret", read.getRemeberLoginPwd());
        // The open id is never set above, so the value read back is expected to be the empty
        // string, not null.
        assertEquals("", read.getOpenId());
        assertFalse(LoginManager.isAutoLogin(activity));
    }
}
