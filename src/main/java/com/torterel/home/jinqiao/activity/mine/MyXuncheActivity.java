/*
 * Builds a tabbed screen of fragment pages. onCreate finds the ViewPager and TabLayout, then calls
 * an overridable setTab hook that supplies the title, the tab labels and the fragments. A subclass
 * changes the pages by overriding the no-argument setTab, which runs only after both views have
 * been found.
 */
package com.torterel.home.jinqiao.activity.mine;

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
import com.torterel.home.jinqiao.activity.mine.fragment.XunCarAllFragment;
import com.torterel.home.jinqiao.activity.mine.fragment.XunCarJiaoyiFragment;
import com.torterel.home.jinqiao.activity.mine.fragment.XunCaringFragment;

/**
 * 我的寻车：全部、寻车中、交易中三页
 */
public class MyXuncheActivity extends BaseActivity {

    TabLayout tabs;
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_xunche);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        setTab();
    }

    /**
     * Default pages for this screen; MyXuncheBaojiaActivity overrides this method.
     */
    protected void setTab() {
        setTab("我的寻车", new String[]{"全部", "寻车中", "交易中"},
                new XunCarAllFragment(), new XunCaringFragment(), new XunCarJiaoyiFragment());
    }

    /**
     * titles and fragments are matched by index. titles needs at least fragments.length entries,
     * or the label loop throws ArrayIndexOutOfBoundsException.
     */
    protected void setTab(String title, final String[] titles, final Fragment... fragments) {
        setTextView(R.id.titleTxt, title);
        viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Must come after setAdapter and before the loop. It creates the tabs that getTabAt
        // returns; without it, getTabAt would give null.
        tabs.setupWithViewPager(viewpager);
        // A limit of 2 with three pages keeps every page attached: from page 0 it covers pages 1
        // and 2.
        viewpager.setOffscreenPageLimit(2);
        for (int i = 0; i < fragments.length; i++) {
            // Each tab gets a view inflated with no parent, showing its label and the tab_select
            // drawable. This custom view replaces the default label that setupWithViewPager set.
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
            ((TextView) view.findViewById(R.id.tab_text)).setText(titles[i]);
            ((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.tab_select);
            tabs.getTabAt(i).setCustomView(view);
        }
    }

    public void back(View view) {
        finish();
    }
}
