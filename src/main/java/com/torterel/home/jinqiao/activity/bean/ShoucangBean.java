/*
 * Holds one int read through getMark; it is 0 when never filled.
 */
package com.torterel.home.jinqiao.activity.bean;

/**
 * 收藏切换的结果（Products/GetCollect）：Mark 为 0 表示已取消收藏，否则为已收藏
 */
public class ShoucangBean {

    private int Mark;

    public int getMark() {
        return Mark;
    }
}
