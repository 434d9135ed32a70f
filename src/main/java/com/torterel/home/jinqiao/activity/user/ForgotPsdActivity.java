/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server for an
 * SMS code, then submits that code for checking before moving on to the new-password screen. The
 * click handler checks input and starts one of two background tasks, each behind a wait dialog.
 * Each task posts a form to the server and reduces the parsed ActionResult to "success", the
 * server's message, or a local fallback. A successful send starts a 60-second countdown on the
 * send button. A successful check forwards the phone number to NewPassswordActivity.
 */
package com.torterel.home.jinqiao.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.TorterelApplication;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgotPsdActivity extends BaseActivity {
    @BindView(R.id.btnCode)
    Button btnCode;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    /**
     * Created on the first successful send and reused for every later send, so one timer drives
     * the send button.
     */
    private MyCount mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_psd);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"验证手机号");
        TorterelApplication.addActivity(this);
    }

    /**
     * Both buttons share this handler. The send button checks the phone format locally first,
     * while the next button sends the phone and code without any local check.
     */
    @OnClick({ R.id.btnCode, R.id.next_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCode:
                if(ToolUtil.checkMobileNumber(editPhone.getText().toString())){
                    GetCodeTask getCodeTask=new GetCodeTask();
                    // The wait dialog is shown with the task before execute, so it is already up
                    // when background work starts.
                    showWaitTranslate("正在发送短信，请稍后...",getCodeTask);
                    getCodeTask.execute();
                }else {
                    showTip("手机号码格式不正确");
                    requestFocus(editPhone);
                }
                break;
            case R.id.next_button:
                ValidationCodeTask validationCodeTask=new ValidationCodeTask();
                showWaitTranslate("正在验证...",validationCodeTask);
                validationCodeTask.execute();
                break;
        }
    }

    /**
     * 验证码
     */
    private class MyCount extends CountDownTimer {

        /**
         * Both arguments are in milliseconds. With the 60000/1000 used below, onTick fires about
         * once a second for one minute.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button once the countdown ends and relabels it as resend.
            btnCode.setEnabled(true);
            btnCode.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setEnabled(false);
            // Integer division floors the seconds: 59,400 ms left shows "(59)秒后重发".
            btnCode.setText("(" + millisUntilFinished / 1000 + ")秒后重发");
        }
    }
    class GetCodeTask extends AsyncTask{

        /**
         * Runs off the UI thread and posts the phone to "Home/SendRegisterCode". Any exception,
         * including a parse failure, becomes the local sentinel "error" so onPostExecute can tell
         * it apart from a server message.
         */
        @Override
        public String doInBackground(String[] params) {
            String status;
            try {
                Map<String,String> map=new HashMap<String,String>();
                map.put("Phone",editPhone.getText().toString());
                String json = HttpUtil.doPost(ForgotPsdActivity.this, "Home/SendRegisterCode", map);
                ActionResult result= ToolUtil.parseResult(json);
                status=result.isSuccess()?"success":result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                status="error";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before branching, so it goes away on every outcome.
            hideWait();
            if(result.equals("success")){
                showTip("已发送短信，请注意查收");
                if (mc == null) {
                    mc = new MyCount(60000, 1000);
                }
                mc.start();
            }else{
                // The sentinel "error" gets a generic tip. Any other non-success string is the
                // server's message and is shown as is.
                if(result.equals("error")){
                    showTip("发送失败");
                }else {
                    showTip(result);
                }
            }
        }
    }
    class ValidationCodeTask extends AsyncTask{

        @Override
        public String doInBackground(String[] params) {
            String status;
            try {
                Map<String,String> map=new HashMap<String,String>();
                map.put("Phone",editPhone.getText().toString());
                map.put("code",editCode.getText().toString().trim());
                String json = HttpUtil.doPost(ForgotPsdActivity.this, "Home/YzCode", map);
                ActionResult result= ToolUtil.parseResult(json);
                status=result.isSuccess()?"success":result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                status="error";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if(result.equals("success")){
               Intent intent=new Intent(ForgotPsdActivity.this, NewPassswordActivity.class);
               // The phone travels as the "phone" extra, which NewPassswordActivity reads both for
               // the reset request and for automatic login.
               intent.putExtra("phone", editPhone.getText().toString());
               startActivity(intent);
            }else{
                    // There is no special case for "error" here, so an exception shows that
                    // literal text.
                    showTip(result);
            }
        }
    }
}
