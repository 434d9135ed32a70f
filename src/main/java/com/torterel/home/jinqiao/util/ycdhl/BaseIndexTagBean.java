/*
 * Holds one group tag per item; IndexBar fills it with an uppercase letter or "#".
 */
package com.torterel.home.jinqiao.util.ycdhl;

/**
 * 带分组标签（索引字母）的数据：IndexBar 写入，TitleItemDecoration 按它画分组标题。
 */
public abstract class BaseIndexTagBean {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
