package com.torterel.home.jinqiao.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupManagerActivity extends BaseActivity {
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	@BindView(R.id.listView)
	ListView listView;

	SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_group_manager);
		ButterKnife.bind(this);
		adapter=new SimpleAdapter(this, dataList, R.layout.friend_group_manager_list_render,new String[]{"CategoryName"}, new int[]{R.id.txtDesc}){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				final Map<String, String> map = dataList.get(position);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(StringUtil.stringNotNull(map.get("F_Id"))){
							Intent intent = new Intent(GroupManagerActivity.this,GroupUpdateActivity.class);
							Iterator<String> it = map.keySet().iterator();
							while (it.hasNext()) {
								String key = it.next();
								String value = map.get(key);
								intent.putExtra(key, value);
							}
							startActivityForResult(intent, 100);
						}
						else{
							showTip("默认分组无法编辑");
						}
					}
				});
				return v;
			}
		};
		listView.setAdapter(adapter);
		new DataTask().execute();
	}

	

	public void toAddGroup(View v) {
		Intent intent = new Intent(GroupManagerActivity.this, GroupAddActivity.class);
		startActivityForResult(intent, 100);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == GroupAddActivity.RESULT_CODE_ADD_SUCCESS) {
			new DataTask().execute();
		}
		else if (resultCode == GroupUpdateActivity.RESULT_CODE_UPDATE_SUCCESS) {
			new DataTask().execute();
		}
	}
	class DataTask extends com.torterel.home.jinqiao.task.AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				String json = HttpUtil.doPost(GroupManagerActivity.this,
						"ElkFriends/GetFriendsCategory", map);
				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					// 在主线程换掉列表并通知，先于onPostExecute
					ToolUtil.replaceOnMainThread(dataList, result.getResultList(), adapter);
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "获取好友请求列表失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("success")) {
				if (dataList.size() > 0) {
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
					findViewById(R.id.contentNoData).setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					findViewById(R.id.contentNoData).setVisibility(View.VISIBLE);
				}
			} else {
				showTip(result);
				listView.setVisibility(View.GONE);
				findViewById(R.id.contentNoData).setVisibility(View.VISIBLE);
			}
		}
	}
}
