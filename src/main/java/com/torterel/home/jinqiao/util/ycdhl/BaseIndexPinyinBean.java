/*
 * Abstract base for indexed list entries. It combines the tag data from BaseIndexTagBean with a
 * filter target and stores a pinyin city string.
 */
package com.torterel.home.jinqiao.util.ycdhl;

public abstract class BaseIndexPinyinBean extends BaseIndexTagBean implements
        IIndexTargetInterface {
    private String pyCity;//显示的数据

    public String getPyCity() {
        return pyCity;
    }

    public void setPyCity(String pyCity) {
        this.pyCity = pyCity;
    }
}
