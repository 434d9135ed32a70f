/*
 * Registers a new member by phone and SMS code, then logs the member in automatically. getCode
 * checks the phone format and runs GetCodeTask, whose success starts a 60-second countdown on the
 * code button. doRegister validates the fields in order and runs RegisterTask; on success
 * openLogin runs UserLoginTask with the same phone and password, logs in to the EMClient chat
 * service, broadcasts login and friend-refresh actions and finishes with RESULT_CODE_REGISTER_OK.
 * Optional openId, openType and openName intent extras are passed on to registration and login.
 */
package com.torterel.home.jinqiao.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.task.UserLoginTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

public class UserRegisterActivity extends BaseActivity {

	@BindView(R.id.txtNickName) EditText txtNickName;
	@BindView(R.id.txtCode) EditText txtCode;
	@BindView(R.id.txtPhone) EditText txtPhone;
	@BindView(R.id.txtPwd1) EditText txtPwd1;
	@BindView(R.id.txtPwd2) EditText txtPwd2;
	@BindView(R.id.btnCode)	Button btnCode;//验证码
	/**
	 * Created on the first successful code send and reused after that; onDestroy cancels it.
	 */
	private MyCount mc;//验证码倒计时
	/**
	 * Set as the result only after both registration and automatic login succeed.
	 */
	public static final int RESULT_CODE_REGISTER_OK = 1023894;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		ButterKnife.bind(this);
		setTextView(R.id.titleTxt, "用户注册");
	}

	public void doRegister(View v){
		String phone = txtPhone.getText().toString();
		String nickName = txtNickName.getText().toString();
		String pwd1 = txtPwd1.getText().toString();
		String pwd2 = txtPwd2.getText().toString();
		String code = txtCode.getText().toString();
		
		// Checks run in field order and stop at the first failure, showing a tip and focusing that
		// field; the password match is checked last, once both passwords are filled.
		if(!StringUtil.stringNotNull(phone)){
			showTip("请输入注册手机号码");
			requestFocus(txtPhone);
			return;
		}
		if(!StringUtil.stringNotNull(code)){
			showTip("请输入验证码");
			requestFocus(txtCode);
			return;
		}
		if(!StringUtil.stringNotNull(nickName)){
			showTip("请输入昵称");
			requestFocus(txtNickName);
			return;
		}
		if(!StringUtil.stringNotNull(pwd1)){
			showTip("请输入登录密码");
			requestFocus(txtPwd1);
			return;
		}
		if(!StringUtil.stringNotNull(pwd2)){
			showTip("请输入确认密码");
			requestFocus(txtPwd2);
			return;
		}
		if(!pwd1.equals(pwd2)){
			showTip("两次输入的密码不一致");
			requestFocus(txtPwd2);
			return;
		}
		
		RegisterTask task = new RegisterTask();
		showWaitTranslate("正在注册用户信息...", task);
		task.execute();
	}
	/**
	 * 得到验证码并计时
	 */
	public void getCode(View v){
		// The format is checked locally before any SMS is requested; a bad number focuses the
		// phone field instead.
		if(ToolUtil.checkMobileNumber(txtPhone.getText().toString())){
			GetCodeTask task = new GetCodeTask();
			showWaitTranslate("正在发送短信，请稍后...", task);
			task.execute();
		}else{
			showTip("手机号码格式不正确");
			requestFocus(txtPhone);
		}

	}
	
	/**
	 * 注册成功，自动登录
	 */
	private void openLogin(){

		
		// Both outcomes finish the activity: success after broadcasting and setting the result,
		// failure after telling the user to log in by hand.
		UserLoginTask task = new UserLoginTask(this, new UserLoginTask.OnLoginComplete() {
			@Override
			public void onComplete(ActionResult result) {

				hideWait();

				if(result.isSuccess()){

					showTip("登陆成功！");

					final UserInfo user = getCurrentUser();
					if(user!=null) {
						// Chat login uses the user's id as the username and memberId as the
						// password; the success work is posted with runOnUiThread so groups and
						// conversations load on the UI thread.
						EMClient.getInstance().login(""+user.getId(), user.getMemberId(), new EMCallBack() {//回调
							@Override
							public void onSuccess() {
								UserRegisterActivity.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										EMClient.getInstance().groupManager().loadAllGroups();
										EMClient.getInstance().chatManager().loadAllConversations();
										Log.i("XH","登陆环信服务器成功！");
									}
								});
							}

							@Override
							public void onProgress(int progress, String status) {
							}

							@Override
							public void onError(int code, String message) {
								Log.i("XH","登陆环信服务器失败！");

								// On the first error the chat session is logged out and the login
								// is tried exactly once more; a second error is only logged.
								EMClient.getInstance().logout(true);
								EMClient.getInstance().login(""+user.getId(), user.getMemberId(), new EMCallBack() {//回调
									@Override
									public void onSuccess() {
										UserRegisterActivity.this.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												EMClient.getInstance().groupManager().loadAllGroups();
												EMClient.getInstance().chatManager().loadAllConversations();
												Log.i("XH","登陆环信服务器成功！");
											}
										});
									}

									@Override
									public void onProgress(int progress, String status) {
									}

									@Override
									public void onError(int code, String message) {
										Log.i("XH","登陆环信服务器失败！");
									}
								});
							}
						});
					}
					// These broadcasts and finish run right after the chat login is started,
					// without waiting for it to complete.
					Intent intent = new Intent("action.login.success");
					sendBroadcast(intent);
					// 发送刷新好友列表广播
					intent = new Intent("action.refresh.friend");
					sendBroadcast(intent);

					setResult(RESULT_CODE_REGISTER_OK);

					finish();

				}else{
					showTip("自动登录失败，请手动输入用户名和密码进行登录");
					finish();
				}
			}
		});
		// Extras the caller did not pass come through as null.
		task.setOpenId(getIntent().getStringExtra("openId"));
		task.setOpenName(getIntent().getStringExtra("openName"));
		showWaitTranslate("注册成功，自动登陆中，请稍后...", task);
		// Login uses pwd1, which doRegister already required to equal pwd2.
		task.execute(txtPhone.getText().toString(),txtPwd1.getText().toString());
	}
	
	
	/**
	 * 得到验证码并计时
	 */
	class GetCodeTask extends AsyncTask {

		@Override
		public String doInBackground(String... params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Phone", txtPhone.getText().toString());
				String json = HttpUtil.doPost(UserRegisterActivity.this, "Home/SendRegisterCode", map);
				ActionResult r = ToolUtil.parseResult(json);
				if (r.isSuccess()) {
					result = "success";
				} else {
					result = r.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The marker error stands for an exception; onPostExecute turns it into a generic
				// failure tip, while any other non-success text is a server message shown as is.
				result = "error";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("已发送短信，请注意查收");
				if(mc==null){//倒计时
					mc = new MyCount(60000,1000);
				}
				// Calling start on an existing timer restarts the count from the full 60 seconds.
				mc.start();
			} else if (result.equals("error")) {
				showTip("发送失败");
			} else {
				showTip(result);
			}
		}
	}
	
	class RegisterTask extends AsyncTask{
		
		@Override
		public String doInBackground(String... params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Phone", txtPhone.getText().toString());
				map.put("NickName", txtNickName.getText().toString());
				map.put("ValidateCode", txtCode.getText().toString());
				map.put("LoginPwd",txtPwd1.getText().toString());
				map.put("LoginPwd2", txtPwd2.getText().toString());
				// OpenID and OpenType come from intent extras and are null when the caller did not
				// pass them.
				map.put("OpenID",getIntent().getStringExtra("openId"));
				map.put("OpenType", getIntent().getStringExtra("openType"));

				String json = HttpUtil.doPost(UserRegisterActivity.this, "Home/Register", map);
				
				ActionResult r = ToolUtil.parseResult(json);
				if (r.isSuccess()) {
					result = "success";
				} else {
					result = r.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "error";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")){
				showTip("注册成功，正在自动登录中...");
				// Login starts only after the server confirms registration.
				openLogin();
			}else{
				showTip(result);
			}
		}
		
	}

	/**
	 * 倒计时
	 */
	private class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			btnCode.setEnabled(true);
			btnCode.setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			btnCode.setEnabled(false);
			// Integer division drops the remainder, so 45999 ms left shows (45)秒后重发; the button
			// stays disabled until onFinish.
			btnCode.setText("(" + (millisUntilFinished / 1000) + ")秒后重发");
		}
	}

	@Override
	protected void onDestroy() {
		// 界面关闭时停掉验证码倒计时
		if (mc != null) {
			// Cancelling stops later ticks from touching btnCode after the screen is gone.
			mc.cancel();
		}
		super.onDestroy();
	}

	Handler textHandler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what is read as the seconds left: at 1 or less the resend button becomes
			// clickable again, and higher values show the count on a gray background.
			if (msg.what <= 1) {
				btnCode.setText("重新发送");
				btnCode.setClickable(true);
				btnCode.setBackgroundColor(getResources().getColor(R.color.bg_title));
			} else {
				btnCode.setText(msg.what + "秒后重发");
				btnCode.setBackgroundColor(getResources().getColor(R.color.gray_text));
			}
		};
	};

}
