/*
 * Reuses the version screen but skips the network check. It feeds showResult from the Intent
 * extras result, versionName and VersionDescription, then overwrites the current-version line with
 * the must_update text.
 */
package com.torterel.home.jinqiao.activity.sys;

import com.torterel.home.jinqiao.R;

/**
 * 强制更新：MainActivity已检查到必须更新的新版本，显示它的说明，不能再使用旧版本
 */
public class MustUpdateActivity extends CheckVersionActivity {

    @Override
    protected void checkVersion() {
        setTextView(R.id.titleTxt, "版本更新");
        showResult(getIntent().getStringExtra("result"), getIntent().getStringExtra("versionName"),
                getIntent().getStringExtra("VersionDescription"));
        txtDesc2.setText(R.string.must_update);
    }
}
