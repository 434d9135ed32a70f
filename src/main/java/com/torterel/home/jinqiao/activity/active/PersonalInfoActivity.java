/*
 * Shows the personal_info layout with a title and nothing else.
 */
package com.torterel.home.jinqiao.activity.active;

import android.os.Bundle;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;

/**
 * 个人信息保护声明（活动报名时阅读）
 */
public class PersonalInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);
        setTextView(R.id.titleTxt, "个人信息保护声明");
    }
}
