/*
 * Lets the user change the city on the personal verification record. A city picked on a city-list
 * screen is shown in a text view, and submit posts that text to the server. On success the
 * activity broadcasts the new city and closes; on failure it stays open and shows the message.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.util.ListCityActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人认证信息：所在城市（extra "city"），由Member/CheckIdCard提交；成功后广播新城市，认证结果页随之更新
 */
public class WriteGerenInfoActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to recognise the city picker's reply.
     */
    private static final int REQUEST_CITY = 1;

    /**
     * Set in submit before the task starts. The task reads it both for the request and for the
     * broadcast, so the broadcast carries the value that was actually sent.
     */
    String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_geren_info);
        setTextView(R.id.titleTxt, "修改个人认证信息");
        setTextView(R.id.txtCity, getIntent().getStringExtra("city"));
    }

    public void toCity(View view) {
        startActivityForResult(new Intent(this, ListCityActivity.class), REQUEST_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and ListCityActivity.LIST_CITY_OK must match; a cancelled or
        // different result leaves the shown city unchanged.
        if (requestCode == REQUEST_CITY && resultCode == ListCityActivity.LIST_CITY_OK) {
            setTextView(R.id.txtCity, data.getStringExtra("city"));
        }
    }

    public void submit(View view) {
        // Reads the shown text rather than a stored value. If the picker was never used, the city
        // from the launching intent is submitted as it is.
        city = getTextView(R.id.txtCity).getText().toString();
        if (!StringUtil.stringNotNull(city)) {
            showTip("请选择所在城市");
            return;
        }
        GerenInfoTask task = new GerenInfoTask();
        showWaitTranslate("正在提交，请稍后...", task);
        task.execute();
    }

    class GerenInfoTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("CityName", city);
                String resultString = HttpUtil.doPost(WriteGerenInfoActivity.this, "Member/CheckIdCard", map);
                ActionResult result = ToolUtil.parseResult(resultString);
                // Returns the sentinel "success" or the server's message, and any exception
                // becomes the fixed failure text, so failures also end up as a message for
                // onPostExecute to show.
                return result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                return "提交失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Only the sentinel counts as success; any other string is shown as the error, and the
            // activity stays open for another try.
            if (result.equals("success")) {
                showTip("个人认证信息修改成功");
                Intent intent = new Intent(SysConstant.WRITE_GEREN_INFO);
                intent.putExtra("city", city);
                // Receivers registered for SysConstant.WRITE_GEREN_INFO get the new city in the
                // "city" extra.
                sendBroadcast(intent);
                finish();
            } else {
                showTip(result);
            }
        }
    }
}
