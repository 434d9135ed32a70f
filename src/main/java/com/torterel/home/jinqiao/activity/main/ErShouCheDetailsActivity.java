/*
 * Shows one listing's detail screen for the "Pid" intent extra: two fragments in a ViewPager with
 * custom tab views, a favourite toggle, and a call dialog. onCreate registers a broadcast receiver
 * that jumps to the second page, builds the tabs, and then starts GetCarDetailsTask, which posts
 * the pid to "Products/GetProductDetails" and fills the title, prices and favourite state from the
 * first result row. ShouCangTask posts the same pid to "Products/GetCollect" and sets the
 * favourite icon and label from the returned mark. Each task passes its data from doInBackground
 * to onPostExecute through an activity field (list or shoucangBean).
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.ShoucangBean;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.main.fragment.ErShouCheCanshuFragment;
import com.torterel.home.jinqiao.activity.main.fragment.ErShouCheDetailsFragment;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手车详情
 */

public class ErShouCheDetailsActivity extends BaseActivity {


    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.text_shoucang)
    TextView textShoucang;
    @BindView(R.id.shoucang_img)
    ImageView shoucangImg;

    /**
     * Tab titles, indexed the same way as the fragment list; getTabView reads it by position, so
     * setTab must fill it first.
     */
    List<String> strings;
    /**
     * Sent to the server as "pId" and handed to both fragments; getStringExtra gives null when the
     * extra is absent.
     */
    String pid;

    /**
     * Any broadcast with action "action.refresh.task.list" moves the pager to index 1, the second
     * of the two pages; it is registered in onCreate and removed in onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewpager.setCurrentItem(1);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ershouche_details);
        ButterKnife.bind(this);

        IntentFilter intentFilter = new IntentFilter("action.refresh.task.list");
        registerReceiver(receiver, intentFilter);

        // Read before setTab because both fragments are built from pid through setData; reading it
        // later would hand them null.
        pid = getIntent().getStringExtra("Pid");

        setTab();
        GetCarDetailsTask getCarDetailsTask = new GetCarDetailsTask();
        getCarDetailsTask.execute();
    }

    private void setTab() {
        strings = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        strings.add("基本");
        strings.add("参数");
        ErShouCheDetailsFragment details = new ErShouCheDetailsFragment();
        details = ErShouCheDetailsFragment.setData(pid);
        fragments.add(details);
        ErShouCheCanshuFragment canshu = new ErShouCheCanshuFragment();
        canshu = ErShouCheCanshuFragment.setData(pid);
        fragments.add(canshu);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), strings, fragments);
        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
        tabs.setTabsFromPagerAdapter(adapter);
        // A limit of 1 keeps one neighbour page alive, so with only two pages neither fragment is
        // torn down when switching tabs.
        viewpager.setOffscreenPageLimit(1);
        // Custom views are set after setupWithViewPager and setTabsFromPagerAdapter because those
        // calls rebuild the tabs from the adapter and would discard views set earlier.
        for (int i = 0; i < fragments.size(); i++) {
            tabs.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    /**
     * The order and ask-price buttons fall through to the same dialog, so both lead only to the
     * dial action.
     */
    @OnClick({R.id.toShouCang, R.id.toPlaceOrder, R.id.back_img, R.id.toWenDijia})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.toShouCang:
                ShouCangTask shouCangTask = new ShouCangTask();
                shouCangTask.execute();
                break;
            case R.id.toPlaceOrder:
            case R.id.toWenDijia:
                showDialog("客服电话", "400123-4567", "拨打", "取消", new onDialogClick() {
                    @Override
                    public void onClick() {
                        // 拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is required.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from a screen started with request code 1122 reloads the details, so the
        // prices and favourite state are refreshed.
        if (requestCode == 1122) {
            GetCarDetailsTask getCarDetailsTask = new GetCarDetailsTask();
            getCarDetailsTask.execute();
        }
    }
    /**
     * Inflated without a parent; every tab gets the same tab_select drawable and differs only in
     * its title, and position must be 0 or 1 to index strings.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView txt_title = (TextView) view.findViewById(R.id.tab_text);
        txt_title.setText(strings.get(position));
        ImageView img_title = (ImageView) view.findViewById(R.id.image);
        img_title.setImageResource(R.drawable.tab_select);

        return view;
    }

    /**
     * Serves the prebuilt fragments by position; titles and fragments are index-aligned, and the
     * count comes from fragments, so strings must be at least as long.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        List<String> strings;
        Context context;
        List<Fragment> fragments;

        public MyAdapter(FragmentManager fm, List<String> strings, List<Fragment> fragments) {
            super(fm);
            this.strings = strings;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings.get(position);
        }
    }
    //查询二手车详情
    List<Map<String, String>> list;
    /**
     * Uses parseResultForPage to get a row list; only row 0 is read after a successful response.
     */
    class GetCarDetailsTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();
            map.put("pId", pid);
            String response = HttpUtil.doPost(ErShouCheDetailsActivity.this, "Products/GetProductDetails", map);
            ActionResult actionResult = ToolUtil.parseResultForPage(response);
            list = actionResult.getResultList();
            // onPostExecute treats the literal "success" as success; any other string is the
            // server's message and is shown as a tip.
            return actionResult.isSuccess() ? "success" : actionResult.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                setTextView(R.id.title, list.get(0).get("Name"));
                setTextView(R.id.price, list.get(0).get("ShopPrice")+"万");
                setTextView(R.id.cankao_price, "参考价: "+list.get(0).get("MarketPrice")+"万");

                // The favorite field decides the icon: "0" gives the hollow xing star and the
                // not-favourited label, and any other number such as "1" gives xing_shi and the
                // favourited label.
                if (Integer.parseInt(list.get(0).get("favorite")) == 0) {
                    shoucangImg.setImageResource(R.drawable.xing);
                    textShoucang.setText("收藏");
                } else {
                    shoucangImg.setImageResource(R.drawable.xing_shi);
                    textShoucang.setText("已收藏");
                }
            } else {
                showTip(result);
            }
        }
    }

    //添加删除收藏
    ShoucangBean shoucangBean;
    /**
     * Sends only the pid, with no wanted state, so the reply's mark alone decides whether the item
     * now shows as favourited.
     */
    class ShouCangTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();
            map.put("pId", pid);
            String response = HttpUtil.doPost(ErShouCheDetailsActivity.this, "Products/GetCollect", map);
            // The envelope is checked first for the success flag; only then is the full response
            // parsed again into ShoucangBean.
            ActionResult actionResult = ToolUtil.parseResult(response);
            String result;
            if (actionResult.isSuccess()) {
                try {
                    Gson gson = new Gson();
                    // If parsing fails the failure below is returned instead of "success".
                    shoucangBean = gson.fromJson(response, ShoucangBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "收藏失败";
                }
                result = "success";
            } else {
                result = actionResult.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // Uses the same icons and labels as GetCarDetailsTask, so both paths stay
                // consistent: mark 0 shows the removal tip, and any other mark shows the added
                // tip.
                if(shoucangBean.getMark() == 0){
                    shoucangImg.setImageResource(R.drawable.xing);
                    textShoucang.setText("收藏");
                    showTip("取消收藏成功");
                }else{
                    shoucangImg.setImageResource(R.drawable.xing_shi);
                    textShoucang.setText("已收藏");
                    showTip("收藏成功");
                }
            } else {
                showTip(result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive the
        // activity and still try to move its pager.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
