/*
 * Shows the given image URLs as swipeable, zoomable pages and keeps a "position / total" label in
 * step with the current page. Each page is an ImageView loaded through AsyncLoader with zoom
 * handling attached. The label is set once at start and refreshed on every page change.
 */
package com.torterel.home.jinqiao.activity.util.photoview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.MyPagerAdapter;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：extra "image_urls" 为图片地址数组，"image_index" 为先显示的一张
 */
public class ImagePagerActivity extends BaseActivity {

    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager);
        urls = getIntent().getStringArrayExtra("image_urls");
        // A missing extra becomes an empty array, so the pager is empty and the label reads "0 /
        // 0".
        if (urls == null) {
            urls = new String[0];
        }
        AsyncLoader loader = new AsyncLoader(this, R.drawable.default_image_03, false);
        List<View> views = new ArrayList<View>();
        for (String url : urls) {
            ImageView image = new ImageView(this);
            loader.displayImage(url, image);
            // Not stored: the attacher registers itself as the view's touch and layout listener,
            // which keeps it reachable.
            new PhotoViewAttacher(image);
            views.add(image);
        }
        ViewPagerFixed pager = (ViewPagerFixed) findViewById(R.id.pager);
        pager.setAdapter(new MyPagerAdapter(views));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Shown one-based, so position 2 of 5 URLs reads "3 / 5".
        setTextView(R.id.indicator, urls.length == 0 ? "0 / 0" : (position + 1) + " / " + urls.length);
    }
}
