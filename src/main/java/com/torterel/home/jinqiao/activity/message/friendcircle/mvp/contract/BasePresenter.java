/*
 * Empty marker interface for presenters; it declares no methods.
 */
package com.torterel.home.jinqiao.activity.message.friendcircle.mvp.contract;

public interface BasePresenter {
}
