/*
 * Reads a keyword from the search box. When the keyword is not empty after trimming, it hides the
 * keyboard and opens SearchResult1Activity with the keyword in the "keyword" extra; otherwise it
 * shows a prompt.
 */
package com.torterel.home.jinqiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.main.SearchResult1Activity;
import com.torterel.home.jinqiao.util.StringUtil;

/**
 * 首页搜索（pageName=CS，车源）：输入关键字，在 SearchResult1Activity 中显示新车和二手车源
 */
public class DefaultPageSearchActivity extends BaseActivity {
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_top_search);
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.toSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a keyword of only spaces counts as empty and gets the prompt.
                String keyword = et_search.getText().toString().trim();
                if (StringUtil.stringNotNull(keyword)) {
                    hintKeyboard();
                    Intent intent = new Intent(DefaultPageSearchActivity.this, SearchResult1Activity.class);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                } else {
                    showTip("请输入搜索关键字");
                }
            }
        });
    }
}
