/*
 * Builds the camera temp directory on external storage, creating it on each call, and returns it
 * with a trailing separator.
 */
package com.torterel.home.jinqiao.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {

    /** 拍照、裁剪、压缩图片的临时目录（SD卡上的DemoCarApp/temp/，即SysConstant.DIR_ROOT），以分隔符结尾 */
    public static String getCameraTempPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DemoCarApp/temp");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
