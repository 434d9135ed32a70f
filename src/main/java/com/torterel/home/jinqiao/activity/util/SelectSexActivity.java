/*
 * Shows two options with a checkmark on the selected one and returns the choice in "sex", plus a
 * display string in "sexStr", under RESULT_CODE_SELECT_OK.
 */
package com.torterel.home.jinqiao.activity.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.util.StringUtil;

public class SelectSexActivity extends BaseActivity{
	public static final int RESULT_CODE_SELECT_OK = 10004;
	
	/**
	 * Holds either the incoming "sex" value or the tag of the last clicked option, so two
	 * encodings can reach submit.
	 */
	String type="男";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_select_sex);
		ButterKnife.bind(this);
		
		type = getIntent().getStringExtra("sex");
		// Without the extra, neither checkmark is changed here.
		if (StringUtil.stringNotNull(type)) {
			if (type.equals("男")) {
				findViewById(R.id.imgGou1).setVisibility(View.VISIBLE);
				findViewById(R.id.imgGou2).setVisibility(View.GONE);
			} else {
				findViewById(R.id.imgGou1).setVisibility(View.GONE);
				findViewById(R.id.imgGou2).setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void change(View view) {
		// Tag "0" selects the first option; any other tag selects the second.
		type = view.getTag().toString();
		if (type.equals("0")) {
			findViewById(R.id.imgGou1).setVisibility(View.VISIBLE);
			findViewById(R.id.imgGou2).setVisibility(View.GONE);
		} else {
			findViewById(R.id.imgGou1).setVisibility(View.GONE);
			findViewById(R.id.imgGou2).setVisibility(View.VISIBLE);
		}
	}
	
	public void submit(View view) {
		// 没带"sex"进来又没点选时type为空，先让用户选
		if (!StringUtil.stringNotNull(type)) {
			showTip("请选择性别");
			return;
		}
		Intent it = new Intent();
		it.putExtra("sex", type);
		// Both encodings of the first option map to 男; any other value gives 女.
		if (type.equals("0") || type.equals("男")) {
			it.putExtra("sexStr", "男");
		} else {
			it.putExtra("sexStr", "女");
		}
		setResult(RESULT_CODE_SELECT_OK, it);
		finish();
	}
	
}
