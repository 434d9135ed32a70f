package com.torterel.home.jinqiao.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class GroupAddActivity extends BaseActivity {
	public static final int RESULT_CODE_ADD_SUCCESS=12312123;
	@BindView(R.id.txtDesc)
	EditText txtDesc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_group_update);
		ButterKnife.bind(this);
		setTextView(R.id.titleTxt, "添加分组");
	}

	@OnClick(R.id.submitBtn)
	public void onViewClicked() {
		if(StringUtil.stringNotNull(txtDesc.getText().toString())){
			SubmitTask task = new SubmitTask();
			showWaitTranslate("正在保存分组信息...",task);
			task.execute();
		}
		else{
			showTip("请输入分组名称");
		}
	}
	class SubmitTask extends com.torterel.home.jinqiao.task.AsyncTask {
		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("CategoryName",txtDesc.getText().toString());
				map.put("Sort","1");
				String json = HttpUtil.doPost(GroupAddActivity.this, "ElkFriends/AddFCategory", map);
				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "提交失败";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("保存分组成功");
				Intent intent = new Intent("action.refresh.friend");
				sendBroadcast(intent);
				setResult(RESULT_CODE_ADD_SUCCESS);
				finish();
			} else {
				showTip(result);
			}
		}
	}
}
