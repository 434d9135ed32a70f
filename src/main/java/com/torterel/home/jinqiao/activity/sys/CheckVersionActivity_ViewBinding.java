/*
 * ButterKnife binder that fills eight view fields on CheckVersionActivity from a view tree and
 * nulls them in unbind. The lookups split the screen into a loading part, a finished part and a
 * new-version description with a web view. Every lookup is required, so a layout without any one
 * of these ids makes construction throw with the field's name.
 */
package com.torterel.home.jinqiao.activity.sys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;

public class CheckVersionActivity_ViewBinding implements Unbinder {
    private CheckVersionActivity target;

    @UiThread
    public CheckVersionActivity_ViewBinding(CheckVersionActivity target) {
        // Without an explicit root, the whole window's decor view is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckVersionActivity_ViewBinding(CheckVersionActivity target, View source) {
        this.target = target;

        // loading is bound as a plain View with no type check, unlike the other fields, which are
        // cast to their widget types.
        target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
        target.contentLoading = Utils.findRequiredViewAsType(source, R.id.contentLoading, "field 'contentLoading'", LinearLayout.class);
        target.loadComplete = Utils.findRequiredViewAsType(source, R.id.loadComplete, "field 'loadComplete'", ImageView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
        target.txtDesc2 = Utils.findRequiredViewAsType(source, R.id.txtDesc2, "field 'txtDesc2'", TextView.class);
        target.contentLoadComplete = Utils.findRequiredViewAsType(source, R.id.contentLoadComplete, "field 'contentLoadComplete'", LinearLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.contentNewVersionDesc = Utils.findRequiredViewAsType(source, R.id.contentNewVersionDesc, "field 'contentNewVersionDesc'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckVersionActivity target = this.target;
        // Guards against a second unbind: target is cleared below, so a repeat call throws instead
        // of touching the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the binder's reference before the fields means a later unbind fails fast.
        this.target = null;

        target.loading = null;
        target.contentLoading = null;
        target.loadComplete = null;
        target.txtDesc = null;
        target.txtDesc2 = null;
        target.contentLoadComplete = null;
        target.webView = null;
        target.contentNewVersionDesc = null;
    }
}
