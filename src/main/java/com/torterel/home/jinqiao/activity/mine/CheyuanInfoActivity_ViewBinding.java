/*
 * Looks up the new-car detail screen's views by id, stores them in the activity's fields, and
 * attaches four click listeners that all call the same activity method with the clicked view. The
 * search root is either a view the caller supplies or the window's decor view, so the content must
 * already be set when the binding is built. Construction and unbind form a one-time pair: unbind
 * empties every field that was filled, removes every listener that was attached, and refuses a
 * second call.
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
 * Binds the pictures, video player, price and favourite views of the new-car source, and sends the favourite, chat,
 * phone and shop clicks to onViewClicked.
 */
public class CheyuanInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, and that null is how a
     * second unbind is detected.
     */
    private CheyuanInfoActivity target;

    /**
     * These four views are kept only so unbind can remove their listeners; the activity has no
     * fields for them.
     */
    private View toShouCangView;
    private View toChatView;
    private View toPhoneView;
    private View cheshangInfoView;

    /**
     * Searches the window's decor view, so this must run after setContentView. Before that, the
     * required lookups find nothing and throw.
     */
    @UiThread
    public CheyuanInfoActivity_ViewBinding(CheyuanInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheyuanInfoActivity_ViewBinding(final CheyuanInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the quoted field if the id is
        // missing under source, and a wrong view type is reported under the same name. A layout
        // that lacks or retypes any one of these ids aborts the whole binding.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.shoucangImg = Utils.findRequiredViewAsType(source, R.id.shoucang_img, "field 'shoucangImg'", ImageView.class);
        target.textShoucang = Utils.findRequiredViewAsType(source, R.id.text_shoucang, "field 'textShoucang'", TextView.class);
        target.zhidaojiaImg = Utils.findRequiredViewAsType(source, R.id.zhidaojiaImg, "field 'zhidaojiaImg'", ImageView.class);
        target.zhidaojiaXia = Utils.findRequiredViewAsType(source, R.id.zhidaojiaXia, "field 'zhidaojiaXia'", TextView.class);
        target.bannerBottom = Utils.findRequiredViewAsType(source, R.id.bannerBottom, "field 'bannerBottom'", Banner.class);
        target.tupianKanche = Utils.findRequiredViewAsType(source, R.id.tupianKanche, "field 'tupianKanche'", RelativeLayout.class);
        target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.relaBanner = Utils.findRequiredViewAsType(source, R.id.rela_banner, "field 'relaBanner'", RelativeLayout.class);
        target.relaBannerBottom = Utils.findRequiredViewAsType(source, R.id.rela_banner_bottom, "field 'relaBannerBottom'", RelativeLayout.class);
        // The quoted text only labels the error raised when toShouCang is missing. The view itself
        // is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.toShouCang, "method 'onViewClicked'");
        toShouCangView = view;
        // The debouncing listener drops a repeat click that arrives before its reset has run on
        // the main thread, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four listeners pass the clicked view. onViewClicked must therefore tell the
                // favourite, chat, phone and shop taps apart by the view it receives.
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
        view = Utils.findRequiredView(source, R.id.toPhone, "method 'onViewClicked'");
        toPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cheshangInfo, "method 'onViewClicked'");
        cheshangInfoView = view;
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
        CheyuanInfoActivity target = this.target;
        // A second unbind finds target already null and throws here, before it touches any field
        // or listener.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
        target.shoucangImg = null;
        target.textShoucang = null;
        target.zhidaojiaImg = null;
        target.zhidaojiaXia = null;
        target.bannerBottom = null;
        target.tupianKanche = null;
        target.niceVideoPlayer = null;
        target.mRecyclerView = null;
        target.relaBanner = null;
        target.relaBannerBottom = null;

        // Removing each listener drops its reference to the activity, so the views no longer keep
        // the activity reachable after unbind.
        toShouCangView.setOnClickListener(null);
        toShouCangView = null;
        toChatView.setOnClickListener(null);
        toChatView = null;
        toPhoneView.setOnClickListener(null);
        toPhoneView = null;
        cheshangInfoView.setOnClickListener(null);
        cheshangInfoView = null;
    }
}
