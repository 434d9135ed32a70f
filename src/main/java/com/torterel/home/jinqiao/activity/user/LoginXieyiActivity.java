/*
 * Shows one of two agreement texts, chosen by the "titileName" extra, which also becomes the
 * title; any value other than "网络服务协议" shows the other agreement.
 */
package com.torterel.home.jinqiao.activity.user;

import android.os.Bundle;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;

public class LoginXieyiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_xieyi);
        setTextView(R.id.titleTxt,getIntent().getStringExtra("titileName"));
        if(getIntent().getStringExtra("titileName").equals("网络服务协议")){
            setTextView(R.id.text,getResources().getString(R.string.wangluo_xieyi));
        }else{
            setTextView(R.id.text,getResources().getString(R.string.jujian_xieyi));
        }

    }
}
