/*
 * Callback receiving the position of a clicked banner item.
 */
package com.torterel.home.jinqiao.activity.util.banner;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
