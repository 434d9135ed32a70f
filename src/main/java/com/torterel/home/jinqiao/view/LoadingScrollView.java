/*
 * Wraps one view and a rotation animation loaded from R.anim.pull_rotating, and starts or clears
 * that animation on request. AutoLoadListView uses it for the spinner in its footer.
 */
package com.torterel.home.jinqiao.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.torterel.home.jinqiao.R;

public class LoadingScrollView {

    private View refreshingView;
    private RotateAnimation refreshingAnimation;

    public LoadingScrollView(Context context, View loading) {
        refreshingView = loading;

        // The cast requires the resource to define a rotate animation. A linear interpolator is
        // then set so the spin runs at a constant speed.
        refreshingAnimation =
                (RotateAnimation) AnimationUtils.loadAnimation(context,
                        R.anim.pull_rotating);

        //线性插值器
        LinearInterpolator lir=new LinearInterpolator();
        //给动画设置 插值器
        refreshingAnimation.setInterpolator(lir);
    }

    public void showAndStart() {
        refreshingView.startAnimation(refreshingAnimation);
    }

    public void hideAndStop() {
        // Only the animation stops here; the view's visibility is left as it is.
        refreshingView.clearAnimation();
    }


}
