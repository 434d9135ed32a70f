/*
 * Fetches the friend groups from the server on the background thread. On success it hands them to
 * a listener; otherwise it shows the failure text through the activity. doInBackground returns
 * either the literal marker "success" or an error message, and onPostExecute branches on that
 * string.
 */
package com.torterel.home.jinqiao.task;

import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.IResultCode;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetGroupTask extends  AsyncTask implements IResultCode{

	BaseActivity baseActivity;
	
	List<Map<String,String>> groupList = new ArrayList<Map<String, String>>();
	public interface OnCompleteListener
	{
		public abstract void onComplete(List<Map<String,String>> result);
	}
	private OnCompleteListener onCompleteListener;

    public GetGroupTask(BaseActivity baseActivity,OnCompleteListener onCompleteListener) {
    	this.baseActivity = baseActivity;
    	this.onCompleteListener=onCompleteListener;
    }
	@Override
	public String doInBackground(String[] params) {
		String msg = "";
        try {   
            Map<String, String> postParams = new HashMap<String, String>();
            String result = HttpUtil.doPost(baseActivity, "ElkFriends/GetFriendsCategory", postParams);
            ActionResult actionResult = ToolUtil.parseResult(result);
            if (actionResult.isSuccess()) {
            	// The list is cleared before adding, so it holds only this response's groups.
            	groupList.clear();
            	groupList.addAll(actionResult.getResultList());
            	msg="success";
            }
            else {
                msg = actionResult.getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg="获取分组失败"; 
        }    
        return msg;   
	}

	@Override
    protected void onPostExecute(String msg) {
		// The listener receives the groupList field itself, not a copy. Any other string,
		// including a message from the server, is shown as a tip instead.
		if(msg.equals("success"))
		{
			onCompleteListener.onComplete(groupList);
		}
		else
			baseActivity.showTip(msg); 
    }

	

}
