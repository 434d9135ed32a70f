/*
 * ButterKnife binding for JinRongActivity. The constructor looks up five views into the activity's
 * fields and wires eleven clickable views to onViewClicked(View) through debouncing listeners. The
 * clickable views are kept in this object's own fields, so unbind can detach their listeners after
 * clearing the activity's fields. unbind may run only once.
 */
package com.torterel.home.jinqiao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.banner.Banner;
import com.torterel.home.jinqiao.view.NoScrollViewPager;

/**
 * Binds the home screen's hot-brand row, banner, source tabs and refresh layout, and sends the clicks of its entries
 * (tiles, news, search, customer service) to onViewClicked.
 */
public class JinRongActivity_ViewBinding implements Unbinder {
    private JinRongActivity target;

    /**
     * Kept only so unbind can remove their listeners; the activity never sees these references.
     */
    private View newCarImgView;
    private View oldCarImgView;
    private View toSearchView;
    private View shopImgView;
    private View toZixunView;
    private View torterelCarImgView;
    private View weidianImgView;
    private View wuliuImgView;
    private View jinrongImgView;
    private View activeImgView;
    private View layoutKefuView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * when this is built.
     */
    @UiThread
    public JinRongActivity_ViewBinding(JinRongActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing from source. A
     * layout lacking any of these sixteen ids therefore fails here, at bind time. The description
     * strings only appear in that error message.
     */
    @UiThread
    public JinRongActivity_ViewBinding(final JinRongActivity target, View source) {
        this.target = target;

        View view;
        target.linearScrollView = Utils.findRequiredViewAsType(source, R.id.linearScrollView, "field 'linearScrollView'", LinearLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The single local variable is reused for each click target, and the matching field keeps
        // the reference.
        view = Utils.findRequiredView(source, R.id.newCarImg, "method 'onViewClicked'");
        newCarImgView = view;
        // ButterKnife's debouncing listener ignores a click while the re-enable from the previous
        // click is still pending on the main thread. That flag is shared by every debouncing
        // listener, so a second tap on another tile in the same moment is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so onViewClicked can tell the targets apart by
                // id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.oldCarImg, "method 'onViewClicked'");
        oldCarImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toSearch, "method 'onViewClicked'");
        toSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shopImg, "method 'onViewClicked'");
        shopImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toZixun, "method 'onViewClicked'");
        toZixunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.torterelCarImg, "method 'onViewClicked'");
        torterelCarImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.weidianImg, "method 'onViewClicked'");
        weidianImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wuliuImg, "method 'onViewClicked'");
        wuliuImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.jinrongImg, "method 'onViewClicked'");
        jinrongImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activeImg, "method 'onViewClicked'");
        activeImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutKefu, "method 'onViewClicked'");
        layoutKefuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * this.target is nulled first, so a second unbind throws instead of clearing twice. After this
     * call, the activity's bound fields are null and must not be used.
     */
    @Override
    @CallSuper
    public void unbind() {
        JinRongActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearScrollView = null;
        target.banner = null;
        target.tabs = null;
        target.viewpager = null;
        target.refreshLayout = null;

        // Each listener is an anonymous class that references the activity; setting it to null
        // drops that link from the view.
        newCarImgView.setOnClickListener(null);
        newCarImgView = null;
        oldCarImgView.setOnClickListener(null);
        oldCarImgView = null;
        toSearchView.setOnClickListener(null);
        toSearchView = null;
        shopImgView.setOnClickListener(null);
        shopImgView = null;
        toZixunView.setOnClickListener(null);
        toZixunView = null;
        torterelCarImgView.setOnClickListener(null);
        torterelCarImgView = null;
        weidianImgView.setOnClickListener(null);
        weidianImgView = null;
        wuliuImgView.setOnClickListener(null);
        wuliuImgView = null;
        jinrongImgView.setOnClickListener(null);
        jinrongImgView = null;
        activeImgView.setOnClickListener(null);
        activeImgView = null;
        layoutKefuView.setOnClickListener(null);
        layoutKefuView = null;
    }
}
