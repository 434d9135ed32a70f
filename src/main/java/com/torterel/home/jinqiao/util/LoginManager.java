/*
 * Keeps login state in the DataUtil preferences: a JSON map under "loginInfoKey" with the saved
 * name, password, login time, open id and auto-login choice, raw user JSON under "userInfoJSON",
 * and a "loginComplete" flag. getCurrentLoginInfo and writeLoginInfo use the same field names, so
 * they must change together. autoLogin reads the saved credentials and runs UserLoginTask with
 * them, tracking progress in isLogining.
 */
package com.torterel.home.jinqiao.util;

import android.app.Activity;
import android.content.Context;

import com.torterel.home.jinqiao.activity.common.IResultCode;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.LoginInfo;
import com.torterel.home.jinqiao.task.UserLoginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录管理器，用与管理跟登录有关的操作，如，自动登录等。
 */
public class LoginManager implements IResultCode {
    Activity context;
    /**
     * True only between starting the login task in autoLogin and that task's completion callback.
     */
    public boolean isLogining = false;

    public LoginManager(Activity context) {
        this.context = context;
    }

    /**
     * 获取登录信息
     */
    public static LoginInfo getCurrentLoginInfo(Context context) {
        String str = DataUtil.getString(context, "loginInfoKey");
        LoginInfo loginInfo = null;
        Map<String, String> map = ToolUtil.jsonToMap(str);
        if (map == null || map.size() == 0) {
            //未保存登录信息，需要登录
            return null;
        }
        try {
            loginInfo = new LoginInfo(context);
            String isAutoLogin = map.get("isAutoLogin");
            // Only the exact string "false" turns auto-login off; "true", "FALSE" or a missing
            // entry all leave it on, matching what writeLoginInfo stores.
            if (isAutoLogin != null && isAutoLogin.equals("false")) {
                loginInfo.setAutoLogin(false);
            } else {
                loginInfo.setAutoLogin(true);
            }
            // Missing entries pass through as null.
            loginInfo.setRemeberLoginName(map.get("remeberLoginName"));
            loginInfo.setRemeberLoginPwd(map.get("remeberLoginPwd"));
            loginInfo.setLoginTime(map.get("loginTime"));
            loginInfo.setOpenId(map.get("openId"));
        } catch (Exception e) {
            // Any exception while filling the object discards it, and the method returns null.
            e.printStackTrace();
            loginInfo = null;
        }
        return loginInfo;
    }

    /**
     * Returns null when conversion throws, otherwise whatever ToolUtil.jsonToMap yields for the
     * stored string.
     */
    public static Map<String, String> getSysUserInfo(Context context) {
        Map<String, String> map = null;
        try {
            String json = DataUtil.getString(context, "userInfoJSON");
            map = ToolUtil.jsonToMap(json);
        } catch (Exception e) {
        }
        return map;
    }


    /**
     * 写入用户信息
     */
    public void writeUserInfo(String userData) {
        // Stores the string unparsed; getSysUserInfo turns it into a map when read.
        DataUtil.putString(context, "userInfoJSON", userData);
    }

    /**
     * 写入登录信息
     */
    public void writeLoginInfo(LoginInfo loginInfo) {
        try {
            Map<String, String> tempMap = new HashMap<String, String>();
            // String concatenation stores "true" or "false", the text getCurrentLoginInfo compares
            // against.
            tempMap.put("isAutoLogin", "" + loginInfo.isAutoLogin());
            tempMap.put("remeberLoginName", loginInfo.getRemeberLoginName());
            tempMap.put("remeberLoginPwd", loginInfo.getRemeberLoginPwd());
            tempMap.put("loginTime", loginInfo.getLoginTime());
            tempMap.put("openId", loginInfo.getOpenId());
            DataUtil.putString(context, "loginInfoKey", ToolUtil.mapToJson(tempMap));
        } catch (Exception e) {
            // A null loginInfo or a failed conversion is printed here and nothing is written.
            System.out.println("写入登陆信息失败！");
            e.printStackTrace();
        }
    }

    /**
     * 是否自动登录
     */
    public static boolean isAutoLogin(Context context) {
        LoginInfo loginInfo = getCurrentLoginInfo(context);
        // With no saved login info the answer is true.
        if (loginInfo == null) {
            return true;
        } else {
            return loginInfo.isAutoLogin();
        }
    }


    public void autoLogin(final UserLoginTask.OnLoginComplete onLoginComplete) {
        // Clears the completion flag first, so isLoginComplete reads false until other code sets
        // it again.
        loginComplete(context, false);
        LoginInfo loginInfo = getCurrentLoginInfo(context);
        loginComplete(context, false);
        // Returns without calling onLoginComplete, so the caller's callback runs only when a login
        // task actually starts.
        if (loginInfo == null || !loginInfo.isAutoLogin()) {
            return;
        }
        isLogining = true;
        UserLoginTask loginTask = new UserLoginTask(context, new UserLoginTask.OnLoginComplete() {

            @Override
            public void onComplete(ActionResult result) {
                // Cleared before forwarding, so the caller sees isLogining as false inside its own
                // callback.
                isLogining = false;
                if (onLoginComplete != null) {
                    onLoginComplete.onComplete(result);
                }
            }
        });
        // Passes the saved name first, then the password, as the task's arguments.
        loginTask.execute(loginInfo.getRemeberLoginName(), loginInfo.getRemeberLoginPwd());
    }


    public static void loginComplete(Context context, boolean isComplete) {
        DataUtil.putBoolean(context, "loginComplete", isComplete);
    }

    public static boolean isLoginComplete(Context context) {
        // Reads false until loginComplete has written the flag.
        return DataUtil.getBoolean(context,
                "loginComplete", false).booleanValue();
    }

}
