/*
 * Callbacks a view implements to show an error and show or hide a titled loading state.
 */
package com.torterel.home.jinqiao.activity.message.friendcircle.mvp.contract;

public interface BaseView{

    void showError(String msg);

    void showLoading(String title);

    void hideLoading();
}
