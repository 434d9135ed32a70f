/*
 * Shows the wallet balance and links to the transaction-record and recharge screens. onCreate
 * starts GetAccountNum, which posts an empty form to MemberAccount/GetAccountTotal and hands back
 * either the "success" marker or an error text. On success the balance is kept in the account
 * field and then written to txtAccount. A receiver registered for the "zhifu.success" action runs
 * the same query again while the activity is alive.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.mine.wallet.ChongZhiActivity;
import com.torterel.home.jinqiao.activity.mine.wallet.TransactionRecordActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity {

    /**
     * Balance text from the last successful query. It is written in doInBackground and read in
     * onPostExecute, and is only filled when the result is "success".
     */
    String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);

        setTextView(R.id.titleTxt, "小金库");

        // The first balance query runs as soon as the title is set, so txtAccount keeps its layout
        // text until the reply arrives.
        GetAccountNum getAccountNum = new GetAccountNum();
        getAccountNum.execute();

        //注册广播
        IntentFilter intentFilter = new IntentFilter("zhifu.success");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Each matching broadcast starts a new GetAccountNum, so several close broadcasts can start
     * overlapping queries.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新
            GetAccountNum getAccountNum = new GetAccountNum();
            getAccountNum.execute();
        }
    };

    class GetAccountNum extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            // The return value is either the literal "success" or a message to show. The balance
            // itself goes through the account field, not through this string.
            String result = "";
            try {
                Map<String, String> data = new HashMap<>();
                String json = HttpUtil.doPost(WalletActivity.this,
                        "MemberAccount/GetAccountTotal", data);
                ActionResult resultObj = ToolUtil.parseResult(json);
                if (resultObj.isSuccess()) {
                    result = "success";
                    account = resultObj.getMessage();
                } else {
                    result = resultObj.getMessage();
                }
            } catch (Exception e) {
                // Any exception, from the network or from parsing, is replaced by one fixed
                // message, so the user never sees the exception text.
                result = "获取可用余额失败";
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // The marker comparison decides whether to display account or to show the returned
            // text as a tip.
            if (result.equals("success")) {
                setTextView(R.id.txtAccount, account);
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Both navigation methods take a View so they can serve as click handlers. Neither passes any
     * extras to the screen it opens.
     */
    public void toRecord(View view){
        Intent intent = new Intent(this, TransactionRecordActivity.class);
        startActivity(intent);
    }

    public void toRecharge(View view){
        Intent intent = new Intent(this, ChongZhiActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
