// Stand-in for Umeng's UMShareAPI (com.umeng.socialize), a sign-in service: no WeChat, QQ or Weibo app is installed here,
// so a platform counts as installed, and signs in with its profile, only once a test's own call has set an account for it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    // 只供测试：给平台设一个账号（其资料），null 表示去掉
    public synchronized void setAccount(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, new HashMap<>(profile));
        }
    }

    public synchronized boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return accounts.containsKey(platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> profile;
        synchronized (this) {
            profile = accounts.containsKey(platform) ? new HashMap<>(accounts.get(platform)) : null;
        }
        // The listener runs before this returns, while with Umeng the outcome comes later, once
        // the platform's app answers.
        listener.onStart(platform);
        if (profile == null) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException(platform + " is not installed"));
        } else {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
        }
    }

    // 授权不在本机保存，没有要删的
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
        }
    }

    // 登录不离开本应用，没有要转交的结果
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // 不持有页面，没有要释放的
    public void release() {
    }
}
