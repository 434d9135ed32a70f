/*
 * Null-or-empty check that counts whitespace as content, and the installed app's version name.
 */
package com.torterel.home.jinqiao.util;

import android.content.Context;

public class StringUtil {

    /** 不为null且不为空串（不去空格） */
    public static boolean stringNotNull(String str) {
        return str != null && str.length() > 0;
    }

    /** 当前应用的版本名 */
    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
