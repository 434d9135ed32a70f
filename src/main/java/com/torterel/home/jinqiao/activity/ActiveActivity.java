/*
 * Shows a paged list of activities requested through HttpUtil.doPost from
 * "Products/GetActivitysList", with each row drawn by hand from a map of server fields.
 * MaterLoadMoreView ties the ListView, the adapter and dataList together, and calls
 * getData(pageIndex) for each page. Tapping a row copies every field of its map into the intent
 * for ActiveDetailsActivity. A receiver registered in onCreate and unregistered in onDestroy
 * reloads the list when a BAOMING_SUCCESS broadcast arrives.
 */
package com.torterel.home.jinqiao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cjj.MaterialRefreshLayout;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.active.ActiveDetailsActivity;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动：分页列出活动，点一项进入活动详情报名；报名成功后重新加载（报名人数）
 */
public class ActiveActivity extends BaseActivity {

    ListView listView;
    MaterialRefreshLayout materialRefreshLayout;
    private MaterLoadMoreView loadMoreView;
    SimpleAdapter adapter;
    /**
     * The same list object is handed to the adapter and to MaterLoadMoreView, so rows added or
     * cleared through either show up in the adapter.
     */
    List<Map<String, String>> dataList = new ArrayList<>();

    /**
     * loadMoreView is assigned in onCreate before the receiver is registered, so it is set by the
     * time a broadcast arrives.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMoreView.reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active);
        setTextView(R.id.titleTxt, "活动");
        listView = (ListView) findViewById(R.id.listView);
        materialRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.materialRefreshLayout);

        // The from/to arrays bind nothing (one empty key, no view ids), so super.getView only
        // inflates or recycles the row; every field is set by hand below.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_active, new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final Map<String, String> map = dataList.get(position);
                setTextView(R.id.title_active, map.get("Title"), view);
                if (StringUtil.stringNotNull(map.get("StartTime"))) {
                    // Every "T" in StartTime becomes a space before it is shown.
                    setTextView(R.id.time_active, "活动时间：" + map.get("StartTime").replace("T", " "), view);
                }
                // A missing field concatenates as the text "null", and setTextView strips every
                // "null", so a missing DistrictName leaves just the city and the address.
                setTextView(R.id.address, "活动地点：" + map.get("CityName") + map.get("DistrictName") + map.get("Address"), view);
                setTextView(R.id.people, "已报名" + map.get("ReportedNumber") + "人", view);
                glide(ActiveActivity.this, map.get("ShowImg"), (ImageView) view.findViewById(R.id.picc), R.drawable.huodong1);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 活动的各项作为extra传给详情
                        Intent intent = new Intent(ActiveActivity.this, ActiveDetailsActivity.class);
                        // Keys are the server field names, such as "Title" or "StartTime", and the
                        // values stay strings.
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            intent.putExtra(entry.getKey(), entry.getValue());
                        }
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
        // Created after the adapter, since it takes both the adapter and dataList.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);

        registerReceiver(receiver, new IntentFilter(SysConstant.BAOMING_SUCCESS));
    }

    /**
     * Any failure in the request or parsing is printed and yields an empty list instead of an
     * exception. Only page 1 clears the existing rows and records the server's total, so later
     * pages leave the rows already shown in place.
     */
    @Override
    public List getData(int pageIndex) {
        List resultList;
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page", pageIndex + "");
            map.put("row", SysConstant.PAGE_SIZE);
            String json = HttpUtil.doPost(this, "Products/GetActivitysList", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            if (pageIndex == 1) {
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(result.getTotal());
            }
            resultList = result.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            resultList = new ArrayList();
        }
        return resultList;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
