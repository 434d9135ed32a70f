/*
 * Writes one string under a key in the share_data preferences, synchronously via commit.
 */
package com.torterel.home.jinqiao.activity.message.utils;

import android.content.Context;

/**
 * 聊天界面用的用户信息（昵称、头像地址）
 */
public class SharedPreferencesUtils {

    public static void setParam(Context context, String key, String value) {
        context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
