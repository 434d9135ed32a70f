package com.torterel.home.jinqiao.activity.bean;

/**
 * 经纬度（结算中心只声明了这个字段，未读写）
 */
public class LngLatBean {
}
