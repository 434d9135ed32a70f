/*
 * Single-method callback that hands a data URL string to its implementer.
 */
package com.torterel.home.jinqiao.util.tuling;

public interface HttpGetDataListener {
    public void getDataUrl(String dataUrl);
}
