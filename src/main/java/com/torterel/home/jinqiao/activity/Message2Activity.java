/*
 * Shows three fragments in a ViewPager tied to a TabLayout. Each tab gets a custom view whose
 * title comes from the titles list at the same position. titles and the fragment list are parallel
 * lists, so their order must match. The back key first closes the shared PopupMenuUtil popup if it
 * is open; otherwise a second press within two seconds finishes the activity.
 */
package com.torterel.home.jinqiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.posts.PostsReleaseActivity;
import com.torterel.home.jinqiao.activity.message.fragment.AddressBookFragment;
import com.torterel.home.jinqiao.activity.message.fragment.BusinessCircleFragment;
import com.torterel.home.jinqiao.activity.message.fragment.MessageFragment;
import com.torterel.home.jinqiao.util.PopupMenuUtil;

import java.util.ArrayList;
import java.util.List;

/*
消息页面
 */
public class Message2Activity extends BaseActivity implements IPullLoadMethod {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabs)
    TabLayout tabs = null;

    /**
     * Kept as a field because getTabView reads titles by position after onCreate has built the
     * list.
     */
    List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_message2);
        ButterKnife.bind(this);

        titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("车友圈");
        titles.add("消息");
        titles.add("通讯录");

        // Fragments are added in the same order as titles; a page and its title share an index.
        fragments.add(new BusinessCircleFragment());
        fragments.add(new MessageFragment());
        fragments.add(new AddressBookFragment());

        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(),titles,fragments);

        viewpager.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page. That is why getTabAt(i) in the loop
        // below finds a tab for each fragment index.
        tabs.setupWithViewPager(viewpager);
        tabs.setTabsFromPagerAdapter(adapter);

        // With three pages, a limit of 2 keeps every page alive from any position. For example,
        // from page 0, pages 1 and 2 both lie within two steps.
        viewpager.setOffscreenPageLimit(2);

        // Custom views are set after the tabs are built from the adapter, so they go onto the tabs
        // actually shown.
        for (int i = 0; i < fragments.size(); i++){
            tabs.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    /**
     * Opens the post screen with request code 100.
     */
    public void toFabu(View view){
        Intent intent = new Intent(this, PostsReleaseActivity.class);
        this.startActivityForResult(intent, 100);
    }

    /**
     * Inflates a tab view with no parent and fills in the title for position. Every tab uses the
     * same tab_select_message image resource.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_message,
                null);
        TextView txt_title = (TextView) view.findViewById(R.id.tab_text); // 标签标题
        txt_title.setText(titles.get(position));
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.tab_select_message);
        return view;
    }

    public void toAllChannels(View view){
        finish();
    }

    /**
     * Returns the prebuilt fragment instances from the list instead of creating new ones. The page
     * count is the fragment list's size, and titles must be at least that long.
     */
    public class MyAdapter extends FragmentStatePagerAdapter{
        List<String> titles;
        List<Fragment> fragments;
    public MyAdapter(FragmentManager fragmentManager, List<String> titles, List<Fragment> fragments) {
        super(fragmentManager);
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

    /**
     * Starting at 0 means the first back press always shows the toast, since the current time
     * minus 0 is well over 2000.
     */
    private long exitTime = 0;

    /**
     * For example, a press at time t shows the toast and sets exitTime to t. Another press at
     * t+1500 is within 2000 ms and finishes; one at t+2500 shows the toast again and resets
     * exitTime. An open popup is dismissed and its static reference cleared, so the next press
     * reaches the exit logic. The back key is always consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            if(PopupMenuUtil.popupWindow != null && PopupMenuUtil.popupWindow.isShowing()){
                PopupMenuUtil.popupWindow.dismiss();
                PopupMenuUtil.popupWindow = null;
            }else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
