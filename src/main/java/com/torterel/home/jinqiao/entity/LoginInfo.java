/*
 * Bean for a login session holding a WeChat openid, a remembered name and password, an auto-login
 * flag and a login time as plain fields, plus a Context passed in at construction.
 */
package com.torterel.home.jinqiao.entity;

import android.content.Context;

public class LoginInfo {
    Context context;

    public LoginInfo(Context context) {
        this.context = context;
    }

    /**
     * 微信授权用户的openid
     */

    private String openId = "";

    /**
     * String fields start as empty strings, so getters return "" rather than null until a setter
     * stores null.
     */
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * 记住登录用户名
     */
    private String remeberLoginName = "";

    public String getRemeberLoginName() {
        return remeberLoginName;
    }

    public void setRemeberLoginName(String remeberLoginName) {
        this.remeberLoginName = remeberLoginName;
    }

    /**
     * 记住登录密码
     */
    private String remeberLoginPwd = "";

    public String getRemeberLoginPwd() {
        return remeberLoginPwd;
    }

    public void setRemeberLoginPwd(String remeberLoginPwd) {
        this.remeberLoginPwd = remeberLoginPwd;
    }

    /**
     * 是否自动登录
     */
    private boolean isAutoLogin = true;

    /**
     * Auto-login is on by default until setAutoLogin(false) is called.
     */
    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    /**
     * 登录时间
     */
    private String loginTime = "";

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
