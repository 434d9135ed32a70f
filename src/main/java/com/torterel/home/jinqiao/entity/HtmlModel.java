/*
 * Bean for page header settings: right corner title, icon and action, a comma-separated dropdown
 * list and a bottom menu string. All values are stored as plain strings; only the dropdown list is
 * parsed, and only when it is read.
 */
package com.torterel.home.jinqiao.entity;

import com.torterel.home.jinqiao.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HtmlModel {


    /**
     * 右上角文本
     */
    private String rightTitle;

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    /**
     * 右上角图片路径
     */
    private String rightIcon;

    public String getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    /**
     * 点击右上角图片执行函数
     */
    private String rightAction;

    public String getRightAction() {
        return rightAction;
    }

    public void setRightAction(String rightAction) {
        this.rightAction = rightAction;
    }

    /**
     * 右上角下拉框信息
     */
    private String rightDropDownPopList;

    /**
     * Builds a fresh list on every call by splitting the stored string on commas and keeping only
     * pieces that pass StringUtil.stringNotNull; for example "a,b" yields [a, b], and a stored
     * string that fails the check yields an empty list. Changing the returned list does not change
     * the stored string.
     */
    public List<String> getRightDropDownPopList() {
        List<String> list = new ArrayList<String>();
        if (StringUtil.stringNotNull(this.rightDropDownPopList)) {
            String[] strList = this.rightDropDownPopList.split(",");
            for (int i = 0; i < strList.length; i++) {
                if (StringUtil.stringNotNull(strList[i])) {
                    list.add(strList[i]);
                }
            }
        }

        return list;
    }

    public void setRightDropDownPopList(String rightDropDownPopList) {
        this.rightDropDownPopList = rightDropDownPopList;
    }

    /**
     * 底部菜单
     */
    private String menuList;

    public String getMenuList() {
        return menuList;
    }

    public void setMenuList(String menuList) {
        this.menuList = menuList;
    }
}
