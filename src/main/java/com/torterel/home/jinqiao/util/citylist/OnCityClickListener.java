/*
 * Callback that receives the name of the city the user clicked.
 */
package com.torterel.home.jinqiao.util.citylist;

public interface OnCityClickListener {
    /**
     * @param cityName 城市名
     */
    void onCityClick(String cityName);
}
