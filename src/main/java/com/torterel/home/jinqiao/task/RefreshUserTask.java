/*
 * Reloads the current member's profile from the server in the background. On success it caches the
 * returned JSON message under userInfoJSON through DataUtil. Afterwards it hides the activity's
 * wait indicator and passes the raw ActionResult to the listener.
 */
package com.torterel.home.jinqiao.task;

import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.IResultCode;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.DataUtil;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class RefreshUserTask extends  AsyncTask implements IResultCode{

	BaseActivity baseActivity;
	
	ActionResult actionResult; 
	
	public interface OnRefreshListener
	{
		public abstract void onComplete(ActionResult actionResult);
	}
	private OnRefreshListener listener;

    public RefreshUserTask(BaseActivity baseActivity,OnRefreshListener listener) {
          this.baseActivity = baseActivity;
          this.listener = listener;
    }
	@Override
	public String doInBackground(String[] params) {
		String msg = "";
        try {   
            Map<String, String> postParams = new HashMap<String, String>();      
            String result = HttpUtil.doPost(baseActivity, "Home/GetCurrentMember", postParams);
            // This is kept in a field because onPostExecute hands it to the listener. It stays
            // null if the request throws before parsing.
            actionResult = ToolUtil.parseResult(result);
            if (actionResult.isSuccess()) {
            	DataUtil.putString(baseActivity, "userInfoJSON", actionResult.getMessage());    //缓存用户信息
            	msg="success";
            }
            else {
                msg="登录成功，但获取用户信息失败！"; 
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg="更新用户信息失败"; 
        }    
        return msg;   
	}

	@Override
    protected void onPostExecute(String result) {
    	// The returned message string is not used here; the listener reads success and message
    	// from the ActionResult instead.
    	baseActivity.hideWait();
		if(listener != null)
		{
			listener.onComplete(actionResult);
		}
    }

	

}
