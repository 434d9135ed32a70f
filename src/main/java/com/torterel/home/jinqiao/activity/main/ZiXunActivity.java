/*
 * Builds a tabbed news screen: GetTabTitleTask fetches the news categories, and each category gets
 * a tab titled by its Name and a ContentFragment for its NewsTypeId. MyAdapter serves those
 * fragments and titles to the ViewPager, the TabLayout follows the pager, and each tab then gets a
 * custom view from getTabView. A failed request shows a tip and leaves the pager without an
 * adapter.
 */
package com.torterel.home.jinqiao.activity.main;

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

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.main.fragment.ContentFragment;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiXunActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabs)
    TabLayout tabs = null;
    /**
     * Tab titles in server order; getTabView and MyAdapter read them by position.
     */
    List<String> titles = new ArrayList<>();
    List<String> contents = new ArrayList<>();
    List<Map<String, String>> mapList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixun);
        ButterKnife.bind(this);
        // The pager and tabs are set up only when this task finishes.
        GetTabTitleTask getTabTitleTask = new GetTabTitleTask();
        getTabTitleTask.execute();
    }

    /**
     * Inflates a tab view with the title at position and the tab_select image; position must be
     * below titles.size().
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView txt_title = (TextView) v.findViewById(R.id.tab_text);
        txt_title.setText(titles.get(position));
        ImageView img_title = (ImageView) v.findViewById(R.id.image);
        img_title.setImageResource(R.drawable.tab_select);
        return v;
    }

    class GetTabTitleTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            // Default result, returned when the request throws, since the catch block below
            // swallows the exception.
            String result = "获取资讯失败";
            try
            {
                Map<String, String> map = new HashMap<>();
                map.put("page", "1");
                // Asks for up to 100 categories as a single page.
                map.put("row", "100");
                String json = HttpUtil.doPost(ZiXunActivity.this, "New/GetNewsType", map);
                ActionResult actionResult = ToolUtil.parseResultForPage(json);
                mapList = actionResult.getResultList();
                result = actionResult.isSuccess() ? "success" : actionResult.getMessage();
            } catch (Exception e)
            {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("success"))
            {
                if (mapList != null && mapList.size() > 0)
                {
                    // titles gains one entry per mapList row, so the fragment loop below can read
                    // mapList at the same index.
                    for (int i = 0; i < mapList.size(); i++)
                    {
                        titles.add(mapList.get(i).get("Name"));
                        contents.add(mapList.get(i).get("NewsTypeId"));
                    }
                }
                List<Fragment> fragments = new ArrayList<>();
                for (int i = 0; i < titles.size(); i++)
                {
                    ContentFragment fragment = ContentFragment.newInstance(mapList.get(i).get("NewsTypeId"));
                    fragments.add(fragment);
                }
                MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), titles, fragments);
                viewpager.setAdapter(adapter);
                tabs.setupWithViewPager(viewpager);
                tabs.setTabsFromPagerAdapter(adapter);
                // Keeps two pages on each side of the current one alive.
                viewpager.setOffscreenPageLimit(2);
                // Runs after setupWithViewPager, which creates one tab per page, so getTabAt(i)
                // exists for each fragment.
                for (int i = 0; i < fragments.size(); i++)
                    tabs.getTabAt(i).setCustomView(getTabView(i));
            } else
            {
                showTip(result);
            }
        }
    }

    public void toAllChannels(View view) {
        finish();
    }

    /**
     * Pages come straight from the given fragment list, so the count is fragments.size() and
     * titles must be at least as long.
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
