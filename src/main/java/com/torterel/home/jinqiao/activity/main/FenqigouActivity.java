/*
 * Loads the question list once on create and shows one inflated item per question. GetQuestionTask
 * posts with no parameters, checks the status with ToolUtil.parseResultForPage, then parses the
 * same JSON again into FenqigouBean. onPostExecute, on the main thread, turns its rows into
 * question and answer views or shows the error text.
 */
package com.torterel.home.jinqiao.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.FenqigouBean;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;

/**
 * 金融服务（分期购）：分期购车的常见问题和解答
 */
public class FenqigouActivity extends BaseActivity {

    /**
     * Written by the background task and read only in onPostExecute, after it has been set.
     */
    private FenqigouBean fenqigouBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenqigou);
        setTextView(R.id.titleTxt, "金融服务");
        new GetQuestionTask().execute();
    }

    public void back(View view) {
        finish();
    }

    class GetQuestionTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String json = HttpUtil.doPost(FenqigouActivity.this, "Products/GetQuestionList", new HashMap<String, String>());
            ActionResult result = ToolUtil.parseResultForPage(json);
            if (result.isSuccess()) {
                fenqigouBean = new Gson().fromJson(json, FenqigouBean.class);
                return "success";
            }
            return result.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
                for (FenqigouBean.RowsBean row : fenqigouBean.getRows()) {
                    // Inflated with linear as parent but not attached, so the item gets the
                    // container's layout params; addView then attaches it. An empty row list adds
                    // nothing.
                    View item = getLayoutInflater().inflate(R.layout.item_fenqigou, linear, false);
                    setTextView(R.id.question, row.getContents(), item);
                    setTextView(R.id.answer, row.getAnswers(), item);
                    linear.addView(item);
                }
            } else {
                // On failure, result holds the server's message.
                showTip(result);
            }
        }
    }
}
