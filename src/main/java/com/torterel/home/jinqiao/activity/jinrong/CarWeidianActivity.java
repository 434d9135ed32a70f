/*
 * Shows a paged, pull-to-refresh list of companies from CarSource/GetCompanyList; tapping a row
 * opens WeidianDetailsActivity with that row's data. onCreate sets up a SimpleAdapter that fills
 * rows from dataList and a MaterLoadMoreView that is given the list view, the adapter and
 * dataList; pull-to-refresh calls its reload. getData posts the page number and returns the parsed
 * rows. On page 1 it also clears dataList and passes the server total to loadMoreView.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarWeidianActivity extends BaseActivity{
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
    SimpleAdapter adapter;
    private MaterLoadMoreView loadMoreView;


    List<Map<String, String>> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_weidian);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"车商微店");

        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout material) {
                loadMoreView.reload();
            }
        });

        // The to array is empty, so SimpleAdapter binds nothing by itself and getView sets each
        // field from the row map.
        adapter = new SimpleAdapter(this,dataList,R.layout.item_weidian,new String[]{""},new int[]{}){
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                ImageView weidian_logo = (ImageView) view.findViewById(R.id.weidian_logo);
                final Map<String,String> map = dataList.get(position);

                setTextView(R.id.txt_title,map.get("CompanyName"),view);
                setTextView(R.id.txt_address,map.get("CompanyAddress"),view);
                // SourceCount and AuType are shown exactly as the strings the server sent.
                setTextView(R.id.ziyuan_number,map.get("SourceCount"),view);
                glide(CarWeidianActivity.this,map.get("CompanyLogos"),weidian_logo,R.drawable.logo);
                // A missing MainBrand shows as the label followed by the word null, because Java
                // string concatenation turns a null into that text.
                setTextView(R.id.txt_zhuying,"主营品牌:   "+map.get("MainBrand"),view);
                setTextView(R.id.company_type,map.get("AuType"),view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CarWeidianActivity.this,WeidianDetailsActivity.class);
                        // Every key of the row map is copied as a string extra under the same
                        // name. The detail screen therefore gets all of the row's server fields,
                        // not just an ID.
                        Iterator iter = map.keySet().iterator();
                        while (iter.hasNext()) {
                            String key = (String)iter.next();
                            String val = map.get(key);
                            intent.putExtra(key,val);
                        }
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
        loadMoreView = new MaterLoadMoreView(this,listView,adapter,dataList);
        loadMoreView.init(materialRefreshLayout);

    }


    @Override
    public List getData(int pageIndex) {
        List listData;
        try {
            Map<String, String> postData = new HashMap<>();
            // Only the page number is sent, so the page size is left to the server.
            postData.put("page",pageIndex+"");
            String result = HttpUtil.doPost(this, "CarSource/GetCompanyList", postData);
            ActionResult actionResult = ToolUtil.parseResultForPage(result);
            // Page 1 clears dataList and resets the total; other pages only return their rows.
            if (pageIndex == 1) {
                // 在主线程清空并通知列表，getData 在后台线程运行
                ToolUtil.clearOnMainThread(dataList, adapter);
                loadMoreView.setDataCount(actionResult.getTotal());
            }
            listData = actionResult.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed request or parse returns an empty list. On page 1 the old rows then stay,
            // because the clear is never reached.
            listData = new ArrayList();
        }
        return listData;
    }
}
