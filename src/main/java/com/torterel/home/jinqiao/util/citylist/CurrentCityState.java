/*
 * Integer codes for the current city's location state: locating, failed or succeeded.
 */
package com.torterel.home.jinqiao.util.citylist;

/**
 * <p>当前城市的定位状态</p>
 */
public class CurrentCityState {
    public static final int LOCATING = 0x00B;//定位状态

    public static final int FAILED = 0x016;//失败状态

    public static final int SUCCESS = 0x021;//成功
}
