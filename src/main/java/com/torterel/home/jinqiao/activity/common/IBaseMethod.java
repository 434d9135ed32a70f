/*
 * Declares the wait-hiding and tip-showing calls a screen offers to collaborators.
 */
package com.torterel.home.jinqiao.activity.common;

public interface IBaseMethod {
    public void hideWait();
    public void showTip(String strMessage);

}
