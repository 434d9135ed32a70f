/*
 * Shows one member's shop page: a header of company details fetched once by GetUserInfoTask, above
 * a paged list of that member's car listings. Both requests use the MemberId extra from the
 * starting intent. Rows live in dataList, which the adapter and loadMoreView share. getData
 * supplies one page per index, and page 1 resets the list. Pulling to refresh calls
 * loadMoreView.reload, and tapping a row opens CheyuanInfoActivity for that listing.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.mine.CheyuanInfoActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车商微店：车商（extra MemberId）的公司信息和他发布的新车车源，点一行打开车源信息
 */
public class WeidianDetailsActivity extends BaseActivity {
    ListView listView;
    MaterialRefreshLayout materialRefreshLayout;
    SimpleAdapter adapter;
    private MaterLoadMoreView loadMoreView;
    /**
     * Shared by the adapter and loadMoreView; it is cleared on the main thread when page 1 is
     * fetched.
     */
    List<Map<String, String>> dataList = new ArrayList<>();
    /**
     * Replaced wholesale by the background task with the member record, then read by onPostExecute
     * to fill the header.
     */
    Map<String, String> userInfo = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weidian_details);
        setTextView(R.id.titleTxt, "车商微店");
        listView = (ListView) findViewById(R.id.listView);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);
        // The listener refers to loadMoreView, which is only assigned below. This works because
        // the callback runs on a later pull, after onCreate has finished.
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                loadMoreView.reload();
            }
        });

        // The from/to mapping is empty, so SimpleAdapter only inflates or reuses the row view and
        // binds nothing. Every field is filled by hand below.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_newcar_fabu, new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final Map<String, String> map = dataList.get(position);
                setTextView(R.id.tetx_name, map.get("CarInfor"), view);
                setTextView(R.id.info, map.get("Guise") + "|" + map.get("CarSource") + "|售 " + map.get("SalesTerritory"), view);
                // Price must parse as a number or parseDouble throws. For example "12.5" shows as
                // ¥12.5万, while "0" or a negative value shows the price-on-request text.
                if (Double.parseDouble(map.get("Price")) > 0) {
                    setTextView(R.id.text_price, "¥" + map.get("Price") + "万", view);
                } else {
                    setTextView(R.id.text_price, "价格面议", view);
                }
                glide(WeidianDetailsActivity.this, map.get("ImgUrl"), (ImageView) view.findViewById(R.id.image), R.drawable.che);
                // A new listener is set on each getView call, so a recycled row always opens the
                // listing it currently shows, using the map captured for this position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WeidianDetailsActivity.this, CheyuanInfoActivity.class);
                        intent.putExtra("ID", map.get("ID"));
                        intent.putExtra("MemberId", map.get("MemberId"));
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);

        new GetUserInfoTask().execute();
    }

    @Override
    public List getData(int pageIndex) {
        List listData;
        try {
            Map<String, String> postData = new HashMap<>();
            postData.put("MemberId", getIntent().getStringExtra("MemberId"));
            postData.put("page", pageIndex + "");
            postData.put("row", "10");
            ActionResult actionResult = ToolUtil.parseResultForPage(HttpUtil.doPost(this, "CarSource/GetSourceListAll", postData));
            // Only page 1 resets the list and records the server's total; later pages leave both
            // as they are.
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(actionResult.getTotal());
            }
            listData = actionResult.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            listData = new ArrayList();
        }
        return listData;
    }

    /**
     * 车商的公司信息
     */
    class GetUserInfoTask extends AsyncTask {
        /**
         * Runs off the main thread. It returns the literal "success" on success and otherwise the
         * server's message, which onPostExecute shows as a tip.
         */
        public String doInBackground(String... params) {
            Map<String, String> mapUser = new HashMap<>();
            mapUser.put("MemberId", getIntent().getStringExtra("MemberId"));
            ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(WeidianDetailsActivity.this, "Member/GetMemberByID", mapUser));
            if (result.isSuccess()) {
                userInfo = result.getMapList();
                return "success";
            }
            return result.getMessage();
        }

        protected void onPostExecute(String result) {
            if (result.equals("success")) {
                setTextView(R.id.company_name, userInfo.get("CompanyName"));
                // The logo address is built by appending the CompanyLogo file id to a fixed image
                // service address.
                glide(WeidianDetailsActivity.this, "http://app.autodealer.example/xFile/showImage?thumb=true&FileID=" +
                        userInfo.get("CompanyLogo"), (ImageView) findViewById(R.id.company_logo), R.drawable.logo);
                // Address and summary fall back to the not-filled text when
                // StringUtil.stringNotNull rejects the value. OnsaleCar is shown as received, with
                // no fallback.
                setTextView(R.id.company_address, "地址：" + (StringUtil.stringNotNull(userInfo.get("CompanyAddress")) ? userInfo.get("CompanyAddress") : "未填写"));
                setTextView(R.id.company_jieshao, "介绍：" + (StringUtil.stringNotNull(userInfo.get("CompanySummary")) ? userInfo.get("CompanySummary") : "未填写"));
                setTextView(R.id.zaishouNum, "在售车源：" + userInfo.get("OnsaleCar"));
            } else {
                showTip(result);
            }
        }
    }
}
