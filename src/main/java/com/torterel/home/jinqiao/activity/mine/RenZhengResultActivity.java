/*
 * Shows verification details for the current member, either personal or company, chosen by the
 * "labe" extra ("Geren" or "Qiye"). onCreate registers two receivers, reads the current user and
 * starts GetMemberInfoTask. That task posts the member id to "Member/GetMemberByID" and stores the
 * reply in resultMap; only a success leads to initView filling the matching panel. A
 * "write.company.info.success" broadcast runs the fetch again, while "write.geren.info" only
 * replaces the city text. The edit view opens the personal or the company form.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class RenZhengResultActivity extends BaseActivity {
    AsyncLoader loader;
  //认证信息
    Map<String, String> resultMap = null;
    UserInfo user;
    /**
     * Indexed by AuType minus one, so AuType "2" shows "4S店(一级经销商)".
     */
    final String[] type = {"资源公司", "4S店(一级经销商)", "综合品牌汽车展厅"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renzheng_result);
        ButterKnife.bind(this);
        IntentFilter filter = new IntentFilter("write.company.info.success");
        registerReceiver(receiver, filter);
        IntentFilter cityFilter = new IntentFilter("write.geren.info");
        registerReceiver(cityReceiver, cityFilter);
        // The user's member id is read later by GetMemberInfoTask in the background.
        user = getCurrentUser();
        loader = new AsyncLoader(this, R.drawable.default_image_03, false);
        GetMemberInfoTask getMemberInfoTask = new GetMemberInfoTask();
        showWaitTranslate("获取认证信息中...",getMemberInfoTask);
        getMemberInfoTask.execute();
    }

    private void initView() {
        // The two checks are independent; a labe that is neither "Geren" nor "Qiye" leaves both
        // panels unfilled.
        if (getIntent().getStringExtra("labe").equals("Geren")) {
            setTextView(R.id.renzhengResult_title, "个人认证");
            findViewById(R.id.contentGerenRenzhengYes).setVisibility(View.VISIBLE);
            initGerenView();
            // "1" means the personal data is submitted and awaiting review, so editing is hidden;
            // any other value shows the passed message and the edit view.
            if (resultMap.get("IsIDAuditin").equals("1")) {
                findViewById(R.id.txtGerenDesc).setVisibility(View.VISIBLE);
                setTextView(R.id.txtGerenDesc, "个人信息已提交，等待审核");
                findViewById(R.id.bianji).setVisibility(View.GONE);
            } else {
                findViewById(R.id.txtGerenDesc).setVisibility(View.VISIBLE);
                setTextView(R.id.txtGerenDesc, "身份认证已通过");
                findViewById(R.id.bianji).setVisibility(View.VISIBLE);
            }
        }
        if (getIntent().getStringExtra("labe").equals("Qiye")) {
            setTextView(R.id.renzhengResult_title, "企业认证");
            findViewById(R.id.contentQiyeRenzhengYes).setVisibility(View.VISIBLE);
            initQiyeView();
            // Same pattern for the company data, keyed by IsCompany.
            if (resultMap.get("IsCompany").equals("1")) {//未认证
                findViewById(R.id.txtQiyeDesc).setVisibility(View.VISIBLE);
                setTextView(R.id.txtQiyeDesc, "企业信息已提交，等待审核");
                findViewById(R.id.bianji).setVisibility(View.GONE);
            } else {
                findViewById(R.id.txtQiyeDesc).setVisibility(View.VISIBLE);
                setTextView(R.id.txtQiyeDesc, "企业认证已通过");
                findViewById(R.id.bianji).setVisibility(View.VISIBLE);
            }
        }
    }
    private void initGerenView() {
        // Any exception while filling the fields is caught and shown as a generic server-error
        // tip.
        try {
            setTextView(R.id.txtRealName, resultMap.get("RealName"));
            setTextView(R.id.txtIdCard, resultMap.get("IdCard"));
            if (StringUtil.stringNotNull(resultMap.get("CityName"))) {
                setTextView(R.id.txtCity, resultMap.get("CityName"));
            } else {
                setTextView(R.id.txtCity, "未填写");
            }
            // Each image is requested as a thumbnail by appending the file id from resultMap to
            // the image URL.
            loader.displayImage("http://app.example/xFile/showImage?thumb=true&FileID=" + resultMap.get("CardTrueImg"), (ImageView) findViewById(R.id.img1));//身份证正面照
            loader.displayImage("http://app.example/xFile/showImage?thumb=true&FileID=" + resultMap.get("CardFalseImg"), (ImageView) findViewById(R.id.img2));
        } catch (Exception e) {
            e.printStackTrace();
            showTip("服务器错误");
        }
    }

    private void initQiyeView() {
        try {
            setTextView(R.id.txtCompanyName, resultMap.get("CompanyName"));
            // Commas in the stored address become spaces, e.g. "A,B,C" shows as "A B C"; an empty
            // address leaves the view untouched.
            if (StringUtil.stringNotNull(resultMap.get("CompanyAddress"))) {
                setTextView(R.id.txtCompanyAddress, resultMap.get("CompanyAddress").replace(",", " "));
            }
            setTextView(R.id.txtCompanyUser, resultMap.get("CompanyContacts"));
            setTextView(R.id.txtCompanyPhone, resultMap.get("CompanyPhone"));
            setTextView(R.id.zhuying, resultMap.get("MainBrand"));
            setTextView(R.id.jianjie, resultMap.get("CompanySummary"));
            // AuType must parse to 1, 2 or 3; anything else throws and is caught below as a server
            // error.
            setTextView(R.id.renzhengType, type[Integer.parseInt(resultMap.get("AuType"))-1]);

            loader.displayImage("http://app.example/xFile/showImage?thumb=true&FileID=" + resultMap.get("CompanyImg"), (ImageView) findViewById(R.id.img));
            loader.displayImage("http://app.example/xFile/showImage?thumb=true&FileID=" + resultMap.get("CompanyLogo"), (ImageView) findViewById(R.id.company_pic));
        } catch (Exception e) {
            e.printStackTrace();
            showTip("服务器错误");
        }
    }

    @OnClick(R.id.bianji)
    public void onViewClicked() {
        // The personal form receives the CityName from the last fetch; the company form is opened
        // with no extras.
        if (getIntent().getStringExtra("labe").equals("Geren")) {
            Intent intent = new Intent(RenZhengResultActivity.this, WriteGerenInfoActivity.class);
            intent.putExtra("city", resultMap.get("CityName"));
            startActivity(intent);
        } else if (getIntent().getStringExtra("labe").equals("Qiye")) {
            openActivity(WriteRenzhengInfoActivity.class);
        }
    }

    /**
     * Extends the app's own AsyncTask class, not the Android one.
     */
    class GetMemberInfoTask extends com.torterel.home.jinqiao.task.AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("MemberId", user.getMemberId());
                String json = HttpUtil.doPost(RenZhengResultActivity.this, "Member/GetMemberByID", map);
                ActionResult result = ToolUtil.parseResult(json);
                // resultMap is replaced before the success check, so an unsuccessful reply also
                // overwrites it.
                resultMap = result.getMapList();
                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception yields this fixed message, which onPostExecute shows as a tip.
            return "认证信息初始化失败";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                initView();
            } else {
                showTip(result);
            }
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GetMemberInfoTask getMemberInfoTask = new GetMemberInfoTask();
            showWaitTranslate("刷新认证信息中...",getMemberInfoTask);
            getMemberInfoTask.execute();
        }
    };
    /**
     * Only the city text view is changed; resultMap keeps its CityName until the next fetch.
     */
    BroadcastReceiver cityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setTextView(R.id.txtCity, intent.getStringExtra("city"));
        }
    };

    /**
     * Both receivers are unregistered here because onCreate registered both.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        unregisterReceiver(cityReceiver);
        super.onDestroy();
    }
}
