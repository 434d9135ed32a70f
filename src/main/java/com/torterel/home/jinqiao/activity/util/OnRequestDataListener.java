/*
 * Reports a request's JSON result or error message, tagged by request code.
 */
package com.torterel.home.jinqiao.activity.util;

import org.json.JSONObject;

public interface OnRequestDataListener {
    public void requestSuccess(int requestCode, JSONObject result);

    public void requestFailure(int requestCode, String errorMsg);

}
