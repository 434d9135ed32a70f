/*
 * Shows a help page titled by the "Title" extra and reveals one of three images matching that
 * title. Any other title shows the page with no image.
 */
package com.torterel.home.jinqiao.activity.main;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;

public class CommonProblemsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_problems);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, getIntent().getStringExtra("Title"));//获取上一个页面传过来的标题内容并且进行使用
        // A missing "Title" extra would make equals throw here.
        if (getIntent().getStringExtra("Title").equals("费用结算")) {
            findViewById(R.id.image1).setVisibility(View.VISIBLE);
        } else if (getIntent().getStringExtra("Title").equals("流程说明")) {
            findViewById(R.id.image2).setVisibility(View.VISIBLE);
        } else if (getIntent().getStringExtra("Title").equals("垫款发车")) {
            findViewById(R.id.image3).setVisibility(View.VISIBLE);
        }
    }


}
