/*
 * Loads app_setting.properties from the assets folder once into a lazily created singleton, then
 * groups its entries into one HtmlModel per page key in the shared static settingList map.
 * makeInstance assigns the singleton before it builds the map, so the getInstance call inside
 * makeSettingList returns that instance and does not enter makeInstance again.
 */
package com.torterel.home.jinqiao.util;

import android.content.Context;

import com.torterel.home.jinqiao.entity.HtmlModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class AppSetting extends Properties {
    private static AppSetting appSetting = null;
    /**
     * Shared by every caller and filled in place; keyed by the part of each property key up to and
     * including the first "html".
     */
    static Map<String, HtmlModel> settingList = new HashMap<String, HtmlModel>();

    private AppSetting(Context context) {
        try {
            //从assets目录读取配置文件
            InputStream inputStream = context.getAssets().open("app_setting.properties");
            BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
            load(bf);
        } catch (Exception e) {
            // If the asset cannot be opened or read, the error is printed and the object stays an
            // empty Properties, so settingList also stays empty.
            e.printStackTrace();
        }
    }

    public static AppSetting getInstance(Context context) {
        if (appSetting == null) {
            makeInstance(context);
        }
        return appSetting;
    }

    private static synchronized void makeInstance(Context context) {
        if (appSetting == null) {
            // Must be assigned before makeSettingList runs, because that method calls getInstance
            // and reads the properties through it.
            appSetting = new AppSetting(context);
            makeSettingList(context);
        }
    }

    public Map<String, HtmlModel> getSettingList(Context context) {
        // An empty map triggers a rebuild on each call, and the rebuild adds to the same map
        // rather than replacing it.
        if (settingList == null || settingList.size() == 0) {
            makeSettingList(context);
        }
        return settingList;
    }

    private static void makeSettingList(Context context) {
        AppSetting appSetting = AppSetting.getInstance(context);
        Set<Object> keys = appSetting.keySet();
        Iterator<Object> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            String value = appSetting.getProperty(key);
            // Example: "index.html.right_title" splits into "index." and ".right_title", giving
            // "index.html"; a key without "html", such as "foo", gives "foohtml".
            String htmlKey = key.split("html")[0] + "html";
            HtmlModel m;
            // Every key creates or reuses a model, even a key that matches none of the fragments
            // below.
            if (settingList.containsKey(htmlKey)) {
                m = settingList.get(htmlKey);
            } else {
                m = new HtmlModel();
                settingList.put(htmlKey, m);
            }
            // Checked in this order; the first fragment the key contains decides which setter
            // receives the value.
            if (key.contains("right_title")) {
                m.setRightTitle(value);
            } else if (key.contains("right_icon")) {
                m.setRightIcon(value);
            } else if (key.contains("right_action")) {
                m.setRightAction(value);
            } else if (key.contains("right_pop_list")) {
                m.setRightDropDownPopList(value);
            } else if (key.contains("menu_list")) {
                m.setMenuList(value);
            }
        }
    }

}
