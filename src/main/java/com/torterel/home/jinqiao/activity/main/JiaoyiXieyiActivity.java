/*
 * Displays a static agreement page by setting the jiaoyi_xieyi layout, binding views, and setting
 * the shared title text.
 */
package com.torterel.home.jinqiao.activity.main;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;

/**
 * 在线交易协议
 */

public class JiaoyiXieyiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoyi_xieyi);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "在线交易协议");
    }
}
