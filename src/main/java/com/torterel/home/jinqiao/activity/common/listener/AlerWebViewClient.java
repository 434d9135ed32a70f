/*
 * Shows a page's JavaScript alert in a native dialog built on the given activity, and reports the
 * alert to the WebView as handled.
 */
package com.torterel.home.jinqiao.activity.common.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页中的alert用本地对话框显示
 */
public class AlerWebViewClient extends WebChromeClient {
    private Activity activity;

    public AlerWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog is not cancelable, so its button is the only way out, and that button always
        // calls result.confirm() so the waiting script can go on.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .show();
        // Returning true tells the WebView the app handled this alert, so it shows no dialog of
        // its own.
        return true;
    }
}
