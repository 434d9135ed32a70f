/*
 * Runs the second step of password recovery: the user enters a new password twice, and after local
 * checks CompleteTask posts it with the "phone" extra to "Home/FindPassword". On success,
 * openLogin at once signs in with that phone and the new password through UserLoginTask, also
 * passing any "openId" and "openName" extras. A successful login sets RESULT_CODE_REGISTER_OK, the
 * code LoginActivity checks in onActivityResult. TorterelApplication.finishActivity is called
 * whether auto-login succeeds or fails, and on failure LoginActivity is opened first.
 */
package com.torterel.home.jinqiao.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.TorterelApplication;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.task.UserLoginTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class NewPassswordActivity extends BaseActivity {
    @BindView(R.id.edit_psd)
    EditText editPsd;
    @BindView(R.id.edit_psd2)
    EditText editPsd2;
    /**
     * Result code shared with LoginActivity, which closes itself when it receives it.
     */
    public static final int RESULT_CODE_REGISTER_OK = 1023894;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_password);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"设置新密码");
        TorterelApplication.addActivity(this);
    }



    @OnClick(R.id.complete_psd)
    public void onViewClicked() {
        // The checks run in order: empty new password, empty confirmation, then mismatch. All
        // compare trimmed text, so " abc" and "abc" match, and the trimmed value is what gets
        // sent.
        if(!StringUtil.stringNotNull(editPsd.getText().toString().trim())){
            showTip("请输入新密码");
        }else if(!StringUtil.stringNotNull(editPsd2.getText().toString().trim())){
            showTip("请输入确认密码");
        }else if(!editPsd.getText().toString().trim().equals(editPsd2.getText().toString().trim())){
            showTip("新密码与确认密码不一致，请重新输入");
        }else{
            CompleteTask completeTask=new CompleteTask();
            showWaitTranslate("正在修改密码...",completeTask);
            completeTask.execute();
        }
    }

    private void openLogin(){
        UserLoginTask loginTask=new UserLoginTask(this, new UserLoginTask.OnLoginComplete() {
            @Override
            public void onComplete(ActionResult result) {
                hideWait();
                if(result.isSuccess()){
                    showTip("登陆成功");
                    sendBroadcast(new Intent("action.login.success"));
                    sendBroadcast(new Intent("action.refresh.friend"));
                    setResult(RESULT_CODE_REGISTER_OK);
                    TorterelApplication.finishActivity();
                }else{
                    showTip("自动登录失败，请手动输入用户名和密码进行登录");
                    openActivity(LoginActivity.class);
                    TorterelApplication.finishActivity();
                }
            }
        });
        // These extras are null when the screen comes from ForgotPsdActivity, which sets only
        // "phone".
        loginTask.setOpenId(getIntent().getStringExtra("openId"));
        loginTask.setOpenName(getIntent().getStringExtra("openName"));
        showWaitTranslate("注册成功，自动登陆中，请稍后...",loginTask);
        // Passes the phone and trimmed password as the two parameters, in the same order
        // LoginActivity.doLogin uses.
        loginTask.execute(getIntent().getStringExtra("phone"),editPsd.getText().toString().trim());
    }

    class CompleteTask extends AsyncTask{

        @Override
        public String doInBackground(String[] params) {
            String status;
            try {
                Map<String,String> map=new HashMap<String,String>();
                map.put("phone",getIntent().getStringExtra("phone"));
                map.put("newPassword",editPsd.getText().toString().trim());
                String json = HttpUtil.doPost(NewPassswordActivity.this, "Home/FindPassword", map);
                ActionResult result= ToolUtil.parseResult(json);
                status=result.isSuccess()?"success":result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                status="修改密码失败";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if(result.equals("success")){
                showTip("注册成功，正在自动登录中...");
                // The automatic login starts only after the reset succeeds, so the new password is
                // already in effect on the server.
                openLogin();
            }else{
                showTip(result);
            }
        }
    }
}
