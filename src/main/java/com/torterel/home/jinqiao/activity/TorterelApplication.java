/*
 * Once per process, initialises the image loader with its default configuration and starts the
 * chat client with default options. Also keeps a static list of activities that finishActivity
 * closes together.
 */
package com.torterel.home.jinqiao.activity;

import android.app.Activity;
import android.app.Application;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class TorterelApplication extends Application {

    /** 找回密码、登录等流程中打开的界面，流程结束时一起关闭 */
    private static List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 环信：上次登录过的用户自动登录
        EMClient.getInstance().init(this, new EMOptions());
    }

    /**
     * An activity stays referenced here until finishActivity runs; adding the same one twice means
     * it gets finished twice.
     */
    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes each listed activity, then empties the list so the next flow starts from nothing.
     */
    public static void finishActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
