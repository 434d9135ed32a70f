/*
 * Shows the About screen: sets its title and a line with the app's version name, which
 * StringUtil.getLocalVersionName reads from the package.
 */
package com.torterel.home.jinqiao.activity.sys;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.util.StringUtil;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_about);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"关于");
        setTextView(R.id.text_versionName,"当前版本："+StringUtil.getLocalVersionName(this));
    }


}
