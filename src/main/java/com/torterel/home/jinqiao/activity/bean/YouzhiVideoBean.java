package com.torterel.home.jinqiao.activity.bean;

/**
 * 优质车源的视频（二手车源详情声明了它，但没有读写）
 */
public class YouzhiVideoBean {
}
