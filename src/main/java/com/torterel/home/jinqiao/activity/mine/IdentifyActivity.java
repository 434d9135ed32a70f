/*
 * Shows the current member's personal and company verification status, and routes a tap on either
 * row. A tap goes to the result screen or to the matching verification form. initView reads the
 * current user and starts GetMemberInfoTask, which posts the member ID to Member/GetMemberByID and
 * stores the returned fields in resultMap. The two click handlers act only once resultMap is
 * non-empty. The broadcast receiver is registered in onCreate and unregistered in onDestroy, and
 * it reruns initView so that resultMap is fetched again.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.user.CompanyRenZhengActivity;
import com.torterel.home.jinqiao.activity.user.UserRenZhengActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 身份认证页
 */
public class IdentifyActivity extends BaseActivity {

    /**
     * These rows are looked up in initView, not by ButterKnife. initView therefore has to run
     * before the listeners are attached in onCreate.
     */
    RelativeLayout contentGerenRenzhengNo, contentQiyeRenzhengNo;
    /**
     * Written by GetMemberInfoTask in the background and read by the click handlers. It stays null
     * until the first fetch finishes, and the handlers treat null or empty as still loading.
     */
    Map<String, String> resultMap = null;
    UserInfo user;

    /**
     * An "action.refresh.user_info" (personal) or "write.company.info.success" (company) broadcast
     * reloads the member info, so the status stays current after a verification screen submits.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "身份认证/企业认证");

        IntentFilter filter = new IntentFilter("action.refresh.user_info");
        filter.addAction("write.company.info.success");
        registerReceiver(receiver, filter);
        // This runs before the listeners are set, because the two layout fields are assigned
        // inside initView.
        initView();

        contentGerenRenzhengNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultMap != null && resultMap.size() > 0) {
                    try{
                        // Any non-empty IsIDAuditin other than "0" opens the result screen. An
                        // empty value or "0" opens the personal verification form.
                        if (StringUtil.stringNotNull(resultMap.get("IsIDAuditin")) && !resultMap.get("IsIDAuditin").equals("0")) {
                            Intent intent = new Intent(IdentifyActivity.this, RenZhengResultActivity.class);

                            // Every field from the member record is copied into the intent as a
                            // string extra, so the result screen gets the full record.
                            Iterator iter = resultMap.keySet().iterator();
                            while (iter.hasNext()) {
                                String Key = (String) iter.next();
                                String val = resultMap.get(Key);
                                intent.putExtra(Key, val);
                            }

                            // The labe extra of "Geren" marks this as the personal branch. The
                            // company handler passes "Qiye" instead.
                            intent.putExtra("labe", "Geren");
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(IdentifyActivity.this, UserRenZhengActivity.class);
                            startActivity(intent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showTip("服务器错误");
                    }

                } else {
                    showTip("信息初始化中,请稍后再试");
                }
            }
        });
        contentQiyeRenzhengNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultMap != null && resultMap.size() > 0) {
                    try{
                        // All three conditions must hold to open the result screen: IsCompany is
                        // non-empty, IsCompany is not "0", and AuType is not "0". Otherwise the
                        // company form opens.
                        if (StringUtil.stringNotNull(resultMap.get("IsCompany")) && !resultMap.get("IsCompany").equals("0") && !resultMap.get("AuType").equals("0")) {
                                Intent intent = new Intent(IdentifyActivity.this, RenZhengResultActivity.class);

                                Iterator iter = resultMap.keySet().iterator();
                                while (iter.hasNext()) {
                                    String Key = (String) iter.next();
                                    String val = resultMap.get(Key);
                                    intent.putExtra(Key, val);
                                }

                                intent.putExtra("labe", "Qiye");
                                startActivity(intent);
                        } else {
                            Intent intent = new Intent(IdentifyActivity.this, CompanyRenZhengActivity.class);
                            startActivity(intent);
                        }
                    }catch (Exception e){

                        // Any exception in the checks or the extras copy ends here, including a
                        // missing AuType making equals fail. The user sees a generic server-error
                        // tip.
                        e.printStackTrace();
                        showTip("服务器错误");
                    }
                } else {
                    showTip("信息初始化中,请稍后再试");
                }
            }
        });
    }

    /**
     * Each call re-reads the current user and starts a new fetch. Both the first load and every
     * broadcast go through here.
     */
    private void initView() {
        user = getCurrentUser();
        contentGerenRenzhengNo = (RelativeLayout) findViewById(R.id.contentGerenRenzhengNo);
        contentQiyeRenzhengNo = (RelativeLayout) findViewById(R.id.contentQiyeRenzhengNo);
        GetMemberInfoTask getMemberInfoTask = new GetMemberInfoTask();
        getMemberInfoTask.execute();
    }

    @Override
    protected void onDestroy() {
        // This pairs with registerReceiver in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    class GetMemberInfoTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String result;
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("MemberId", user.getMemberId());
                String json = HttpUtil.doPost(IdentifyActivity.this, "Member/GetMemberByID", map);
                ActionResult action = ToolUtil.parseResult(json);
                // resultMap is replaced before success is checked, so a failed response also
                // overwrites the previous map.
                resultMap = action.getMapList();
                result = action.isSuccess() ? "success" : action.getMessage();
            } catch (Exception ex) {
                ex.printStackTrace();
                result = "认证信息初始化失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Only failures are shown. On success the data waits in resultMap for a tap.
            if (!result.equals("success")) {
                showTip(result);
            }
        }
    }
}
