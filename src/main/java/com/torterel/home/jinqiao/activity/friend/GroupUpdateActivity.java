/*
 * Lets the user rename a friend group. The screen pre-fills the current name from the launching
 * Intent's "CategoryName" extra, and the submit button sends the edited name with the Intent's
 * "F_Id" extra to "ElkFriends/UpdateFCategory" through SubmitTask. On success it broadcasts
 * "action.refresh.friend", hands RESULT_CODE_UPDATE_SUCCESS back to the caller and closes.
 * Otherwise it shows the server's message or a generic failure tip.
 */
package com.torterel.home.jinqiao.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class GroupUpdateActivity extends BaseActivity {
    /**
     * Set as the result only when the update succeeds, so a caller must check for this exact
     * value.
     */
    public static final int RESULT_CODE_UPDATE_SUCCESS=12312223;
    @BindView(R.id.txtDesc)
    EditText txtDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_group_update);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "修改分组");
        txtDesc.setText(getIntent().getStringExtra("CategoryName"));
    }


    @OnClick(R.id.submitBtn)
    public void onViewClicked() {
        // Only a name that StringUtil.stringNotNull accepts is submitted; otherwise a tip asks for
        // a name and no request is made.
        if(StringUtil.stringNotNull(txtDesc.getText().toString())){
            SubmitTask task = new SubmitTask();
            showWaitTranslate("正在保存分组信息...", task);
            task.execute();
        }else{
            showTip("请输入分组名称");
        }
    }

    class SubmitTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            // Ends up as either the literal "success" or a message to show, and onPostExecute
            // branches on that sentinel.
            String msg;
            try{
                Map<String, String> map = new HashMap<>();
                map.put("CategoryName", (txtDesc.getText().toString()));
                // Every rename sends the same fixed sort value of "1".
                map.put("Sort", "1");
                // The group id comes only from the launching Intent; without that extra the map
                // holds null for it.
                map.put("F_Id", getIntent().getStringExtra("F_Id"));
                String result = HttpUtil.doPost(GroupUpdateActivity.this, "ElkFriends/UpdateFCategory",map);
                ActionResult actionResult = ToolUtil.parseResult(result);
                if(actionResult.isSuccess()){
                    msg="success";
                }else {
                    msg=actionResult.getMessage();
                }
            }catch (Exception e){
                e.printStackTrace();
                msg="提交失败";
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if(result.equals("success")){
                showTip("保存分组成功");
                // The broadcast and setResult run before finish so listeners and the caller learn
                // of the change as the screen closes.
                Intent intent=new Intent("action.refresh.friend");
                sendBroadcast(intent);
                setResult(RESULT_CODE_UPDATE_SUCCESS);
                finish();
            }else{
                showTip(result);
            }
        }
    }

}
