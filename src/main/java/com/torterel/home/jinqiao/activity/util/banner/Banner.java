/*
 * Shows a row of pages in an inner ViewPager and advances them on a timer. start builds one
 * click-reporting page per image through the loader and installs a fresh adapter. The shared
 * autoPlay runnable then re-posts itself every DELAY ms while there are at least two pages. Touch,
 * attach and detach events cancel or restart that single runnable, and every post is preceded by a
 * removal, so at most one timer chain is queued.
 */
package com.torterel.home.jinqiao.activity.util.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setImages(图片地址) -> setImageLoader -> setOnBannerListener（可选） -> start()。
 * 多于一张时每隔 DELAY 毫秒翻到下一张，手指按住时暂停。
 */
public class Banner extends FrameLayout {
    private static final int DELAY = 3000;

    private final ViewPager viewPager;
    /**
     * Pages built by the last start call; autoPlay reads their count to decide whether to keep
     * cycling.
     */
    private List<View> imageViews = new ArrayList<View>();
    private List<?> images = new ArrayList<Object>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private final Handler handler = new Handler();
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With zero or one page the runnable stops without re-posting, so cycling resumes only
            // when start, a touch release or a re-attach posts it again.
            if (imageViews.size() > 1) {
                // Wraps to the first page after the last; with 3 pages, item 2 goes to 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        // A null list becomes empty, so start then builds no pages instead of failing.
        this.images = imageUrls == null ? new ArrayList<Object>() : imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 按当前的图片重建各页并从第一张开始轮播；可再次调用以换图。
     */
    @SuppressWarnings("unchecked")
    public Banner start() {
        // Cancels any pending advance so a repeated start does not leave two timers running.
        handler.removeCallbacks(autoPlay);
        final List<View> pages = new ArrayList<View>();
        for (int i = 0; i < images.size(); i++) {
            // imageLoader must be set before start whenever there is at least one image.
            View view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), images.get(i), view);
            // Captured per page so that a click reports that page's index in the images list.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            pages.add(view);
        }
        imageViews = pages;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are pre-built views, so instantiateItem just attaches the stored one and
                // returns it as its own key.
                View view = pages.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        handler.postDelayed(autoPlay, DELAY);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 触摸时停止自动翻页，松手后重新计时
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(autoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(autoPlay);
            handler.postDelayed(autoPlay, DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer when the view returns to a window, because detaching cancels it.
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
