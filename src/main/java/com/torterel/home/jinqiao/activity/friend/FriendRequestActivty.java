package com.torterel.home.jinqiao.activity.friend;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendRequestActivty extends BaseActivity {
	@BindView(R.id.listView)
	SwipeMenuListView listView;

	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter;
	AsyncLoader loader;
	UserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_request_list);
		ButterKnife.bind(this);
		setTextView(R.id.titleTxt, "好友请求");
		loader = new AsyncLoader(this, R.drawable.user_head_normal, true);
		user = this.getCurrentUser();
		adapter = new SimpleAdapter(this, dataList,
				R.layout.friend_request_list_render, new String[] { "NickName",
						"Remark" }, new int[] { R.id.txtNickName,
						R.id.txtDesc }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				Map<String, String> map = dataList.get(position);
				ImageView imgHead = (ImageView) v.findViewById(R.id.imgHead);
				loader.displayImage("http://app.example/xFile/showImage?thumb=true&FileID="
						+ map.get("HeadIcon"), imgHead);
				if (map.get("RStatus").equals("0")) {
					setTextView(R.id.txtStatus, "申请中", v);
					v.findViewById(R.id.btnDeal).setVisibility(View.VISIBLE);
					v.findViewById(R.id.txtStatus).setVisibility(View.GONE);
				} else if (map.get("RStatus").equals("2")) {
					v.findViewById(R.id.btnDeal).setVisibility(View.GONE);
					setTextView(R.id.txtStatus, "已同意", v);
					v.findViewById(R.id.txtStatus).setVisibility(View.VISIBLE);
				} else if (map.get("RStatus").equals("1")) {
					v.findViewById(R.id.btnDeal).setVisibility(View.GONE);
					setTextView(R.id.txtStatus, "已拒绝", v);
					v.findViewById(R.id.txtStatus).setVisibility(View.VISIBLE);
				} else if (map.get("RStatus").equals("3")) {
					v.findViewById(R.id.btnDeal).setVisibility(View.GONE);
					setTextView(R.id.txtStatus, "等待验证", v);
					v.findViewById(R.id.txtStatus).setVisibility(View.VISIBLE);
				}
				return v;
			}

		};
		listView.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(getResources()
						.getColor(R.color.red)));
				deleteItem.setWidth(ToolUtil.dip2px(
						FriendRequestActivty.this, 90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(getResources().getColor(
						R.color.white));
				deleteItem.setTitleSize(ToolUtil.sp2px(
						FriendRequestActivty.this, 14));
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				Map<String, String> map = dataList.get(position);
				switch (index) {
				case 0:
					DeleteTask task=new DeleteTask(map.get("F_Id"));
					showWaitTranslate("正在删除请求...", task);
					task.execute();
					break;
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, String> map = dataList.get(position);
				deal(map);
			}
		});
		DataTask task = new DataTask();
		task.execute();
	}

	private void deal(Map<String, String> map) {
		Intent intent = new Intent(this, FriendRequestInfoActivity.class);
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = map.get(key);
			intent.putExtra(key, value);
		}
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == FriendRequestInfoActivity.RESULT_CODE_DEAL_OK) {
			new DataTask().execute();
		}
	}
	class DeleteTask extends com.torterel.home.jinqiao.task.AsyncTask {
		String F_Id = "";
		public DeleteTask(String F_Id) {
			this.F_Id=F_Id;
		}
		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("f_id", F_Id);
				String json = HttpUtil.doPost(FriendRequestActivty.this,
						"ElkFriends/DeleRequest", map);
				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "删除失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("删除请求成功");
				DataTask task = new DataTask();
				task.execute();
			} else {
				showTip(result);
			}
		}
	}
	class DataTask extends com.torterel.home.jinqiao.task.AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				String json = HttpUtil.doPost(FriendRequestActivty.this,
						"ElkFriends/GetFriendsRequest", map);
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
