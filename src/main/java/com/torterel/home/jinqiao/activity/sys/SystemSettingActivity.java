/*
 * System settings screen with entries for the version check and the About page, and a logout entry
 * shown only while SysConstant.isLogin is true. Logout asks for confirmation, then sets
 * RESULT_CODE_LOGIN_OUT, revokes QQ authorization when that was the login platform, starts the
 * chat logout on a new thread and closes at once without waiting. The UMShareAPI handle fetched in
 * onCreate is used for the revocation and released in onDestroy.
 */
package com.torterel.home.jinqiao.activity.sys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.util.SysConstant;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SystemSettingActivity extends BaseActivity {
    /**
     * Result code that tells the opening screen the user chose to log out.
     */
    public static final int RESULT_CODE_LOGIN_OUT = 1023834;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_setting);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"系统设置");
        // Must be set here, because loginOut uses this handle for deleteOauth.
        umShareAPI=UMShareAPI.get(this);
        // Visibility is decided once, when the screen is created; it does not follow later changes
        // to isLogin.
        if(SysConstant.isLogin)
            findViewById(R.id.logout).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.logout).setVisibility(View.GONE);
    }
    private UMShareAPI umShareAPI;
    public void checkVersion(View view){
        Intent intent=new Intent(this,CheckVersionActivity.class);
        startActivity(intent);
    }

    public void toAbout(View view){
        Intent intent=new Intent(this,AboutActivity.class);
        startActivity(intent);
    }
    public void loginOut(View v) {
        showDialog("提示", "确定退出当前账号吗？", new onDialogClick() {
            @Override
            public void onClick() {
                // The result is set before the async logout; if the chat server logout fails, the
                // chat client is still logged out locally below.
                setResult(RESULT_CODE_LOGIN_OUT);
                // Revokes authorization only for QQ logins; the null listener means no result
                // callback is received.
                if(SysConstant.PLATFORM==SHARE_MEDIA.QQ) umShareAPI.deleteOauth(SystemSettingActivity.this,SHARE_MEDIA.QQ,null);
                // EMClient logout runs on its own thread; its callbacks may come after this
                // activity has finished.
                new Thread() {
                    @Override
                    public void run() {
                        // Both onSuccess and onError set isLogin to false, so the flag ends false
                        // whether the server logout succeeds or fails.
                        EMClient.getInstance().logout(true, new EMCallBack() {//回调
                            @Override
                            public void onSuccess() {
                                // isLogin is shared static state; other screens see it as true
                                // until this callback runs.
                                SysConstant.isLogin= false;
                                Log.i("HX", "退出环信服务器成功");
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                                Log.i("d", "退出环信服务器中");
                            }

                            @Override
                            public void onError(int code, String message) {
                                Log.i("d", "退出环信服务器失败");
                                // 解绑推送失败也要退出：不解绑再退一次，本地聊天会话关掉
                                EMClient.getInstance().logout(false);
                                SysConstant.isLogin= false;
                            }
                        });
                    }
                }.start();
                // Finishes right after starting the thread, so the screen closes while logout is
                // still running.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the UMShareAPI handle obtained in onCreate, before the base class tears down.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }
}
