package com.torterel.home.jinqiao.activity.common.listener;

import android.webkit.WebViewClient;

/**
 * 资讯详情中的链接在当前WebView中打开，不跳到浏览器
 */
public class NewsWebViewClient extends WebViewClient {
}
