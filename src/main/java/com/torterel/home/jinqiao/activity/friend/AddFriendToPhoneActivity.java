/*
 * Sends a friend request to the member found by a phone number, with the same steps as the
 * nickname screen. onCreate loads the friend groups into the parallel arrays items and itemId, and
 * picking a group in the dialog sets fenzuID and its label. Send requires a non-empty phone number
 * in a valid mobile format and a chosen group. GetMemberIDTask then resolves the number to
 * memberId, and only on success is SendApplyTask started to post the group, the member and the
 * remark. The screen closes once the server reports the request was sent.
 */
package com.torterel.home.jinqiao.activity.friend;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFriendToPhoneActivity extends BaseActivity {
    /**
     * Null until a group is chosen in the dialog.
     */
    String fenzuID;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.txt_fenzu)
    TextView txtFenzu;
    @BindView(R.id.remark)
    EditText remark;

    /**
     * Overwritten by the result of each group load.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * items holds the group names shown in the dialog, and itemId holds the ids at the same
     * indexes.
     */
    String items[];
    String itemId[];
    /**
     * Set by GetMemberIDTask and sent by SendApplyTask, so the two must run in that order.
     */
    String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friend_phone);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "搜索手机号添加好友");

        GetFenzuInfoTask getFenzuInfoTask = new GetFenzuInfoTask();
        getFenzuInfoTask.execute();

    }

    class GetFenzuInfoTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<String, String>();
                String resultText = HttpUtil.doPost(AddFriendToPhoneActivity.this, "ElkFriends/GetFriendsCategory", map);
                ActionResult ar = ToolUtil.parseResult(resultText);
                // Stored before the success check, but used only when the result is "success".
                dataList = ar.getResultList();
                // Returns "success" or the server's message, and onPostExecute branches on that.
                result = ar.isSuccess() ? "success" : ar.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                // Network and parse exceptions all map to this one fixed message.
                result = "获取好友分组信息失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("success")) {

                // Example: 2 groups give both arrays a length of 2, filled index by index from the
                // list.
                items = new String[dataList.size()];
                itemId = new String[dataList.size()];


                for (int i = 0; i < dataList.size(); i++) {
                    items[i] = dataList.get(i).get("CategoryName");
                    itemId[i] = dataList.get(i).get("F_Id");
                }
            } else {
                showTip(result);
            }
        }
    }

    @OnClick({R.id.toFenzu, R.id.toSendApply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toFenzu:
                // Guards against arrays that are not loaded yet or are empty.
                if (items != null && items.length>0){
                    AlertDialog.Builder builder=new AlertDialog.Builder(this);
                    //指定下拉列表的显示数据

                    builder.setTitle("请选择好友分组");
                    builder.setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index of the tapped name picks the id at the same position in
                            // itemId.
                            fenzuID = itemId[which];
                            setTextView(R.id.txt_fenzu, items[which]);
                        }
                    });
                    builder.show();
                }else {
                    showTip("分组信息加载失败");
                }

                break;
            case R.id.toSendApply:
                // The empty check comes first, so a blank field gets the prompt to enter a number
                // instead of a format error.
                if (!StringUtil.stringNotNull(etPhone.getText().toString())){
                    showTip("请输入手机号");
                    return;
                }

                // Format check on the number before any request is sent.
                if (!ToolUtil.checkMobileNumber(etPhone.getText().toString())){
                    showTip("手机号格式错误");
                    return;
                }

                // Relies on the label the dialog sets to tell whether a group was picked.
                if (!StringUtil.stringNotNull(txtFenzu.getText().toString())){
                    showTip("请选择分组");
                    return;
                }

                GetMemberIDTask getMemberIDTask = new GetMemberIDTask();
                // Shows a waiting message tied to this task while the number is looked up.
                showWaitTranslate("正在验证好友信息...",getMemberIDTask);
                getMemberIDTask.execute();
                break;
        }


    }

    class GetMemberIDTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<>();
                // The number is posted under the key "phoneID".
                map.put("phoneID",etPhone.getText().toString());
                String resultText = HttpUtil.doPost(AddFriendToPhoneActivity.this, "Member/RelPhone", map);
                ActionResult ar = ToolUtil.parseResult(resultText);
                // A response without a map throws, and the catch turns that into the lookup-failed
                // message.
                memberId =  ar.getMapList().get("MemberId");
                result = ar.isSuccess() ? "success" : ar.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                result = "好友信息验证失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden before either branch, so the send step starts with no leftover waiting
            // message.
            hideWait();
            if (result.equals("success")) {
                SendApplyTask sendApplyTask = new SendApplyTask();
                showWaitTranslate("正在发送好友请求...", sendApplyTask);
                // The send is chained here so that memberId is already filled in.
                sendApplyTask.execute();
            } else {
                showTip(result);
            }
        }
    }

    //发送好友添加请求
    class SendApplyTask extends AsyncTask{

        @Override
        public String doInBackground(String[] params) {
            String result = "";
            try {
                Map<String,String> map = new HashMap<String, String>();
                map.put("FriendsCategoryID",fenzuID);
                map.put("FMemberId",memberId);
                // Trimmed, so surrounding spaces in the remark are dropped.
                map.put("Remark",remark.getText().toString().trim());
                String resultText = HttpUtil.doPost(AddFriendToPhoneActivity.this, "ElkFriends/AddFriends", map);
                ActionResult ar = ToolUtil.parseResult(resultText);
                result = ar.isSuccess() ? "success" : ar.getMessage();
            } catch (Exception e) {
                result = "发送好友请求失败";
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("好友请求发送成功");
               // Closes the screen only after a confirmed send; on failure the user stays to
               // retry.
               finish();
            } else {
                showTip(result);
            }
        }
    }
}
