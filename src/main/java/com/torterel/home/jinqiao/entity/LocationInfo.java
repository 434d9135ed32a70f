/*
 * Read-only holder for one location result. Coordinates are kept as strings exactly as passed in,
 * and any field is null if the caller passed null.
 */
package com.torterel.home.jinqiao.entity;

/**
 * 一次定位的结果（城市、纬度、经度、地址、省份）
 */
public class LocationInfo {
    private String city;
    private String lat;
    private String lng;
    private String address;
    private String province;

    public LocationInfo(String city, String lat, String lng, String address, String province) {
        this.city = city;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }
}
