/*
 * Shows one activity's details from Intent extras, lets the user pick a vehicle type from tags,
 * and submits a sign-up request. onCreate fills the views and builds carTypes from the
 * comma-separated CarType extra, while the tag listener keeps chexingText current. onViewClicked
 * validates the form and runs AddActiveTask only when every check passes. The task posts the form
 * and reports the outcome, and on success it broadcasts and closes the screen.
 */
package com.torterel.home.jinqiao.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.util.flowtag.FlowTagLayout;
import com.torterel.home.jinqiao.activity.util.flowtag.OnTagSelectListener;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveDetailsActivity extends BaseActivity {


    @BindView(R.id.picc)
    ImageView picc;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.flowTag)
    FlowTagLayout flowTag;
    /**
     * Filled once in onCreate from the CarType extra and given to the tag adapter; it stays empty
     * when that extra is null or empty.
     */
    List<String> carTypes = new ArrayList<>();
    String ActivityId;
    CheAdapter<String> adapter;
    /**
     * Vehicle type sent with the sign-up. It starts as the first entry of carTypes and is replaced
     * by the tapped tag, and it stays null when there are no car types.
     */
    String chexingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_details);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "活动详情");
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        Intent intent = getIntent();
        // Kept as a field because AddActiveTask reads it when building the request.
        ActivityId = intent.getStringExtra("ActivityId");
        glide(this, intent.getStringExtra("ShowImg"), picc, R.drawable.huodong1);
        setTextView(R.id.title_active, intent.getStringExtra("Title"));

        if (StringUtil.stringNotNull(intent.getStringExtra("StartTime"))) {
            // The extra is read only when non-empty, and every 'T' in it becomes a space for
            // display.
            setTextView(R.id.time_active, "活动时间：" + intent.getStringExtra("StartTime").replace("T", " "));

        }
        setTextView(R.id.address, "活动地点：" + intent.getStringExtra("ProvinceName") + " " + intent.getStringExtra("CityName") + intent.getStringExtra("DistrictName") + intent.getStringExtra("Address"));
        setTextView(R.id.people, intent.getStringExtra("ReportedNumber"));
        setTextView(R.id.contents_active, intent.getStringExtra("Contents"));
        String chexing = intent.getStringExtra("CarType");
        if (StringUtil.stringNotNull(chexing)) {
            // Example: "A,B,C" splits into three tags and chexingText defaults to "A", so
            // submitting without tapping a tag still sends a vehicle type.
            String[] che = chexing.split(",");

            for (int i = 0; i < che.length; i++) {
                carTypes.add(che[i]);
            }
            chexingText = carTypes.get(0);
        }

        adapter = new CheAdapter<>(ActiveDetailsActivity.this);
        // single-selection mode
        flowTag.setTagCheckedMode(1);
        flowTag.setAdapter(adapter);
        adapter.onlyAddAll(carTypes);
        flowTag.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // A null or empty selection leaves chexingText unchanged. Otherwise the selected
                // items are joined with no separator, which in single-selection mode is just the
                // one tapped tag.
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                    }
                    chexingText = sb.toString();

                }
            }
        });
    }

    public void toXieyi(View v) {
        openActivity(PersonalInfoActivity.class);
    }

    @OnClick(R.id.demo_button)
    public void onViewClicked() {
        // Checks run in this order: trimmed name non-empty, trimmed phone non-empty, phone format,
        // then the agreement checkbox. The first failure shows its tip and stops, and the request
        // starts only after all pass.
        if (!StringUtil.stringNotNull(etName.getText().toString().trim())) {
            showTip("请输入姓名");
        } else if (!StringUtil.stringNotNull(etPhone.getText().toString().trim())) {
            showTip("请输入手机号");
        } else if (!ToolUtil.checkMobileNumber(etPhone.getText().toString())) {
            showTip("请输入正确的手机号");
        } else if (!checkBox.isChecked()) {
            showTip("请先阅读个人信息保护声明");
        } else {
            AddActiveTask task = new AddActiveTask();
            showWaitTranslate("正在提交报名申请", task);
            task.execute();
        }
    }

    class AddActiveTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {

            // Values are read from the form when the task runs, and remark is always sent as an
            // empty string.
            Map<String, String> map = new HashMap<>();
            map.put("activityId", ActivityId);
            map.put("realName", etName.getText().toString().trim());
            map.put("phone", etPhone.getText().toString().trim());
            map.put("vehicleType", chexingText);
            map.put("remark", "");
            String json = HttpUtil.doPost(ActiveDetailsActivity.this, "Products/AddActivitysOrder", map);
            ActionResult result = ToolUtil.parseResult(json);
            // Reduces the reply to the literal "success" or the server's message, and
            // onPostExecute tells the two apart by that exact string.
            return result.isSuccess() ? "success" : result.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();

            if (result.equals("success")) {
                showTip("报名成功");
                // Broadcasts action "baoming.success" so receivers registered for it can react
                // before this screen closes.
                Intent intent = new Intent("baoming.success");
                sendBroadcast(intent);
                finish();
            } else {
                showTip(result);
            }
        }
    }

}
