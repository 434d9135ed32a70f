/*
 * Deprecated callback receiving the position of a clicked banner item.
 */
package com.torterel.home.jinqiao.activity.util.banner;

@Deprecated
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
