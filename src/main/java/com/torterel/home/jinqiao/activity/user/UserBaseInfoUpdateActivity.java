/*
 * Screen for editing the signed-in user's basic profile: nickname, email, WeChat and sex, with the
 * phone number shown alongside. onCreate fills the fields from getCurrentUser. selectSex opens
 * SelectSexActivity, and onActivityResult stores the chosen value in the shared sex field.
 * doUpdate checks the inputs and starts UpdateTask, which posts the values to Member/UpdateMember.
 * On success it sends a refresh broadcast and closes the screen; on failure it shows the server's
 * message.
 */
package com.torterel.home.jinqiao.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.util.SelectSexActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class UserBaseInfoUpdateActivity extends BaseActivity{

    @BindView(R.id.txtEmail)
    EditText txtEmail;
    @BindView(R.id.txtNickName)
    EditText txtNickName;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.txtWeChat)
    EditText txtWeChat;
    UserInfo user;

    /**
     * Starts as the user's stored sex, is replaced by any picker result, and is sent as the "Sex"
     * parameter.
     */
    String sex = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_base_info_update);

        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"基本信息修改");
        user = getCurrentUser();

        // Fields are pre-filled, so values the user leaves unchanged are posted back as they were.
        sex = user.getSex();
        txtNickName.setText(user.getNickName());
        txtPhone.setText(user.getPhone());
        txtEmail.setText(user.getEmail());
        txtWeChat.setText(user.getWeChat());
        setTextView(R.id.txtSex,user.getSex());
    }

    public void selectSex(View view){
        Intent sexIntent = new Intent(this,SelectSexActivity.class);
        sexIntent.putExtra("sex",sex);
        // The current value is passed so the picker can show it; the reply arrives in
        // onActivityResult.
        startActivityForResult(sexIntent,100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not the request code 100. Any other result, such as backing
        // out of the picker, keeps the previous sex.
        if(resultCode==SelectSexActivity.RESULT_CODE_SELECT_OK){
            setTextView(R.id.txtSex,data.getStringExtra("sexStr"));
            sex = data.getStringExtra("sexStr");
        }
    }

    public void doUpdate(View view){
        // Checks run in order (nickname, sex, phone) and stop at the first empty one. Email and
        // WeChat may be left empty.
        if(!StringUtil.stringNotNull(txtNickName.getText().toString())){
            showTip("昵称不能为空");
            return;
        }

        if(!StringUtil.stringNotNull(sex)){
            showTip("请选择性别");
            return;
        }
        if(!StringUtil.stringNotNull(txtPhone.getText().toString())){
            showTip("请输入手机号码");
            return;
        }

        UpdateTask task = new UpdateTask();
        // The wait indicator shown here is hidden again in onPostExecute.
        showWaitTranslate("正在修改基本信息...",task);
        task.execute();
    }


    class UpdateTask extends AsyncTask{

        @Override
        public String doInBackground(String[] params) {

            // Returns "success" or a message to show the user. Any exception during the post or
            // the parsing becomes a generic failure message.
            String result = "";
            try {
                Map<String,String> paramMap = new HashMap<>();
                paramMap.put("NickName",txtNickName.getText().toString());
                paramMap.put("Phone",txtPhone.getText().toString());
                paramMap.put("Email",txtEmail.getText().toString());
                paramMap.put("WeChat",txtWeChat.getText().toString());
                paramMap.put("Sex",sex);

                String jsonStr = HttpUtil.doPost(UserBaseInfoUpdateActivity.this,
                        "Member/UpdateMember",paramMap);

                ActionResult actionResult = ToolUtil.parseResult(jsonStr);
                // For example, a failed result with message M makes onPostExecute show M as a tip.
                result = actionResult.isSuccess()?"success":actionResult.getMessage();

            } catch (Exception e) {
                e.printStackTrace();
                result = "修改信息失败";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if(result.equals("success")){
                showTip("基本信息修改成功");

                //发送广播通知刷新用户信息
                Intent intent = new Intent("action.refresh.user_info");
                // Other components listening for this action can reload the user's info before
                // this screen finishes.
                sendBroadcast(intent);
                finish();
            }else{
                showTip(result);
            }
        }
    }
}
