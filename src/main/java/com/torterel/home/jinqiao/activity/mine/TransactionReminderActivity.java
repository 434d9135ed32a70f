/*
 * Sets up the transaction reminder screen: it inflates the layout, binds the refresh layout and
 * the list view, and sets the title; no data is loaded and no refresh listener is attached here.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;

public class TransactionReminderActivity extends BaseActivity {

    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout materialRefreshLayout;
    @BindView(R.id.listView)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_reminder);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"交易提醒");
    }
}
