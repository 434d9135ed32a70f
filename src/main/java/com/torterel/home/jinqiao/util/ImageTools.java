/*
 * Reports whether external storage is currently mounted for reading and writing.
 */
package com.torterel.home.jinqiao.util;

import android.os.Environment;

public class ImageTools {

    /** SD卡是否可用 */
    public static boolean checkSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
