/*
 * ButterKnife binder that fills txtMsg and imageContainer on PostsReleaseActivity from a view tree
 * and clears them again in unbind. Each lookup throws when the id is missing or the view has the
 * wrong type, and the message names the field.
 */
package com.torterel.home.jinqiao.activity.posts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.view.ImageContainer;

public class PostsReleaseActivity_ViewBinding implements Unbinder {
    private PostsReleaseActivity target;

    @UiThread
    public PostsReleaseActivity_ViewBinding(PostsReleaseActivity target) {
        // With no explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostsReleaseActivity_ViewBinding(PostsReleaseActivity target, View source) {
        this.target = target;

        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", EditText.class);
        target.imageContainer = Utils.findRequiredViewAsType(source, R.id.imageContainer, "field 'imageContainer'", ImageContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostsReleaseActivity target = this.target;
        // unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtMsg = null;
        target.imageContainer = null;
    }
}
