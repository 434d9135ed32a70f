/*
 * Typed static wrappers around the private SharedPreferences file named "data". Each put method
 * opens an editor, writes one key and commits synchronously; each get method reads one key with a
 * fixed fallback. All methods share that single file, so a key written with one type must be read
 * back with the same type.
 */
package com.torterel.home.jinqiao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class DataUtil {

    /**
     * A null value removes the key, per the SharedPreferences contract.
     */
    public static void putString(Context context, String key, String value) {
        Editor shared = context.getSharedPreferences("data",
                context.MODE_PRIVATE).edit();
        shared.putString(key, value);
        shared.commit();
    }

    /**
     * Returns null when the key has never been written.
     */
    public static String getString(Context context, String key) {
        String value = null;
        SharedPreferences shared = context.getSharedPreferences("data",
                context.MODE_PRIVATE);
        value = shared.getString(key, null);
        return value;
    }

    /**
     * The boxed argument is unboxed for putBoolean, so a null value throws NullPointerException.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        Editor shared = context.getSharedPreferences("data",
                context.MODE_PRIVATE).edit();
        shared.putBoolean(key, value);
        shared.commit();
    }

    /**
     * Returns defValue when the key is absent, boxed into a Boolean.
     */
    public static Boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        boolean result = defValue;
        SharedPreferences sharedata = context.getSharedPreferences("data",
                context.MODE_PRIVATE);
        result = sharedata.getBoolean(key, defValue);
        return result;
    }

    /**
     * A null Float is unboxed and throws NullPointerException.
     */
    public static void putFloat(Context context, String key, Float value) {
        Editor shared = context.getSharedPreferences("data",
                context.MODE_PRIVATE).edit();
        shared.putFloat(key, value);
        shared.commit();
    }

    /**
     * A missing key reads as 0, indistinguishable from a stored 0.
     */
    public static Float getFloat(Context context, String key) {
        float value = 0;
        SharedPreferences shared = context.getSharedPreferences("data",
                context.MODE_PRIVATE);
        value = shared.getFloat(key, 0);
        return value;
    }

    /**
     * A null Long is unboxed and throws NullPointerException.
     */
    public static void putLong(Context context, String key, Long value) {
        Editor shared = context
                .getSharedPreferences("data", context.MODE_PRIVATE)
                .edit();
        shared.putLong(key, value);
        shared.commit();
    }

    /**
     * A missing key reads as 0L.
     */
    public static Long getLong(Context context, String key) {
        Long value = 0L;
        SharedPreferences shared = context.getSharedPreferences("data",
                context.MODE_PRIVATE);
        value = shared.getLong(key, 0L);
        return value;
    }

    /**
     * A null Integer is unboxed and throws NullPointerException.
     */
    public static void putInteger(Context context, String key, Integer value) {
        Editor shared = context.getSharedPreferences("data",
                context.MODE_PRIVATE).edit();
        shared.putInt(key, value);
        shared.commit();

    }

    /**
     * A missing key reads as 0, indistinguishable from a stored 0.
     */
    public static Integer getInteger(Context context, String key) {
        int result = 0;
        SharedPreferences sharedata = context.getSharedPreferences("data",
                context.MODE_PRIVATE);
        result = sharedata.getInt(key, 0);
        return result;
    }

}
