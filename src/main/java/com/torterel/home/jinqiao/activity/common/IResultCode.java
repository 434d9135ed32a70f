/*
 * Shared result-code string constants, which implementers such as BaseFragment inherit
 * unqualified.
 */
package com.torterel.home.jinqiao.activity.common;

public interface IResultCode {

    String TRUE = "true";
    String FALSE = "false";
    String NO_DATA = "no_data";
    String ERROR = "error";
    String SUCCESS = "success";
}
