/*
 * Hosts a three-page product screen for one product id read from the Pid extra. setTab builds a
 * ViewPager of fragments once, each given that id, and a TabLayout shows custom tab views for
 * them. A broadcast receiver, registered in onCreate and unregistered in onDestroy, lets another
 * screen jump the pager to the second page. The buy action starts ChooseParameterActivity with the
 * same id.
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.main.fragment.DetailsFragment;
import com.torterel.home.jinqiao.activity.main.fragment.PingLunFragment;
import com.torterel.home.jinqiao.activity.main.fragment.ShoppingDetailsFragment;
import com.torterel.home.jinqiao.util.SysConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 新车商品详情：商品、详情（参数）、评价三页
 */
public class CarDetailsActivity extends BaseActivity {

    TabLayout tabs;
    ViewPager viewpager;
    /**
     * Tab titles, index-aligned with the fragments list in setTab.
     */
    List<String> strings;
    String pid;

    // 详情页"查看全部参数"发来的广播：切到参数页
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Index 1 is the second entry added in setTab, the ShoppingDetailsFragment page.
            viewpager.setCurrentItem(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_details);
        // Registered here and unregistered in onDestroy, so the registration spans the activity's
        // whole life.
        registerReceiver(receiver, new IntentFilter(SysConstant.CAR_DETAILS_ALL_CANSHU));
        pid = getIntent().getStringExtra("Pid");
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        setTab();
    }

    private void setTab() {
        strings = new ArrayList<>();
        strings.add("商品");
        strings.add("详情");
        strings.add("评价");
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(DetailsFragment.setData(pid));
        fragments.add(ShoppingDetailsFragment.setData(pid));
        fragments.add(PingLunFragment.setData(pid));
        // getItem hands back the prebuilt instances rather than creating new ones, so each page
        // keeps the pid it was created with.
        viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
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
        });
        // setupWithViewPager creates one tab per adapter page, so getTabAt below returns a tab
        // only after this call. The loop also relies on tabs and fragments having the same count.
        tabs.setupWithViewPager(viewpager);
        // With three pages, a limit of 2 keeps every page alive whichever one is showing, so
        // switching tabs does not recreate fragments.
        viewpager.setOffscreenPageLimit(2);
        for (int i = 0; i < fragments.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
            ((TextView) view.findViewById(R.id.tab_text)).setText(strings.get(i));
            ((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.tab_select);
            tabs.getTabAt(i).setCustomView(view);
        }
    }

    public void back(View view) {
        finish();
    }

    // 立即购买：选择参数
    public void toBuy(View view) {
        Intent intent = new Intent(this, ChooseParameterActivity.class);
        // The extra key here is lowercase pid, unlike the Pid key this activity reads.
        intent.putExtra("pid", pid);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
