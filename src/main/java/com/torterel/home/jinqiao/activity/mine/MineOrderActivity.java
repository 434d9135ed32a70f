/*
 * Builds the order screen as five swipeable pages. A list of tab titles and a list of fragments
 * are filled in matching order and handed to an adapter. The TabLayout is then wired to the
 * ViewPager, so each tab takes its label from the adapter.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.mine.fragment.AllOrdersFragment;
import com.torterel.home.jinqiao.activity.mine.fragment.ClosedGoodsFragment;
import com.torterel.home.jinqiao.activity.mine.fragment.PaymentFragment;
import com.torterel.home.jinqiao.activity.mine.fragment.WaitAppraiseFragment;
import com.torterel.home.jinqiao.activity.mine.fragment.WaitSendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：全部、待付款、配货中、已发货、交易成功五个标签页
 */
public class MineOrderActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabs)
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        // Binding must follow setContentView, because viewpager and tabs are looked up in the
        // content that was just set; run earlier, the required lookups throw.
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "我的订单");

        // The two lists run in parallel: the title at index i labels the fragment at index i.
        // Adding a page means adding to both lists at the same position.
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("配货中");
        titles.add("已发货");
        titles.add("交易成功");
        fragments.add(new AllOrdersFragment());
        fragments.add(new PaymentFragment());
        fragments.add(new WaitSendFragment());
        fragments.add(new ClosedGoodsFragment());
        fragments.add(new WaitAppraiseFragment());

        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), titles, fragments);
        // With five pages, the widest gap is from page 0 to page 4, so an offscreen limit of 4
        // reaches every page from any position.
        viewpager.setAdapter(adapter);
        // 五个页面都保留，切换标签时不重建
        viewpager.setOffscreenPageLimit(4);
        // setupWithViewPager creates one tab per adapter page and labels it with getPageTitle, so
        // it must come after setAdapter.
        tabs.setupWithViewPager(viewpager);
    }

    /**
     * Keeps the caller's lists, not copies. getItem returns the same fragment instance for a
     * position every time, and getCount comes from fragments, so titles must be at least as long.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        List<String> titles;
        List<Fragment> fragments;

        public MyAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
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
            return titles.get(position);
        }
    }
}
