/*
 * Immutable value holding a city name and its full pinyin, which the city list sorts by and takes
 * index letters from.
 */
package com.torterel.home.jinqiao.util.citylist;

/**
 * 城市：名称（不带“市”）和全拼，全拼的首字母即索引字母。
 */
public class City {
    private final String name;
    private final String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
