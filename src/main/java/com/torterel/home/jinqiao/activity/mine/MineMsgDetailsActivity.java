/*
 * Shows a single notice. On create it starts GetNoticeInfoTask, which posts the noticeId extra
 * from the launching intent to Notice/GetByID and keeps the returned fields in mapList. On success
 * it writes Title, Contents and the start of ModiDate into the layout.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class MineMsgDetailsActivity extends BaseActivity {

    /**
     * Starts empty and is replaced by the fetched record in the background before onPostExecute
     * reads it.
     */
    Map<String, String> mapList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.min_msg_details);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "消息详情");

        GetNoticeInfoTask getNoticeInfoTask = new GetNoticeInfoTask();
        showWaitTranslate("正在获取消息详情...",getNoticeInfoTask);
        getNoticeInfoTask.execute();
    }

    class GetNoticeInfoTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            // This failure text is returned when the request or the parsing throws, since the
            // catch only logs.
            String result = "获取消息详情失败";
            try {
                Map<String, String> map = new HashMap<>();
                // This is the extra that MineMsgActivity puts under the same key when a notice row
                // is tapped.
                map.put("NoticeID", getIntent().getStringExtra("noticeId"));
                String json = HttpUtil.doPost(MineMsgDetailsActivity.this, "Notice/GetByID", map);
                ActionResult action = ToolUtil.parseResult(json);
                // mapList is replaced even when the response is not a success. It is only read
                // after a "success" result.
                mapList = action.getMapList();
                result = action.isSuccess() ? "success" : action.getMessage();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                /**
                 * 设置布局值
                 */

                try {
                    setTextView(R.id.title,mapList.get("Title"));
                    setTextView(R.id.content, mapList.get("Contents"));

                    if (StringUtil.stringNotNull(mapList.get("ModiDate"))) {
                        // The first ten characters of ModiDate are shown. A shorter string throws
                        // and falls into the catch below.
                        String time = mapList.get("ModiDate").substring(0, 10);
                        setTextView(R.id.time, time);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    showTip("服务器错误");
                }
            } else {
                showTip(result);
            }
        }
    }
}
