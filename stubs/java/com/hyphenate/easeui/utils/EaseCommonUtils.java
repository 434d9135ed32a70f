// Stand-in for EaseUI's EaseCommonUtils (com.hyphenate.easeui.utils): the letter a contact is listed under.
package com.hyphenate.easeui.utils;

import android.icu.text.Transliterator;
import android.os.Build;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    // 昵称（没有时用用户名）首字的大写拼音首字母，汉字在 Android 7.0 以下和其他字符归到 "#"
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNick() != null && !user.getNick().isEmpty() ? user.getNick() : user.getUsername();
        String letter = "#";
        if (name != null && !name.isEmpty()) {
            String first = name.substring(0, name.offsetByCodePoints(0, 1));
            // Unlike EaseUI, whose own pinyin table works on all versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                first = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(first);
            }
            char c = first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                letter = String.valueOf(c);
            }
        }
        user.setInitialLetter(letter);
    }
}
