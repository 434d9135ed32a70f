/*
 * Shows the logistics service agreement layout and sets its title text to "物流服务协议".
 */
package com.torterel.home.jinqiao.activity.main;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;

public class YunjiaXieyiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yunjia_xieyi);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "物流服务协议");
    }
}
