/*
 * Shows the signed-in member's profile and keeps it current. initView fills the text fields from
 * getCurrentUser, loads the head image and starts GetUserInfoTask, whose result map sets the
 * phone-binding label and is what toBangdingPhone forwards. A broadcast on
 * action.refresh.user_info runs RefreshUserTask and then initView, so each refresh also refetches
 * member details. Picking a new head image uploads it in two server calls through UpdateHeadTask.
 */
package com.torterel.home.jinqiao.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.mine.BangdingPhoneActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.task.RefreshUserTask;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {

	UserInfo user;
	AsyncLoader loader;
	File headFile = null;
	/**
	 * Member fields from Member/GetMemberByID, set by GetUserInfoTask; null until the first reply
	 * arrives, which is why toBangdingPhone checks it before use.
	 */
	private Map<String,String> resultMap;

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUser();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		ButterKnife.bind(this);
		setTextView(R.id.titleTxt, "个人资料");
		loader = new AsyncLoader(this, R.drawable.user_head_normal, false);
		initView();

		IntentFilter filter = new IntentFilter("action.refresh.user_info");
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(receiver, filter);
	}

	/**
	 * onSetSelectImage, overridden below, is the method that receives the picked file and bitmap.
	 */
	public void updateHead(View v) {
		showSelectPic(v, true, 200, 200);
	}

	@Override
	public void onSetSelectImage(File imgFile, Bitmap bitmap) {
		// Kept in a field because UpdateHeadTask reads the file when it runs; the bitmap is shown
		// at once, before the upload is confirmed.
		headFile = imgFile;
		ImageView imgHead = (ImageView) findViewById(R.id.imgHead);
		imgHead.setImageBitmap(bitmap);

		UpdateHeadTask task = new UpdateHeadTask();
		showWaitTranslate("正在上传用户头像...", task);
		task.execute();
	}

	private void initView() {
		user = getCurrentUser();
		setTextView(R.id.txtNickName, user.getNickName());
		setTextView(R.id.txtNickName2, user.getNickName());
		setTextView(R.id.txtSex, user.getSex());
		setTextView(R.id.txtPhone, user.getPhone());
		setTextView(R.id.txtWeChat, user.getWeChat());
		setTextView(R.id.txtEmail, user.getEmail());

		// The image URL is the file endpoint with thumb=true and the user's HeadIcon as the
		// FileID.
		loader.displayImage(
				"http://app.example/"
						+ "xFile/showImage?thumb=true&FileID="
						+ user.getHeadIcon(), (ImageView) findViewById(R.id.imgHead));
		GetUserInfoTask getUserInfoTask = new GetUserInfoTask();
		getUserInfoTask.execute();
	}

	public void toBangdingPhone(View v){
		// Opens the binding screen only once GetUserInfoTask has filled resultMap; request code
		// 1654 is matched in onActivityResult to refetch details on return.
		if(resultMap!=null&&resultMap.size()>0) {
			Bundle bundle = new Bundle();
			bundle.putString("phone",resultMap.get("Phone"));
			bundle.putString("openId",resultMap.get("OpenID"));
			openActivityForResult(BangdingPhoneActivity.class,bundle,1654);
		}else{
			showTip("获取信息失败，请稍后再试");
		}
	}

	private void refreshUser(){
		// The listener ignores the result, so initView repaints from getCurrentUser even when the
		// refresh fails.
		RefreshUserTask task = new RefreshUserTask(this, new RefreshUserTask.OnRefreshListener() {
			@Override
			public void onComplete(ActionResult result) {
				initView();
			}
		});
		task.execute();
	}

	public void toUpdateBaseInfo(View v){
		Intent intent = new Intent(this,UserBaseInfoUpdateActivity.class);
		startActivity(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the binding screen, whatever its resultCode, triggers a refetch so the
		// bound-phone label updates.
		if(requestCode == 1654){
			GetUserInfoTask getUserInfoTask = new GetUserInfoTask();
			getUserInfoTask.execute();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}



	class UpdateHeadTask extends AsyncTask {
		@Override
		public String doInBackground(String... params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();

				Map<String, Object> upMap = new HashMap<String, Object>();
				upMap.put("file", headFile);

				// 首先上传文件
				String json = HttpUtil.doPostFile(UserInfoActivity.this,
						"xFile/UploadUserHeadIcon", upMap);
				ActionResult uploadResult = ToolUtil.parseResult(json);

				// The upload reply's message carries the stored file's id, which becomes HeadIcon
				// in the second call; a failure at either step returns that step's server message.
				if (uploadResult.isSuccess()) {
					map.put("HeadIcon", uploadResult.getMessage());

					String updateJson = HttpUtil.doPost(UserInfoActivity.this,
							"Member/UpdateHeadIcon", map);
					ActionResult updateResult = ToolUtil.parseResult(updateJson);

					if (updateResult.isSuccess()) {
						result = "success";
					} else {
						result = updateResult.getMessage();
					}
				} else {
					result = uploadResult.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a failed parse, becomes one generic failure message.
				result = "修改头像失败";
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// Only the exact string success counts; anything else is shown as a tip. On success
			// action.refresh.mine is broadcast so screens listening for it can reload.
			if (result.equals("success")) {
				showTip("用户头像修改成功");

				Intent intent = new Intent("action.refresh.mine");
				sendBroadcast(intent);

			} else {
				showTip(result);
			}
		}

	}

	class GetUserInfoTask extends AsyncTask {
		@Override
		public String doInBackground(String... params) {
			String result = "获取个人信息失败";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("MemberId", user.getMemberId());
				String json = HttpUtil.doPost(UserInfoActivity.this,
						"Member/GetMemberByID", map);
				ActionResult r = ToolUtil.parseResult(json);
				// Assigned whatever the success flag says, so toBangdingPhone sees the map from
				// any parsed reply.
				resultMap = r.getMapList();
				if (r.isSuccess()) {
					result = "success";
				}else{
					result = r.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "获取个人信息失败";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if(result.equals("success")){
				// A non-empty Phone shows as bound with the number in parentheses; an empty or
				// missing one shows as not bound.
				if(StringUtil.stringNotNull(resultMap.get("Phone"))){
					setTextView(R.id.txt_bang,"已绑定("+resultMap.get("Phone")+")");
				}else{
					setTextView(R.id.txt_bang,"未绑定");
				}
			}else{
				showTip(result);
			}
		}
	}

}
