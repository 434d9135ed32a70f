/*
 * Builds an image carousel that moves forward by itself. init makes one clickable ImageView per
 * URL, loads each through Glide and hands the views to a new ViewPager through MyPagerAdapter. It
 * then posts a Runnable on handler that moves one page forward and posts itself again. init and
 * onDetachedFromWindow share handler and both clear its pending callbacks, so at most one timer
 * chain is left.
 */
package com.torterel.home.jinqiao.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torterel.home.jinqiao.entity.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：按间隔自动切换图片，点击图片回调其序号
 */
public class SlideShowView extends FrameLayout {

    public interface OnSelectListener {
        public void onSelect(int index);
    }

    private ViewPager viewPager;
    private Handler handler = new Handler();

    public SlideShowView(Context context) {
        super(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param seconds   自动切换的间隔（秒）
     * @param imageUrls 图片地址
     */
    public void init(final int seconds, String[] imageUrls, final OnSelectListener listener) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < imageUrls.length; i++) {
            // A final copy for the click listener, so each image reports its own position rather
            // than the loop's last value.
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(imageUrls[i]).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(index);
                    }
                }
            });
            views.add(image);
        }
        // Removes the pager from any earlier init call before the new one is added.
        removeAllViews();
        viewPager = new ViewPager(getContext());
        final MyPagerAdapter adapter = new MyPagerAdapter(views);
        viewPager.setAdapter(adapter);
        addView(viewPager);
        // Drops the timer from an earlier init. Without this, each call would add another chain
        // and speed up the paging.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter.getCount() > 0) {
                    // Wraps to the first page: with 3 images, page 2 goes to (2 + 1) % 3 = 0. With
                    // no images it skips the move but still posts again.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                }
                // Reposts itself, so paging continues until the handler's callbacks are removed.
                handler.postDelayed(this, seconds * 1000);
            }
        }, seconds * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the view leaves the window. Paging starts again only through a new
        // init call.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
