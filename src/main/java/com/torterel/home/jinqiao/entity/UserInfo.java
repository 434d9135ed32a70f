/*
 * Wraps a member record's key-value map and exposes each field by its server key. Every getter
 * returns the raw string, or null when the key is absent.
 */
package com.torterel.home.jinqiao.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员信息（Home/GetCurrentMember、Member/GetMemberByID返回的会员对象），取值为原始字符串，可能为null
 */
public class UserInfo {
    private Map<String, String> map;

    public UserInfo(Map<String, String> map) {
        // A null map becomes empty, so getters return null instead of throwing.
        this.map = map == null ? new HashMap<String, String>() : map;
    }

    /** 会员ID（环信登录名） */
    public String getId() {
        return map.get("ID");
    }

    public String getMemberId() {
        // Read from the "MemberId" key, separate from the "ID" key that getId reads.
        return map.get("MemberId");
    }

    public String getNickName() {
        return map.get("NickName");
    }

    /** 头像文件ID */
    public String getHeadIcon() {
        return map.get("HeadIcon");
    }

    public String getRealName() {
        return map.get("RealName");
    }

    public String getSex() {
        return map.get("Sex");
    }

    public String getEmail() {
        return map.get("Email");
    }

    public String getWeChat() {
        return map.get("WeChat");
    }

    public String getPhone() {
        return map.get("Phone");
    }

    /** 企业认证状态，"2"为已认证 */
    public String getIsCompany() {
        return map.get("IsCompany");
    }

    /** 实名认证状态，"2"为已认证 */
    public String getIsIDAuditin() {
        return map.get("IsIDAuditin");
    }
}
