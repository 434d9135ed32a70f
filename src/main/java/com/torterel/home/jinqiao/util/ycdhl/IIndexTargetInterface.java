/*
 * Implementers return one string, and getTarget supplies the key that filtering matches against.
 */
package com.torterel.home.jinqiao.util.ycdhl;

public interface IIndexTargetInterface {
    //将要筛选的字段返回即可
    String getTarget();
}
