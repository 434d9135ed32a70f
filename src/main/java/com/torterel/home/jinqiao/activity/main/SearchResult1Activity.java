/*
 * Lists car sources that match the caller's "keyword" extra, fetched a page at a time from
 * "CarSource/GetSourceListSearch" through a MaterLoadMoreView bound to dataList and the adapter.
 * Each row is marked new or used from its "CS" value. A tap opens the matching detail screen with
 * the row's "ID" and "MemberId". getData clears the list on page 1 and merges each row's nested
 * product fields into the row.
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.mine.CheyuanInfoActivity;
import com.torterel.home.jinqiao.activity.mine.ErshouCheyuanInfoActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MaterLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResult1Activity extends BaseActivity {
	
	SimpleAdapter adapter;

	/**
	 * Filled by ButterKnife.bind in onCreate, which must run after setContentView and before these
	 * fields are used.
	 */
	@BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
	
	@BindView(R.id.listView)
    ListView listView;
	
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	
	private MaterLoadMoreView loadMoreView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result1);
		ButterKnife.bind(this);

		setTextView(R.id.titleTxt, "车源");

		materialRefreshLayout
				.setMaterialRefreshListener(new MaterialRefreshListener() {
					@Override
					public void onRefresh(final MaterialRefreshLayout material) {
						// Pull-to-refresh starts again from the first page through the load-more
						// view.
						loadMoreView.reload();
					}
				});

		// The from/to arrays are empty, so getView sets every visible field by hand.
		adapter = new SimpleAdapter(this, dataList, R.layout.item_search_result1,
				new String[] { "" }, new int[] {}) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView car_status = (TextView) view
						.findViewById(R.id.car_status);
				// The row map is final so the click listener can use it after getView returns.
				final Map<String, String> map = dataList.get(position);

				setTextView(R.id.tetx_name, map.get("CarInfor"), view);
				setTextView(R.id.text_price, "¥" + map.get("Price") + "万", view);
				// "CS" == "1" marks a new car, anything else a used one
				if(map.get("CS").equals("1")){
					setTextView(R.id.car_status, "新车", view);
					car_status.setTextColor(getResources().getColor(R.color.lawngreen));
				}else{
					setTextView(R.id.car_status, "二手车", view);
					car_status.setTextColor(getResources().getColor(R.color.gray));
				}
				

				glide(SearchResult1Activity.this, map.get("ImgUrl"),
						(ImageView) view.findViewById(R.id.image), R.drawable.default_image_01);

				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Repeats the "CS" test from the label, so the screen opened matches the
						// status shown on the row.
						if(map.get("CS").equals("1")){
							Intent intent = new Intent(SearchResult1Activity.this,
									CheyuanInfoActivity.class);
							intent.putExtra("ID", map.get("ID"));
							intent.putExtra("MemberId", map.get("MemberId"));
							startActivity(intent);
						}else{
							Intent intent = new Intent(SearchResult1Activity.this,
									ErshouCheyuanInfoActivity.class);
							intent.putExtra("ID", map.get("ID"));
							intent.putExtra("MemberId", map.get("MemberId"));
							startActivity(intent);
						}
						
					}
				});

				return view;
			}
		};

		// Made after the adapter, because it takes the adapter and the shared dataList.
		loadMoreView = new MaterLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init(materialRefreshLayout);
	}

	@Override
	public List getData(int pageIndex) {

		List<Map<String, String>> result;
		try {
			
			Map<String, String> param = new HashMap<String, String>();
			param.put("page", pageIndex + "");
			// The caller's keyword is sent as "search" on every page.
			param.put("search", getIntent().getStringExtra("keyword"));

			String json = HttpUtil.doPost(this, "CarSource/GetSourceListSearch",
					param);
			ActionResult action = ToolUtil.parseResultForPage(json);

			// Page 1 clears the existing rows and sets the total count used for later pages.
			if (pageIndex == 1) {
				ToolUtil.clearOnMainThread(dataList, adapter);
				loadMoreView.setDataCount(action.getTotal());
			}

			result = action.getResultList();
			// flatten the nested "Products" JSON into each row
			for(Map<String, String> m : result){
				// Keys from "Products" replace row keys with the same name, because putAll
				// overwrites them.
				m.putAll(ToolUtil.jsonToMap(m.get("Products")));
			}

		} catch (Exception e) {

			// Any failure, including a bad "Products" value, makes the whole page come back empty.
			e.printStackTrace();
			result = new ArrayList();
		}

		return result;
	}

}
