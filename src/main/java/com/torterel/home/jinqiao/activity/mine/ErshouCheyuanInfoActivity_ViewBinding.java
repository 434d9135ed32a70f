/*
 * Applies the same lookup-and-store pattern to the used-car detail screen: eleven views go into
 * activity fields, then three click listeners are routed to the activity's single click handler.
 * The root is either the supplied view or the window's decor view. unbind reverses both halves and
 * throws if it is called again.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.util.banner.Banner;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

/**
 * Binds the pictures, video player, price and favourite views of the used car, and sends the favourite, phone and
 * chat clicks to onViewClicked.
 */
public class ErshouCheyuanInfoActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which uses this null to reject a second call.
     */
    private ErshouCheyuanInfoActivity target;

    /**
     * These views are kept only so their listeners can be removed later. Unlike the new-car
     * binding, this one has no shop listener.
     */
    private View toShouCangView;
    private View toPhoneView;
    private View toChatView;

    @UiThread
    public ErshouCheyuanInfoActivity_ViewBinding(ErshouCheyuanInfoActivity target) {
        // Uses the decor view as the root, so it is valid only after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ErshouCheyuanInfoActivity_ViewBinding(final ErshouCheyuanInfoActivity target, View source) {
        this.target = target;

        View view;
        // Any missing id or wrong view type throws at once, naming the quoted field. No field
        // after it is filled and no listener is attached.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.bannerBottom = Utils.findRequiredViewAsType(source, R.id.bannerBottom, "field 'bannerBottom'", Banner.class);
        target.zhidaojiaImgEr = Utils.findRequiredViewAsType(source, R.id.zhidaojiaImgEr, "field 'zhidaojiaImgEr'", ImageView.class);
        target.zhidaojiaXiaEr = Utils.findRequiredViewAsType(source, R.id.zhidaojiaXiaEr, "field 'zhidaojiaXiaEr'", TextView.class);
        target.relaBannerBottom = Utils.findRequiredViewAsType(source, R.id.rela_banner_bottom, "field 'relaBannerBottom'", RelativeLayout.class);
        target.textShoucang = Utils.findRequiredViewAsType(source, R.id.text_shoucang, "field 'textShoucang'", TextView.class);
        target.shoucangImg = Utils.findRequiredViewAsType(source, R.id.shoucang_img, "field 'shoucangImg'", ImageView.class);
        target.relaBanner = Utils.findRequiredViewAsType(source, R.id.rela_banner, "field 'relaBanner'", RelativeLayout.class);
        target.tupianKanche = Utils.findRequiredViewAsType(source, R.id.tupianKanche, "field 'tupianKanche'", RelativeLayout.class);
        // This view is a click target only; the activity gets no field for toShouCang.
        view = Utils.findRequiredView(source, R.id.toShouCang, "method 'onViewClicked'");
        toShouCangView = view;
        // The debouncing listener ignores a second tap that arrives before the first one's reset
        // has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The favourite, phone and chat listeners all pass the clicked view, which
                // onViewClicked must use to tell the taps apart.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toPhone, "method 'onViewClicked'");
        toPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toChat, "method 'onViewClicked'");
        toChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ErshouCheyuanInfoActivity target = this.target;
        // Throws on a second call, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
        target.niceVideoPlayer = null;
        target.mRecyclerView = null;
        target.bannerBottom = null;
        target.zhidaojiaImgEr = null;
        target.zhidaojiaXiaEr = null;
        target.relaBannerBottom = null;
        target.textShoucang = null;
        target.shoucangImg = null;
        target.relaBanner = null;
        target.tupianKanche = null;

        // Clearing the listeners removes the references they hold to the activity.
        toShouCangView.setOnClickListener(null);
        toShouCangView = null;
        toPhoneView.setOnClickListener(null);
        toPhoneView = null;
        toChatView.setOnClickListener(null);
        toChatView = null;
    }
}
