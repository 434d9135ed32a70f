/*
 * Signs the user in either with a name and password or through third-party authorization via
 * UMShareAPI, and after success also logs into the EMClient chat service. Password login passes
 * the two fields straight to UserLoginTask. For third-party login, onClick requests platform info.
 * The auth listener stores the returned map in platformInfo and builds an encrypted hex token in
 * desResult. CheckTokenTask then posts that token to "Member/CheckToken", and only on "success"
 * does it build a UserLoginTask from the platform fields. The platform, platformInfo and desResult
 * fields are shared across these callbacks, and SysConstant.PLATFORM and QQLoginStatus are global
 * flags updated along the way.
 */
package com.torterel.home.jinqiao.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.TorterelApplication;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.task.UserLoginTask;
import com.torterel.home.jinqiao.util.DesUtil;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 登陆
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	EditText txtLoginName;
	EditText txtLoginPwd;
	private static final int MSG_ACTION_CALLBACK = 0;
	/**
	 * Holds the map from the latest authorization. It stays null until onComplete runs and is read
	 * in CheckTokenTask.onPostExecute.
	 */
	private Map<String, String> platformInfo;
	/**
	 * Uppercase hex token built in onComplete and sent as "AccessToken" by CheckTokenTask.
	 */
	String desResult;
	private UMShareAPI umShareAPI;
	private ImageView wxLogin;
	private ImageView qqLogin;
    /**
     * Set in onClick and read in CheckTokenTask to choose the open name. Any value other than
     * WEIXIN yields "qq".
     */
    SHARE_MEDIA platform;

    /**
     * onStart opens a wait dialog. onError and onCancel close it themselves, while after
     * onComplete it stays open until CheckTokenTask.onPostExecute closes it.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			//授权开始的回调
			showWaitDialog("正在获取授权信息...");
		}
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
			platformInfo = map;
			try {
				// The seed is URL-encoded as UTF-8 and lowercased. It is then DES-encrypted, and
				// the cipher bytes are hex-encoded and uppercased.
				String jiami = URLEncoder.encode("YOUR_TOKEN_SEED", "utf-8").toLowerCase();
				desResult = DesUtil.toHexString(DesUtil.encrypt(jiami, "YOUR_DES_KEY")).toUpperCase();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The token check runs next on a background thread and reads desResult and
			// platformInfo set just above.
			CheckTokenTask checkTokenTask = new CheckTokenTask();
			checkTokenTask.execute();
		}
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.i("xh","onError>>>>>>"+action+t+platform);
			hideWaitDialog();
			// Clears the QQ flag that onClick sets before a QQ authorization.
			SysConstant.QQLoginStatus = false;
			showTip("授权失败");
		}
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			hideWaitDialog();
			SysConstant.QQLoginStatus = false;
			showTip("取消授权");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
        ButterKnife.bind(this);
		setTextView(R.id.titleTxt, "登录");
        TorterelApplication.addActivity(this);
		// Kept for the isInstall and getPlatformInfo calls in onClick, and released in onDestroy.
		umShareAPI=UMShareAPI.get(this);
		txtLoginName = (EditText) findViewById(R.id.txtLoginName);
		txtLoginPwd = (EditText) findViewById(R.id.txtLoginPwd);
		wxLogin=(ImageView)findViewById(R.id.wxLogin);
		qqLogin = (ImageView)findViewById(R.id.qqLogin);
		//微信登陆
		wxLogin.setOnClickListener(this);
		//qq登陆
		qqLogin.setOnClickListener(this);
	}

	// 登陆
	public void doLogin(View view) {
		// Name is checked before password, so only the first empty field gets a tip and focus.
		if (!StringUtil.stringNotNull(txtLoginName.getText().toString())) {
			showTip("登录名不能为空！");
			requestFocus(txtLoginName);
		} else if (!StringUtil.stringNotNull(txtLoginPwd.getText().toString())) {
			showTip("登陆密码不能为空！");
			requestFocus(txtLoginPwd);
		} else {
			UserLoginTask loginTask = new UserLoginTask(this,
					new UserLoginTask.OnLoginComplete() {
						@Override
						public void onComplete(ActionResult result) {
							// On success the two broadcasts go out, chat login starts, and the
							// screen finishes. The chat login callbacks run later, asynchronously.
							hideWait();
							if (result.isSuccess()) {
								showTip("登陆成功！");
								sendBroadcast(new Intent("action.login.success"));
                                sendBroadcast(new Intent("action.refresh.friend"));
                                loginHuanxin();
                                LoginActivity.this.finish();
							} else {
								showTip(result.getMessage());
							}
						}
					});
			showWaitTranslate("正在登陆，请稍后...", loginTask);
			loginTask
					.execute(txtLoginName.getText().toString(), txtLoginPwd.getText().toString());
		}
	}
	//第三方授权回调及注册结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding lets the SDK deliver the authorization result to umAuthListener. Any result
		// equal to RESULT_CODE_REGISTER_OK also closes this screen, whatever the request code.
		UMShareAPI.get( this ) .onActivityResult( requestCode, resultCode, data);
		if(resultCode== NewPassswordActivity.RESULT_CODE_REGISTER_OK)
			finish();
	}
	/**
	 * 注册
	 *
	 * @param view
	 */
	public void toRegister(View view) {
        Intent intent=new Intent(this, UserRegisterActivity.class);
        // Request code 100 is not checked in onActivityResult, which looks only at resultCode.
        startActivityForResult(intent,100);
	}
	/**
	 * 找回密码
	 *
	 * @param view
	 */
	public void toForgotPsd(View view) {
		openActivity(ForgotPsdActivity.class);
	}
	/**
	 * 网络服务协议
	 * @param view
	 */
	public void toWangluo(View view) {
		Intent intent=new Intent(this, LoginXieyiActivity.class);
		// The "titileName" extra is both the title and the selector of which text
		// LoginXieyiActivity shows.
		intent.putExtra("titileName","网络服务协议");
		startActivity(intent);
	}

	/**
	 * 居间服务协议
	 * @param view
	 */
	public void toJujian(View view) {
		Intent intent=new Intent(this, LoginXieyiActivity.class);
		intent.putExtra("titileName","居间服务协议");
		startActivity(intent);
	}
	/**
	 * 授权
	 */
	@Override
	public void onClick(View v) {
        switch (v.getId()){
            case R.id.wxLogin :
                // 授权微信
                platform = SHARE_MEDIA.WEIXIN;
                // Authorization is only requested when the app for the platform is installed.
                // Otherwise only a tip is shown.
                if (!umShareAPI.isInstall(this, platform)){
                    showTip("请先安装微信");
                }else {
                    SysConstant.PLATFORM=platform;
                    umShareAPI.getPlatformInfo(this,platform, umAuthListener);
                }
                break;
            case R.id.qqLogin:
                //授权qq
                    platform = SHARE_MEDIA.QQ;
                if (!umShareAPI.isInstall(this, platform)){
                    showTip("请先安装QQ");
                }else {
                    // The stored QQ authorization is deleted before the request, so the user
                    // authorizes again on each QQ login. The WEIXIN path keeps its stored
                    // authorization.
                    if (SysConstant.PLATFORM == SHARE_MEDIA.QQ) {
                        umShareAPI.deleteOauth(this, SHARE_MEDIA.QQ, null);
                    }
                    SysConstant.PLATFORM = platform;
                    umShareAPI.deleteOauth(this, SHARE_MEDIA.QQ, null);
                    // This flag is reset on error, on cancel, and when the token check fails.
                    SysConstant.QQLoginStatus=true;
                    umShareAPI.getPlatformInfo(this,platform, umAuthListener);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Filled by loginHuanxin and kept as a field so the retry inside onError can reuse the same
     * user.
     */
    UserInfo userInfo;
    //登陆环信
    private void loginHuanxin(){
        userInfo=getCurrentUser();
        // Chat login is skipped when there is no current user. The chat account is the user id as
        // a string, and the password is the member id.
        if(userInfo!=null&&StringUtil.stringNotNull(userInfo.getId()+"")){
            EMClient.getInstance().login("" + userInfo.getId(), userInfo.getMemberId(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    // After a chat login succeeds, groups and conversations are loaded locally.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.i("HX", "登陆聊天服务器成功！");
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {
                    Log.i("XH","登陆聊天服务器失败！");
                    // On the first failure it logs out and retries once with the same credentials.
                    // A second failure is only logged.
                    EMClient.getInstance().logout(true);
                    EMClient.getInstance().login("" + userInfo.getId(), userInfo.getMemberId(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            Log.i("HX", "登陆聊天服务器成功！");
                        }
                        @Override
                        public void onProgress(int i, String s) {
                        }
                        @Override
                        public void onError(int i, String s) {
                            Log.i("XH","登陆聊天服务器失败！");
                        }
                    });
                }
            });
        }
    }
	@Override
	protected void onDestroy() {
		// The SDK instance is released before the activity is torn down.
		UMShareAPI.get(this).release();
		super.onDestroy();
	}

	/**
	 * Exceptions turn into a fixed message and clear the QQ flag. A server rejection passes the
	 * server's message through.
	 */
	class CheckTokenTask extends com.torterel.home.jinqiao.task.AsyncTask {
		@Override
		public String doInBackground(String[] params) {
			String status;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("AccessToken", desResult);
				String json = HttpUtil.doPost(LoginActivity.this, "Member/CheckToken", map);
				ActionResult result = ToolUtil.parseResult(json);
				status = result.isSuccess() ? "success" : result.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				SysConstant.QQLoginStatus = false;
				status = "防伪验证失败";
			}
			return status;
		}
		@Override
		protected void onPostExecute(String result) {
			hideWaitDialog();
			if (result.equals("success")) {
				// If the check succeeds but platformInfo is null, nothing further happens and the
				// user stays on this screen.
				if (platformInfo != null) {
					String openNickName = platformInfo.get("screen_name");
					String openSex = platformInfo.get("gender");
					String openPic = platformInfo.get("profile_image_url");
					String openId = platformInfo.get("openid");
					String openName = platform == SHARE_MEDIA.WEIXIN ? "wx" : "qq";
					String openToken = platformInfo.get("accessToken");
					String unionId = platformInfo.get("unionid");
					UserLoginTask loginTask = new UserLoginTask(LoginActivity.this,
							new UserLoginTask.OnLoginComplete() {
								@Override
								public void onComplete(ActionResult result) {
									hideWait();
									if (result.isSuccess()) {
										showTip("登陆成功");
										sendBroadcast(new Intent("action.login.success"));
                                        sendBroadcast(new Intent("action.refresh.friend"));
                                        loginHuanxin();
										finish();
									} else {
										showTip(result.getMessage());
									}
								}
							});
					// These setters set the task up for open login, and it is executed with no
					// arguments, unlike password login.
					loginTask.setOpenId(openId);
					loginTask.setOpenName(openName);
					loginTask.setOpenSex(openSex);
					loginTask.setOpenPic(openPic);
					loginTask.setOpenNickName(openNickName);
					loginTask.setOpenToken(openToken);
					showWaitTranslate("正在登陆，请稍后...", loginTask);
					loginTask.execute();
				}
			} else {
				// Closes the dialog again and clears the QQ flag before showing why the check
				// failed.
				hideWaitDialog();
				SysConstant.QQLoginStatus = false;
				showTip(result);
			}
		}
	}
}
