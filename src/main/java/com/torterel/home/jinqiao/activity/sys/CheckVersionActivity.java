/*
 * Shows the version check screen: onCreate binds the views, sets the title and calls checkVersion,
 * which runs CheckVersionTask and routes its callback into showResult. showResult swaps the
 * loading panel for the result panel and picks the message from the status string.
 * MustUpdateActivity overrides checkVersion to feed showResult from its Intent instead of running
 * the task.
 */
package com.torterel.home.jinqiao.activity.sys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.task.CheckVersionTask;
import com.torterel.home.jinqiao.util.StringUtil;

/**
 * 检查更新：检查时显示加载中，完成后显示结果，有新版本时显示新版本说明
 */
public class CheckVersionActivity extends BaseActivity {
    @BindView(R.id.loading)
    View loading;
    @BindView(R.id.contentLoading)
    LinearLayout contentLoading;
    @BindView(R.id.loadComplete)
    ImageView loadComplete;
    @BindView(R.id.txtDesc)
    TextView txtDesc;
    @BindView(R.id.txtDesc2)
    TextView txtDesc2;
    @BindView(R.id.contentLoadComplete)
    LinearLayout contentLoadComplete;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.contentNewVersionDesc)
    LinearLayout contentNewVersionDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_check_version);
        // Binding must come before checkVersion, because showResult writes to the bound views.
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "检查更新");
        checkVersion();
    }

    protected void checkVersion() {
        new CheckVersionTask(this, new CheckVersionTask.ILoadComplete() {
            @Override
            public void onComplete(String status, String versionName, String desc) {
                showResult(status, versionName, desc);
            }
        }).execute();
    }

    /** status：true 有新版本，no_data 已是最新版本，error 检查失败 */
    protected void showResult(String status, String versionName, String desc) {
        // The status is compared with equals, so a null status throws. Any value other than true
        // or no_data, such as error, takes the failure branch, which also hides the completion
        // icon.
        contentLoading.setVisibility(View.GONE);
        contentLoadComplete.setVisibility(View.VISIBLE);
        txtDesc2.setText("当前版本：" + StringUtil.getLocalVersionName(this));
        if (status.equals("true")) {
            txtDesc.setText("发现新版本：" + versionName);
            contentNewVersionDesc.setVisibility(View.VISIBLE);
            showWebView(webView, desc);
        } else if (status.equals("no_data")) {
            txtDesc.setText("已是最新版本");
        } else {
            loadComplete.setVisibility(View.GONE);
            txtDesc.setText("检查更新失败，请稍后再试");
        }
    }
}
