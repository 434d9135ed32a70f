/*
 * Lets a user either bind a phone number or change the login password using an SMS code, and
 * onCreate picks one of two panels from the phone extra. Each panel's submit handler checks its
 * own fields, then starts a task that posts them to the server and closes the activity on success.
 * getCode stores which panel asked (from the button tag) in Tag and the number in ph. GetCodeTask
 * posts ph and, on success, starts countThread, whose once-a-second messages textHandler turns
 * into countdown text on the button that Tag selects. onDestroy stops that thread and drops queued
 * messages.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;

public class BangdingPhoneActivity extends BaseActivity {

    @BindView(R.id.txt_Phone)
    TextView txt_phone;
    @BindView(R.id.txt_Code)
    EditText txt_code;
    @BindView(R.id.btn_Code)
    Button btn_code;
    @BindView(R.id.txt_Pwd1)
    EditText txt_pwd1;
    @BindView(R.id.txt_Pwd2)
    EditText txt_pwd2;
    @BindView(R.id.txtPhone)
    EditText txtPhone;
    @BindView(R.id.txtCode)
    EditText txtCode;
    @BindView(R.id.btnCode)
    Button btnCode;
    @BindView(R.id.txtPwd1)
    EditText txtPwd1;
    @BindView(R.id.txtPwd2)
    EditText txtPwd2;
    @BindView(R.id.xiugaiContent)
    LinearLayout xiugaiContent;
    @BindView(R.id.bangding_content)
    LinearLayout bangdingContent;

    /**
     * Phone number passed in by the caller; an empty value means no phone is bound yet and selects
     * the binding panel.
     */
    String phone;
    String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bangding_phone);
        ButterKnife.bind(this);

        setTextView(R.id.titleTxt, "绑定手机/修改密码");

        // Both extras come from the launching intent's extras bundle, so the caller must supply
        // one.
        phone = this.getIntent().getExtras().getString("phone");
        openId = this.getIntent().getExtras().getString("openId");

        // With an empty phone, the binding panel is shown and the password panel hidden. Otherwise
        // the password panel is shown, and phone goes into its title and into txt_Phone, which
        // XiugaiTask later sends as the Phone field.
        if (!StringUtil.stringNotNull(phone)) {
            findViewById(R.id.bangding_content).setVisibility(View.VISIBLE);
            findViewById(R.id.xiugaiContent).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bangding_content).setVisibility(View.GONE);
            findViewById(R.id.xiugaiContent).setVisibility(View.VISIBLE);
            setTextView(R.id.txtTitle, "已绑定(" + phone + ")可修改登录密码");
            setTextView(R.id.txt_Phone, phone);
        }
    }

    /**
     * Submit handler for the change-password panel. Checks run in order and only the first failure
     * is shown. Phone and code are tested as typed, while passwords are trimmed, so "abc " and
     * "abc" count as matching. Only when every check passes does it start XiugaiTask behind a wait
     * dialog.
     */
    public void doXiuGai(View v) {
        if (!StringUtil.stringNotNull(txt_phone.getText().toString())) {
            showTip("请输入手机号");
        } else if (!StringUtil.stringNotNull(txt_code.getText().toString())) {
            showTip("请输入验证码");
        } else if (!StringUtil.stringNotNull(txt_pwd1.getText().toString().trim())) {
            showTip("请输入密码");
        } else if (!StringUtil.stringNotNull(txt_pwd2.getText().toString().trim())) {
            showTip("请输入确定密码");
        } else if (!txt_pwd1.getText().toString().trim().equals(txt_pwd2.getText().toString().trim())) {
            showTip("两次输入的密码不一致");
        } else {
            XiugaiTask task = new XiugaiTask();
            showWaitTranslate("正在修改密码...", task);
            task.execute();
        }
    }

    /**
     * Same checks as doXiuGai, applied to the binding panel's fields, ending in BangTask.
     */
    public void doBang(View v) {
        if (!StringUtil.stringNotNull(txtPhone.getText().toString())) {
            showTip("请输入手机号");
        } else if (!StringUtil.stringNotNull(txtCode.getText().toString())) {
            showTip("请输入验证码");
        } else if (!StringUtil.stringNotNull(txtPwd1.getText().toString().trim())) {
            showTip("请输入密码");
        } else if (!StringUtil.stringNotNull(txtPwd2.getText().toString().trim())) {
            showTip("请输入确定密码");
        } else if (!txtPwd1.getText().toString().trim().equals(txtPwd2.getText().toString().trim())) {
            showTip("两次输入的密码不一致");
        } else {
            BangTask task = new BangTask();
            showWaitTranslate("正在绑定手机...", task);
            task.execute();
        }
    }

    /**
     * Tag and ph are written here on the UI thread and read later by GetCodeTask, textHandler and
     * the task's result handler, so they always describe the most recent code request.
     */
    private String Tag;
    String ph = null;

    public void getCode(View v) {
        // The tapped button's tag picks the panel: "A" means the change-password panel and any
        // other value the binding panel. The view must carry a tag.
        Tag = v.getTag().toString();

        if (Tag.equals("A")) {
            ph = txt_phone.getText().toString();
        } else {
            ph = txtPhone.getText().toString();
        }
        // A request is sent only for numbers that ToolUtil.checkMobileNumber accepts.
        if (ToolUtil.checkMobileNumber(ph)) {
            GetCodeTask task = new GetCodeTask();
            showWaitTranslate("正在发送短信，请稍后...", task);
            task.execute();
        } else {
            showTip("手机号码格式不正确");
        }
    }

    /**
     * 点击发送验证码后设置button的倒数时间
     */
    Handler textHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what is the number of seconds left, as sent by countThread. For example, 60
            // shows the countdown label in gray, and the message 1 re-enables the button with
            // resend text, so the last countdown label seen is 2.
            if (msg.what <= 1) {
                if (Tag.equals("A")) {
                    btn_code.setText("重新发送");
                    btn_code.setClickable(true);
                    btn_code.setBackgroundColor(getResources().getColor(R.color.bg_title));
                } else {
                    btnCode.setText("重新发送");
                    btnCode.setClickable(true);
                    btnCode.setBackgroundColor(getResources().getColor(R.color.bg_title));
                }
            } else {

                if (Tag.equals("A")) {
                    btn_code.setText(msg.what + "秒后重发");
                    btn_code.setBackgroundColor(getResources().getColor(R.color.gray_text));
                } else {
                    btnCode.setText(msg.what + "秒后重发");
                    btnCode.setBackgroundColor(getResources().getColor(R.color.gray_text));
                }

            }
        }

    };


    /** 倒计时线程，onDestroy 时中断 */
    Thread countThread;

    @Override
    protected void onDestroy() {
        // Stops the counting thread and drops pending countdown messages so they don't touch
        // views after destroy.
        if (countThread != null) {
            countThread.interrupt();
        }
        textHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Posts ph to the SMS code endpoint. doInBackground reduces the outcome to a string:
     * "success", the server's message on rejection, or "error" when anything throws. onPostExecute
     * branches on those values.
     */
    class GetCodeTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            String respInfo;
            try {
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("Phone", ph);
                String result = HttpUtil.doPost(BangdingPhoneActivity.this,
                        "Home/SendRegisterCode", p);
                ActionResult actionResult = ToolUtil.parseResult(result);
                if (actionResult.isSuccess()) {
                    respInfo = "success";
                } else {
                    respInfo = actionResult.getMessage();
                }

            } catch (Exception e) {
                respInfo = "error";
                e.printStackTrace();
            }
            return respInfo;
        }

        @Override
        protected void onPostExecute(String result) {
            // The wait dialog is closed first, whatever the outcome.
            hideWait();
            if (result.equals("success")) {
                showTip("已发送短信，请注意查收");
                // Only the button of the panel that asked is disabled; textHandler re-enables it
                // when the countdown reaches 1.
                if (Tag.equals("A")) {
                    btn_code.setClickable(false);
                } else {
                    btnCode.setClickable(false);
                }
                // Sends 60, 59, ... 1 at one-second intervals from a background thread; the
                // handler moves each value onto the UI thread. An interrupt (onDestroy) ends it.
                countThread = new Thread() {
                    int count = 60;

                    @Override
                    public void run() {
                        while (count > 0) {
                            try {
                                // Because each send comes after the sleep, the first label (60)
                                // appears one second after success.
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                // An interrupt during the sleep ends the thread without sending
                                // more messages.
                                return;
                            }
                            textHandler.sendEmptyMessage(count);
                            count--;
                        }

                    }

                };
                countThread.start();
            } else if (result.equals("error")) {
                showTip("发送失败");
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Posts the binding panel's phone, trimmed code and trimmed password to Member/BoundPhone. Any
     * exception becomes a fixed failure text, which onPostExecute shows just like a server
     * message; only "success" closes the activity.
     */
    class BangTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            String respInfo;
            try {
                HashMap<String, String> p = new HashMap<String, String>();
                // The phone is sent untrimmed, matching the untrimmed check in doBang.
                p.put("Phone", txtPhone.getText().toString());
                p.put("ValidateCode", txtCode.getText().toString().trim());
                p.put("LoginPwd", txtPwd1.getText().toString().trim());
                String result = HttpUtil.doPost(BangdingPhoneActivity.this,
                        "Member/BoundPhone", p);
                ActionResult actionResult = ToolUtil.parseResult(result);
                if (actionResult.isSuccess()) {
                    respInfo = "success";
                } else {
                    respInfo = actionResult.getMessage();
                }

            } catch (Exception e) {
                respInfo = "绑定手机号失败";
                e.printStackTrace();
            }
            return respInfo;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("绑定手机号成功");
                finish();
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Same flow as BangTask for the change-password panel, posting to Member/UPwdByPhone. Phone
     * comes from the txt_Phone text that onCreate filled.
     */
    class XiugaiTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            String respInfo;
            try {
                HashMap<String, String> p = new HashMap<String, String>();
                p.put("Phone", txt_phone.getText().toString());
                p.put("ValidateCode", txt_code.getText().toString().trim());
                p.put("LoginPwd", txt_pwd1.getText().toString().trim());
                String result = HttpUtil.doPost(BangdingPhoneActivity.this,
                        "Member/UPwdByPhone", p);
                ActionResult actionResult = ToolUtil.parseResult(result);
                if (actionResult.isSuccess()) {
                    respInfo = "success";
                } else {
                    respInfo = actionResult.getMessage();
                }

            } catch (Exception e) {
                respInfo = "修改密码失败";
                e.printStackTrace();
            }
            return respInfo;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("修改密码成功");
                finish();
            } else {
                showTip(result);
            }
        }
    }
}
