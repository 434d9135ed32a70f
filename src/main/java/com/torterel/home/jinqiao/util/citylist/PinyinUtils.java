/*
 * Turns a pinyin string into the section label shown in a city list: either an uppercase first
 * letter or a fixed label.
 */
package com.torterel.home.jinqiao.util.citylist;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * <p>拼音工具类</p>
 */
public class PinyinUtils {

    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) return "定位";
        // Only the first character counts: a letter gives itself uppercased, '1' gives the popular
        // label, and '0', any other character, or empty or null input gives the locate label.
        String c = pinyin.substring(0, 1);
        Pattern p = Pattern.compile("^[A-Za-z]+$");
        if (p.matcher(c).matches()) {
            return c.toUpperCase();
        } else if ("0".equals(c)) {
            return "定位";
        } else if ("1".equals(c)) {
            return "热门";
        } else {
            return "定位";
        }
    }
}
