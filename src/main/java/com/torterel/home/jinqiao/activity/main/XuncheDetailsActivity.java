/*
 * Loads one car-seeking request by the ID extra and shows it field by field. onCreate reads the ID
 * and type extras and starts InfoTask. The background step posts the ID and keeps the result map
 * in info. For type XCBJ it also scans the user's price list for the entry whose FindTheCarID
 * equals the ID. onPostExecute then calls showInfo on "success" or shows the returned message.
 * Option fields arrive as 1-based codes that option turns into labels from the arrays at the top.
 */
package com.torterel.home.jinqiao.activity.main;

import android.os.Bundle;
import android.view.View;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 寻车详情：extra ID 是寻车信息的ID；type 为 XC（我的寻车）、XCBJ（我的寻车报价，另显示我对它的报价）或没有（寻车列表）
 */
public class XuncheDetailsActivity extends BaseActivity {

    // 各选项按发布时的编码（从1起）显示，与 XuncheActivity 的选项同序
    String[] items = new String[]{"1-3天", "3-7天", "7-15天", "不限"};
    /**
     * Uses the same 1-based coding as items: code 3 selects index 2.
     */
    String[] youxiao = new String[]{"6小时", "12小时", "1天", "3天", "7天"};
    String[] status = new String[]{"现车", "期货", "不限"};
    String[] shou = new String[]{"手续随车", "手续3-7天", "手续15天内", "手续15天以上", "不限"};
    String[] hege = new String[]{"下定金后立即需要", "提车后需要"};
    String[] piao = new String[]{"普票", "增票", "不限"};
    String[] dianche = new String[]{"店车店票", "汽贸车店票", "汽贸车汽贸票", "不限"};

    /**
     * Both are set from the intent in onCreate before InfoTask starts, and the task reads them.
     */
    String id, type;
    /**
     * Written by InfoTask and read by showInfo. myPrice stays null unless type is XCBJ and a
     * matching quote exists.
     */
    Map<String, String> info, myPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xunche_details);
        id = getIntent().getStringExtra("ID");
        type = getIntent().getStringExtra("type");
        new InfoTask().execute();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Maps a 1-based code to its label: code "2" with status gives index 1. A null, non-numeric,
     * zero or too large code throws inside the try and yields an empty string, so that label line
     * just ends after the colon.
     */
    private String option(String[] options, String code) {
        try {
            return options[Integer.parseInt(code) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    private void showInfo() {
        setTextView(R.id.tetx_name, info.get("CarInfor"));
        // CreateTime is cut to its first 16 characters with the T replaced, so a value of the form
        // yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd HH:mm.
        if (StringUtil.stringNotNull(info.get("CreateTime")))
            setTextView(R.id.text_time, "发布时间:  " + info.get("CreateTime").substring(0, 16).replace("T", " "));
        setTextView(R.id.txt_people, info.get("count") + "人报价");
        setTextView(R.id.text_color, "外观/内饰:  " + info.get("Guise"));
        setTextView(R.id.dingjin, "定金:  " + info.get("DownPayment") + "元");
        setTextView(R.id.paiAddress, "上牌地点:  " + info.get("Place"));
        setTextView(R.id.tiche_time, "提车时间:  " + option(items, info.get("DeliveryTime")));
        setTextView(R.id.xunche_youxiaoqi, "寻车有效期:  " + option(youxiao, info.get("IndateFind")));
        setTextView(R.id.car_status, "车辆状态:  " + option(status, info.get("CarState")));
        setTextView(R.id.shouxu, "手续:  " + option(shou, info.get("Procedure")));
        setTextView(R.id.hegezheng, "合格证扫描件:  " + option(hege, info.get("Certificate")));
        setTextView(R.id.piaozhong, "票种:  " + option(piao, info.get("Ticket")));
        setTextView(R.id.dianpiao, "店车店票:  " + option(dianche, info.get("ShopTicket")));
        setTextView(R.id.remark, "备注:  " + info.get("Remark"));
        // Only the XCBJ path can set myPrice, so for other types the quote line keeps the
        // visibility it has in the layout.
        if (myPrice != null) {
            findViewById(R.id.txt_baojia).setVisibility(View.VISIBLE);
            setTextView(R.id.txt_baojia, "我的报价:  " + myPrice.get("OfferPrice") + "万");
        }
    }

    /**
     * 按ID读寻车信息；XCBJ 时再从我的报价里找出对它的那一条
     */
    class InfoTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("ID", id);
                ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(XuncheDetailsActivity.this, "FindTheCar/GetFindTheCarByID", map));
                // A non-success result returns the server's message, which onPostExecute then
                // shows as a tip.
                if (!result.isSuccess())
                    return result.getMessage();
                info = result.getMapList();
                if ("XCBJ".equals(type)) {
                    // The price list is requested with no parameters. Every returned entry is
                    // checked, and if several match the ID the last one wins.
                    List<Map<String, String>> prices = ToolUtil.parseResultForPage(HttpUtil.doPost(XuncheDetailsActivity.this, "QuotedPrice/MyPrice", new HashMap<String, String>())).getResultList();
                    for (Map<String, String> price : prices) {
                        if (id.equals(price.get("FindTheCarID")))
                            myPrice = price;
                    }
                }
                // The literal "success" is the marker onPostExecute compares against; any other
                // string is treated as an error message.
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
                // Network or parse failures fall back to a fixed error text instead of ending the
                // task with an exception.
                return "获取寻车信息失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // info is assigned only on the success path, so showInfo is reached only when the map
            // is present.
            if (result.equals("success")) {
                showInfo();
            } else {
                showTip(result);
            }
        }
    }
}
