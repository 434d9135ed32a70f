package com.torterel.home.jinqiao.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.user.UserDefaultPageActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.GetGroupTask;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendRequestInfoActivity extends BaseActivity {
	public static final int RESULT_CODE_DEAL_OK = 100030;
	Map<String,String> user = new HashMap<String,String>();
	AsyncLoader loader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(checkCreate()){
			return;
		}
		setContentView(R.layout.friend_request_info);
		ButterKnife.bind(this);
		setTextView(R.id.titleTxt, "好友请求");
		loader = new AsyncLoader(this, R.drawable.user_head_normal, true);
		Iterator<String> it = this.getIntent().getExtras().keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = getIntent().getStringExtra(key);
			user.put(key, value);
		}
		initView();
	}
	public void toUserDefaultPage(View v) {
		Intent intent = new Intent(this, UserDefaultPageActivity.class);
		intent.putExtra("MemberId",user.get("FMemberId"));
		startActivity(intent);
	}
	private void initView() {
		if (user != null && user.size() > 0) {
			findViewById(R.id.contentErrorMsg).setVisibility(View.GONE);
			findViewById(R.id.content).setVisibility(View.VISIBLE);
			TextView txtAlready = (TextView) findViewById(R.id.txtAlready);
			if(user.get("RStatus").equals("2")){
				txtAlready.setText("已通过请求");
				txtAlready.setVisibility(View.VISIBLE);
				this.findViewById(R.id.btnJujue).setVisibility(View.GONE);
				this.findViewById(R.id.btnTongyi).setVisibility(View.GONE);
			}
			else if(user.get("RStatus").equals("1")){
				txtAlready.setText("已拒绝请求");
				txtAlready.setVisibility(View.VISIBLE);
				this.findViewById(R.id.btnJujue).setVisibility(View.GONE);
				this.findViewById(R.id.btnTongyi).setVisibility(View.GONE);
			}
			else if(user.get("RStatus").equals("3")){
				txtAlready.setText("等待验证");
				txtAlready.setVisibility(View.VISIBLE);
				this.findViewById(R.id.btnJujue).setVisibility(View.GONE);
				this.findViewById(R.id.btnTongyi).setVisibility(View.GONE);
			}
			setTextView(R.id.txtDesc, "");
			setTextView(R.id.txtUserName, user.get("NickName"));
			ImageView imgHead = (ImageView) findViewById(R.id.imgHead);

			loader.displayImage("http://app.example/xFile/showImage?thumb=true&FileID="
					+ user.get("HeadIcon"), imgHead);
		} else {
			findViewById(R.id.contentErrorMsg).setVisibility(View.VISIBLE);
			findViewById(R.id.content).setVisibility(View.GONE);
		}
	}
	public void tongyi(View v) {
		GetGroupTask t = new GetGroupTask(this,new GetGroupTask.OnCompleteListener() {
			@Override
			public void onComplete(final List<Map<String, String>> groupList) {
				hideWait();
				showSelectDialog("分组到...", "CategoryName", groupList, "", true, new OnSelectListener() {
					
					@Override
					public void itemClick(int position, String value) {
						AddFriendTask task = new AddFriendTask(groupList.get(position).get("F_Id"));
						showWaitTranslate("正在处理请求...", task);
						task.execute("1");
					}
				});
			}
		});
		this.showWaitTranslate("正在获取分组信息...", t);
		t.execute();
	}

	public void jujue(View v) {
		AddFriendTask task = new AddFriendTask("");
		this.showWaitTranslate("正在拒绝请求...", task);
		task.execute("2");
	}

	class AddFriendTask extends com.torterel.home.jinqiao.task.AsyncTask {
		String groupId = "";
		
		public AddFriendTask(String groupId) {
			this.groupId = groupId;
		}

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("f_id",getIntent().getStringExtra("ElkFriendsID"));
				if(StringUtil.stringNotNull(groupId)){
					map.put("FriendsCategoryID", groupId);
				}
				else{
					map.put("FriendsCategoryID", "0");
				}
				String json;
				if (params[0].equals("1")) {
					// 同意
					json = HttpUtil.doPost(FriendRequestInfoActivity.this,
							"ElkFriends/AgreeFriends", map);
				} else {
					json = HttpUtil.doPost(FriendRequestInfoActivity.this,
							"ElkFriends/RefuseFriends", map);
				}
				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "处理请求失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("处理请求成功");
				setResult(RESULT_CODE_DEAL_OK);
				Intent intent = new Intent("action.refresh.friend");
				sendBroadcast(intent);
				finish();
			} else {
				showTip(result);
			}
		}
	}
}
