/*
 * Loads config/conf.properties from the classpath into a lazily created singleton, then collects
 * the values of must_login_activity0, must_login_activity1 and so on into a static list.
 * makeInstance sets the singleton before collecting, so the nested getInstance call returns it.
 */
package com.torterel.home.jinqiao.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ConfigManager extends Properties {
    private static ConfigManager configManager = null;
    static List<String> mustList = new ArrayList<String>();

    private ConfigManager() {
        try {
            //从classpath根目录查找指定的资源，通过类加载器
            InputStream in = getClass().getClassLoader().getResourceAsStream("config/conf.properties");
            // A missing resource makes getResourceAsStream return null and load throw; the
            // exception is printed and the properties stay empty.
            load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static ConfigManager getInstance() {
        if (configManager == null) {
            makeInstance();
        }
        return configManager;
    }

    private static synchronized void makeInstance() {
        if (configManager == null) {
            configManager = new ConfigManager();
            makeMustLoginActivity();
        }
    }

    public List<String> getMustLoginActivity() {
        // An empty list is rescanned on every call, so the properties are read again each time.
        if (mustList == null || mustList.size() == 0) {
            makeMustLoginActivity();
        }
        return mustList;
    }

    private static void makeMustLoginActivity() {
        ConfigManager configManager = ConfigManager.getInstance();
        // Stops at the first index whose value StringUtil.stringNotNull rejects, so with keys 0, 1
        // and 3 only the first two are collected.
        for (int i = 0; ; i++) {
            String value = configManager.getProperty("must_login_activity" + i);
            if (StringUtil.stringNotNull(value)) {
                mustList.add(value);
            } else {
                break;
            }
        }

    }

}
