/*
 * Displays a static notice page by setting the gouche_xuzhi layout, binding views, and setting the
 * shared title text.
 */
package com.torterel.home.jinqiao.activity.main;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;

/**
 * 购车须知
 */

public class GoucheXuzhiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gouche_xuzhi);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "购车须知");
    }
}
