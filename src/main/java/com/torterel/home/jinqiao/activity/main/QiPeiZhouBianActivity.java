/*
 * Shows a paged list of mall products whose pull-to-refresh and load-more are driven by
 * MaterLoadMoreView. onCreate binds the views and builds a SimpleAdapter over the shared dataList.
 * It then hands the list view, adapter and list to the load-more view, which it attaches to the
 * refresh layout. getData, overriding BaseActivity, fetches one page by posting the page number,
 * page size and cateId extra. On page 1 it first empties dataList and records the total count.
 */
package com.torterel.home.jinqiao.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汽配周边：商城商品分页列表（extra cateId，"0" 为全部）
 */
public class QiPeiZhouBianActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    SimpleAdapter adapter;
    private MaterLoadMoreView loadMoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qipei_zhoubian);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "汽配周边");

        // The key and id arrays bind nothing, so getView fills every row itself from the map keys
        // Name, ShopPrice and ShowImg.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_shopping, new String[]{""}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Map<String, String> map = dataList.get(position);
                setTextView(R.id.shopName, map.get("Name"), view);
                setTextView(R.id.shopPrice, "￥" + map.get("ShopPrice"), view);
                glide(QiPeiZhouBianActivity.this, map.get("ShowImg"), (ImageView) view.findViewById(R.id.shopImg), R.drawable.che);
                return view;
            }
        };
        // Must come after the adapter exists, since the load-more view is given the same adapter
        // and list that getView reads.
        loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init(materialRefreshLayout);
    }

    @Override
    public List getData(int pageIndex) {
        try {
            Map<String, String> map = new HashMap<>();
            // Pages are numbered from 1, and only page 1 triggers the reset below.
            map.put("page", pageIndex + "");
            map.put("row", SysConstant.PAGE_SIZE);
            map.put("cateId", getIntent().getStringExtra("cateId"));
            String json = HttpUtil.doPost(this, "Malls/GetMallList", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            // Only the first page empties dataList and resets the total kept by the load-more
            // view, so a refresh replaces the rows while later pages keep the earlier ones.
            if (pageIndex == 1) {
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(result.getTotal());
            }
            return result.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<Map<String, String>>();
        }
    }
}
