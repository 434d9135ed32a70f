/*
 * Holds one action code as a few string fields that can be built from a map or flattened back into
 * one, and carries it out on a BaseActivity. deal dispatches on ac: "user" opens the user page
 * with msg as the member id, "cls" opens the Activity named by andCls with params turned into
 * string extras, and anything else, including null, shows a not-supported tip. Before opening a
 * named class it checks that the class is an Activity inside the app's own package.
 */
package com.torterel.home.jinqiao.entity;

import android.app.Activity;
import android.content.Intent;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.user.UserDefaultPageActivity;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ActionCode {
    public ActionCode() {

    }

    /**
     * Reads each field under the same key that toMap writes; a key missing from the map leaves its
     * field null.
     */
    public ActionCode(Map<String, String> map) {
        this.setAc(map.get("ac"));
        this.setAndCls(map.get("andCls"));
        this.setIosCls(map.get("iosCls"));
        this.setMsg(map.get("msg"));
        this.setParams(map.get("params"));
    }

    /**
     * action code
     * user 判断是用户时 msg参数中放置用户的memberid
     * cls 判断是页面跳转时，andCls放置当前需要跳转的Activity类名，iosCls ios暂时不用理会，参数params
     * 中放置到目标页面时自带参数，数据结构在此处为Json字符串格式{"key":"value"}
     */
    private String ac;

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    // 关联提示语
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    // android对应页面类名称
    private String andCls;

    public String getAndCls() {
        return andCls;
    }

    public void setAndCls(String andCls) {
        this.andCls = andCls;
    }

    // ios对应页面类名称
    private String iosCls;

    public String getIosCls() {
        return iosCls;
    }

    public void setIosCls(String iosCls) {
        this.iosCls = iosCls;
    }

    // 传递参数 Json字符串数据
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * 将活动类转换成Map结构
     *
     * @return
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // Only fields that pass StringUtil.stringNotNull are put, so the returned map holds
        // anywhere from zero to five keys.
        if (StringUtil.stringNotNull(this.getAc())) {
            map.put("ac", ac);
        }
        if (StringUtil.stringNotNull(this.getMsg())) {
            map.put("msg", msg);
        }
        if (StringUtil.stringNotNull(this.getAndCls())) {
            map.put("andCls", andCls);
        }
        if (StringUtil.stringNotNull(this.getIosCls())) {
            map.put("iosCls", iosCls);
        }
        if (StringUtil.stringNotNull(this.getParams())) {
            map.put("params", params);
        }
        return map;
    }

    /**
     * 处理该actioncode
     */
    public void deal(BaseActivity activity) {
        // A null ac gets the same tip as an unknown one, so the equals calls below never run on
        // null.
        if (this.ac == null) {
            activity.showTip("当前APP版本，不支持此二维码跳转");
        }
        else if (this.ac.equals("user")) {
            Intent intent = new Intent(activity, UserDefaultPageActivity.class);
            intent.putExtra("MemberId", this.msg);
            activity.startActivity(intent);
        } else if (this.ac.equals("cls")) {
            try {
                @SuppressWarnings("rawtypes")
                Class objCls = Class.forName(this.andCls, false, activity.getClassLoader());
                // The class must pass isAppActivity before any Intent is built; otherwise only a
                // tip is shown and nothing starts.
                if (!isAppActivity(objCls)) {
                    activity.showTip("未能解析要跳转的类");
                    return;
                }
                Intent intent = new Intent(activity, objCls);
                // Each key of the map parsed from params becomes a String extra with the same key
                // and value.
                Map<String, String> tempMap = ToolUtil.jsonToMap(this.params);
                Set<String> set = tempMap.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = tempMap.get(key);
                    intent.putExtra(key, value);
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.showTip("未能解析要跳转的类");
            }
        } else {
            activity.showTip("当前APP版本，不支持此二维码跳转");
        }
    }

    /**
     * Accepts a class only if it is an Activity subtype and its name starts with the package
     * prefix of the app's R class, cut after the last dot; for R named com.torterel.home.jinqiao.R
     * the prefix is com.torterel.home.jinqiao., so an Activity from any other package is rejected.
     */
    private static boolean isAppActivity(Class<?> cls) {
        String rName = R.class.getName();
        String base = rName.substring(0, rName.lastIndexOf('.') + 1);
        return Activity.class.isAssignableFrom(cls) && cls.getName().startsWith(base);
    }
}
