/*
 * Logs a user in on the background thread. It uses a third-party account when an open id was set
 * through the setters, and otherwise the account and password passed to execute. On success it
 * caches the member JSON through LoginManager, sets the global login flag, and saves the nickname
 * and head-image address to shared preferences. If auto login is enabled, it also records the
 * login details and time. The final ActionResult is kept in a field and handed to the listener in
 * onPostExecute.
 */
package com.torterel.home.jinqiao.task;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.torterel.home.jinqiao.activity.common.IBaseMethod;
import com.torterel.home.jinqiao.activity.common.IResultCode;
import com.torterel.home.jinqiao.activity.message.utils.SharedPreferencesUtils;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.LoginInfo;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.LoginManager;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class UserLoginTask extends  AsyncTask implements IResultCode{

	Activity activity = null;
	IBaseMethod baseMethod;
	
	public interface OnLoginComplete
	{
		public abstract void onComplete(ActionResult actionResult);
	}
	OnLoginComplete loginComplete = null;
	
	/**
	 * This is created up front so the catch block can mark it failed even when no parse has run.
	 */
	ActionResult actionResult = new ActionResult(); 


	public UserLoginTask(Activity activity, OnLoginComplete loginComplete)
	{
		// The activity is assigned before the cast. If the activity does not implement
		// IBaseMethod, the exception is caught and baseMethod stays null.
		try{
			this.activity = activity;
			this.baseMethod = (IBaseMethod) activity;
		}catch(Exception e)
		{}
		this.loginComplete = loginComplete;
	}
	
	
	private String openPic;
	

	public void setOpenPic(String openPic) {
		this.openPic = openPic;
	}
	private String openToken;
	
	public void setOpenToken(String openToken) {
		this.openToken = openToken;
	}
	public void setOpenNickName(String openNickName) {
		this.openNickName = openNickName;
	}
	public void setOpenSex(String openSex) {
		this.openSex = openSex;
	}
	private String openNickName;
	private String openSex;
	
	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setOpenName(String openName) {
		this.openName = openName;
	}

	private String openId;
	private String openName;
	
	@Override
	public String doInBackground(String[] params) {
		String msg = "";
        try {   
        	LoginManager loginManager = new LoginManager(activity);
            Map<String, String> postParams = new HashMap<String, String>();
            // A non-empty openId selects the OAuth branch. The open fields are read here, so they
            // must be set before execute.
            if(StringUtil.stringNotNull(openId))//开放登录
            {
            	postParams.put("OauthOpenid", openId);
            	postParams.put("OauthName", openName);
            	postParams.put("OauthAccessToken", openToken);
            	postParams.put("NickName", openNickName);
            	postParams.put("Sex", openSex);
            	postParams.put("ImgUrl", openPic);
            	SysConstant.sessionId = ToolUtil.getDeviceId(activity);
            	String result = HttpUtil.doPost(activity,"Member/OAuthMember", postParams);
            	actionResult = ToolUtil.parseResult(result);
                if (actionResult.isSuccess()) {
                	loginManager.writeUserInfo(actionResult.getMessage());    //缓存用户信息
                	SysConstant.isLogin=true;
                	// The member JSON is parsed twice: once for the nickname and once for the head
                	// icon id that is appended to the image address.
                	SharedPreferencesUtils.setParam(activity, "userName",  ToolUtil.jsonToMap(actionResult.getMessage()).get("NickName"));
    				SharedPreferencesUtils.setParam(activity, "userHeadImg", "http://app.images.example/xFile/showImage?thumb=true&FileID="+ToolUtil.jsonToMap(actionResult.getMessage()).get("HeadIcon"));

                	 LoginInfo loginInfo = LoginManager.getCurrentLoginInfo(activity);
                	 if(loginInfo == null )
                		loginInfo = new LoginInfo(activity);
                	
                	 // Any saved login info is reused, and a new LoginInfo is made when none
                	 // exists. It is written back only when auto login is on.
                	 if(loginInfo.isAutoLogin())
                	 {
	             		loginInfo.setOpenId(openId);
	             		loginInfo.setLoginTime(ToolUtil.getCurrentTime(SysConstant.TIME_FORMAT_M_D_H_M));	
	             		loginManager.writeLoginInfo(loginInfo); 
                	 }
                     msg="success";
                }
                else {
                    msg = actionResult.getMessage();                
                }
	      }
	      else
	      {
	      	postParams.put("loginType", "AC");
	      	// Account login expects the account in params[0] and the password in params[1]. With
	      	// fewer arguments it throws, and the catch below turns that into the generic failure
	      	// message.
	      	postParams.put("Account", params[0]);
	      	postParams.put("Password", params[1]);	            
	      	SysConstant.sessionId = ToolUtil.getDeviceId(activity);
	      	String result = HttpUtil.doPost(activity,"Home/Login", postParams);
	      	actionResult = ToolUtil.parseResult(result);
	      	// A successful login is followed by a second request, with no parameters, for the
	      	// member profile. Its parsed result replaces actionResult.
	      	if (actionResult.isSuccess()) {  
	      		postParams.clear();
	      		result = HttpUtil.doPost(activity,"Home/GetCurrentMember", postParams);
	      		actionResult = ToolUtil.parseResult(result);
	      		if (actionResult.isSuccess()) {    //登录成功时，将用户名和密码写入共享参数中
	      			loginManager.writeUserInfo(actionResult.getMessage());    //缓存用户信息
	          	
	      			SysConstant.isLogin=true;
	      			SharedPreferencesUtils.setParam(activity, "userName",  ToolUtil.jsonToMap(actionResult.getMessage()).get("NickName"));
	          		SharedPreferencesUtils.setParam(activity, "userHeadImg", "http://app.images.example/xFile/showImage?thumb=true&FileID="+ToolUtil.jsonToMap(actionResult.getMessage()).get("HeadIcon"));
	          		LoginInfo loginInfo = LoginManager.getCurrentLoginInfo(activity);
	               	if(loginInfo == null )
	               		loginInfo = new LoginInfo(activity); 
	               	if(loginInfo.isAutoLogin())
	               	{
		             	loginInfo.setRemeberLoginName(params[0]);
		             	loginInfo.setRemeberLoginPwd(params[1]);	
		             	loginInfo.setLoginTime(ToolUtil.getCurrentTime(SysConstant.TIME_FORMAT_M_D_H_M));
		             	loginManager.writeLoginInfo(loginInfo);    
	        		 }
	      		}
	 
	      		// msg takes the message of whichever result came last, so a failed profile fetch
	      		// is reported through that second result.
	      		msg = actionResult.getMessage();
	      	}       
	      	else {
	      		// Supplies a default text when the server returns a failure with an empty message.
	      		if(!actionResult.isSuccess()&& !StringUtil.stringNotNull(actionResult.getMessage()))
	      			actionResult.setMessage("登录失败");
	      		msg = actionResult.getMessage();                				
	      	}
         }   
			
       } catch (Exception e) {
            e.printStackTrace();
            // Any exception in either branch, even after a successful parse, overwrites the result
            // as failed with a fixed message.
            actionResult.setSuccess(false);	      		
            actionResult.setMessage("登录失败！"); 
            msg=actionResult.getMessage();
        }    

        
        return msg;   
	}

	@Override
    protected void onPostExecute(String result) {
        // The base onPostExecute is empty, and this method only runs when the task was not
        // cancelled.
        super.onPostExecute(result);
		if(loginComplete != null)
		{
			loginComplete.onComplete(actionResult);
		}
		
		
    }
	

}
