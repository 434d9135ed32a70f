/*
 * Single no-argument callback, invoked when a locate action is clicked.
 */
package com.torterel.home.jinqiao.util.citylist;

/**
 * 重新定位监听（城市列表界面）
 */
public interface OnLocateClickListener {
    void onLocateClick();
}
