/*
 * Shows the "mine" page in one of two layouts, picked by SysConstant.isLogin whenever initView
 * runs. Logged in, it loads the head image and stores the head-image URL and nickname through
 * SharedPreferencesUtils. It also fetches member details in the background to show or hide two
 * certification badges. A receiver for the login-success and refresh-mine broadcasts runs
 * RefreshUserTask and then initView; it is registered in onCreate and unregistered in onDestroy.
 * Logout is triggered by the settings screen's result code: it clears the stored login data and
 * redraws the page.
 */
package com.torterel.home.jinqiao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.message.utils.SharedPreferencesUtils;
import com.torterel.home.jinqiao.activity.mine.CollectionActivity;
import com.torterel.home.jinqiao.activity.mine.DealerOptionsActivity;
import com.torterel.home.jinqiao.activity.mine.ErshouOptionsActivity;
import com.torterel.home.jinqiao.activity.mine.IdentifyActivity;
import com.torterel.home.jinqiao.activity.mine.MineMsgActivity;
import com.torterel.home.jinqiao.activity.mine.MineOrderActivity;
import com.torterel.home.jinqiao.activity.mine.MyAddressActivity;
import com.torterel.home.jinqiao.activity.mine.MyXuncheActivity;
import com.torterel.home.jinqiao.activity.mine.MyXuncheBaojiaActivity;
import com.torterel.home.jinqiao.activity.mine.TransactionReminderActivity;
import com.torterel.home.jinqiao.activity.mine.WalletActivity;
import com.torterel.home.jinqiao.activity.sys.SystemSettingActivity;
import com.torterel.home.jinqiao.activity.user.LoginActivity;
import com.torterel.home.jinqiao.activity.user.UserInfoActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.LoginInfo;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.task.RefreshUserTask;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.DataUtil;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.LoginManager;
import com.torterel.home.jinqiao.util.PopupMenuUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.itheima.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */
public class MineActivity extends BaseActivity {
	@BindView(R.id.mine_head)
	RoundedImageView mine_head;
	UserInfo user;
	/**
	 * Loads head images, with user_head_normal as its default resource.
	 */
	AsyncLoader loader;
	/**
	 * Written by GetMemberInfoTask on its background thread and read in its onPostExecute.
	 */
	Map<String, String> resultMap = null;
	@BindView(R.id.userCertified)
	LinearLayout userCertified;
	@BindView(R.id.companyCertified)
	LinearLayout companyCertified;
	/**
	 * Both registered actions lead to the same refresh, whatever the intent holds.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUser();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_mine);
		ButterKnife.bind(this);
		IntentFilter filter = new IntentFilter("action.login.success");
		filter.addAction("action.refresh.mine");
		// Registered before initView and removed in onDestroy; the two calls must stay paired.
		registerReceiver(receiver, filter);

		loader = new AsyncLoader(this, R.drawable.user_head_normal, false);
		initView();
	}

	public void toUserInfo(View view) {
		openActivity(UserInfoActivity.class);
	}

	/**
	 * A wait indicator is shown for the task. Its callback reruns initView whatever the
	 * ActionResult says, so the page always redraws from the current user and login flag.
	 */
	private void refreshUser() {
		RefreshUserTask task = new RefreshUserTask(this, new RefreshUserTask.OnRefreshListener() {
			@Override
			public void onComplete(ActionResult result) {
				initView();
			}
		});
		showWaitTranslate("正在更新用户信息...", task);
		task.execute();
	}

	/**
	 * Both sections are hidden first, so exactly one is visible once a branch succeeds. Any
	 * exception, such as user being null while isLogin is true, is printed and stops the update
	 * partway.
	 */
	private void initView() {
		try {
			user = getCurrentUser();
			findViewById(R.id.contentNoLogin).setVisibility(View.GONE);
			findViewById(R.id.contentIsLogin).setVisibility(View.GONE);
			if (SysConstant.isLogin) {
				findViewById(R.id.contentIsLogin).setVisibility(View.VISIBLE);
				setTextView(R.id.txtTip, "欢迎您，" + user.getNickName());
				// The same URL built from the head icon's file id is both displayed and stored
				// under userHeadImg.
				loader.displayImage(
						"http://app.example/"
								+ "xFile/showImage?thumb=true&FileID=" + user.getHeadIcon(),
						mine_head);
				SharedPreferencesUtils.setParam(MineActivity.this, "userHeadImg",
						"http://app.example/"
								+ "xFile/showImage?thumb=true&FileID=" + user.getHeadIcon());
				SharedPreferencesUtils.setParam(MineActivity.this, "userName", user.getNickName());

				// A new task starts on every logged-in redraw; its onPostExecute also calls
				// hideWait.
				GetMemberInfoTask getMemberInfoTask = new GetMemberInfoTask();
				getMemberInfoTask.execute();

			} else {
				findViewById(R.id.contentNoLogin).setVisibility(View.VISIBLE);
				mine_head.setImageResource(R.drawable.user_head_normal);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void toLogin(View view) {
		openActivity(LoginActivity.class);
	}

	public void toSystemSetting(View view) {
		Intent intent = new Intent(MineActivity.this, SystemSettingActivity.class);
		// Request code 100, but onActivityResult below checks only the result code.
		startActivityForResult(intent, 100);

	}

	public void toWallet(View view) {
		openActivity(WalletActivity.class);
	}

	public void toMineMsg(View view) {
		openActivity(MineMsgActivity.class);
	}

	public void toTransactionReminder(View view) {
		openActivity(TransactionReminderActivity.class);
	}

	public void toMineOrder(View view) {
		openActivity(MineOrderActivity.class);
	}

	public void toCollect(View view) {
		openActivity(CollectionActivity.class);
	}

	public void toAddress(View view) {
		openActivity(MyAddressActivity.class);
	}

	public void toIdentify(View view) {
		openActivity(IdentifyActivity.class);
	}

	public void toDealerOptions(View view){
		openActivity(DealerOptionsActivity.class);
	}

	public void toErshouOptions(View view){
		openActivity(ErshouOptionsActivity.class);
	}

	public void toXuncheBaojia(View view){
		openActivity(MyXuncheBaojiaActivity.class);
	}

	public void toMyXunche(View view){
		openActivity(MyXuncheActivity.class);
	}

	/**
	 * 重写onActivityResult方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the settings screen's logout result code triggers logout; all other results are
		// ignored.
		if(resultCode == SystemSettingActivity.RESULT_CODE_LOGIN_OUT){
			// 执行退出登录
			loginOut();
		}

	}

	/**
	 * Same double-press exit rule as the message page: a second back press within 2000 ms
	 * finishes, and 0 makes the first press always show the toast.
	 */
	private long exitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

			if(PopupMenuUtil.popupWindow != null && PopupMenuUtil.popupWindow.isShowing()){
				PopupMenuUtil.popupWindow.dismiss();
				PopupMenuUtil.popupWindow = null;
			}else {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the saved user JSON and, if login info is stored, its remembered password and OpenId.
	 * It then clears the login flag and the stored head image and name. Because isLogin is false
	 * by the time initView runs, the logged-out content is shown.
	 */
	private void loginOut(){
		DataUtil.putString(this, "userInfoJSON", "");
		LoginManager loginManager = new LoginManager(this);
		// Returns null when no login info is stored; the check below skips the rewrite in that
		// case.
		LoginInfo loginInfo = LoginManager.getCurrentLoginInfo(this);
		if (loginInfo != null) {
			// 清除记住的密码和OpenId
			loginInfo.setRemeberLoginPwd("");
			loginInfo.setOpenId("");
			loginManager.writeLoginInfo(loginInfo);
		}
		SysConstant.isLogin = false;

		SharedPreferencesUtils.setParam(this, "userHeadImg", "");
		SharedPreferencesUtils.setParam(this, "userName", "");
		initView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 获取用户详细信息AsyncTask
	 */
	class GetMemberInfoTask extends AsyncTask {
		/**
		 * Returns "success", the server's failure message, or a fixed failure text on any
		 * exception. resultMap is assigned before the success check, so it holds the parsed map
		 * even when the call fails.
		 */
		@Override
		public String doInBackground(String... params) {
			String message = "success";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("MemberId", user.getMemberId());
				// Posts the current member id to "Member/GetMemberByID"; user must be non-null
				// here.
				String json = HttpUtil.doPost(MineActivity.this, "Member/GetMemberByID", map);
				ActionResult result = ToolUtil.parseResult(json);
				resultMap = result.getMapList();
				if (result.isSuccess()) {
					message = "success";
				} else {
					message = result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = "认证信息初始化失败";
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// Each badge shows only when its field equals "2"; any other value hides it. On
			// failure, the returned message is shown as a tip instead.
			if (result.equals("success")) {

				//个人认证
				if (resultMap.get("IsIDAuditin").equals("2")) {
					userCertified.setVisibility(View.VISIBLE);
				} else {
					userCertified.setVisibility(View.GONE);
				}

				//企业认证
				if (resultMap.get("IsCompany").equals("2")) {
					companyCertified.setVisibility(View.VISIBLE);
				} else {
					companyCertified.setVisibility(View.GONE);
				}
			} else {
				showTip(result);

			}

		}

	}
}
