/*
 * Shows a news article in a WebView and lets the user share it. onCreate binds the views, sets the
 * header text and reads the extras. It then keeps link navigation inside the WebView, lets the
 * load progress drive progressBar1, and passes the Contents extra to showWebView. Last, it copies
 * the Title and ShowImg extras into the static share fields, which onViewClicked hands to
 * ShareUtils.shareWeb.
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.util.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ZiXunDetailsActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.linearShare)
    LinearLayout linearShare;
    String newsId;
    String zanNum;
    // 分享的内容
    public static String url = "http://auto-portal.example/";
    /**
     * These fields are static, so every instance of this activity shares them and they keep the
     * values from the last onCreate. Inside this class only text and imageurl are replaced; url
     * and title keep their initial values.
     */
    public static String text = "优选汽车，您的汽车服务管家";
    public static String title = "优选汽车";
    public static String imageurl = "http://dev.umeng.com/images/tab2_1.png";
    public static String videourl = "http://video.sina.com.cn/p/sports/cba/v/2013-10-22/144463050817.html";
    public static String musicurl = "http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixun_details);
        ButterKnife.bind(this);

        setTextView(R.id.titleTxt, "资讯详情");

        // getStringExtra yields null for any key the sender did not set.
        Intent intent = getIntent();
        newsId = intent.getStringExtra("NewsId");
        zanNum = intent.getStringExtra("ThumbUp");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //Loading上传加载的进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //加载完毕
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        });
        showWebView(webView, getIntent().getStringExtra("Contents"));

        // These values are read only when a share button is clicked. A missing extra leaves null
        // in the shared field for every instance.
        text = intent.getStringExtra("Title");
        imageurl = intent.getStringExtra("ShowImg");
    }

    @OnClick({R.id.shareWX, R.id.shareWXQ, R.id.shareWB, R.id.shareQQ})
    public void onViewClicked(View view) {
        // Every button sends the same static content and differs only in the SHARE_MEDIA target;
        // any other view id is ignored.
        switch (view.getId()) {
            case R.id.shareWX:
                // 微信好友图文分享
                ShareUtils.shareWeb(this, url, title, text, imageurl, R.drawable.logo, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareWXQ:
                // 微信朋友圈图文分享
                ShareUtils.shareWeb(this, url, title, text, imageurl, R.drawable.logo, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.shareWB:
                // 微博图文分享
                ShareUtils.shareWeb(this, url, title, text, imageurl, R.drawable.logo, SHARE_MEDIA.SINA);
                break;
            case R.id.shareQQ:
                // QQ图文分享
                ShareUtils.shareWeb(this, url, title, text, imageurl, R.drawable.logo, SHARE_MEDIA.QQ);
                break;
        }
    }
}
