/*
 * Shows a view whose background is a frame animation and animates it, then hides it and stops the
 * animation again. showAndStart makes the parent LinearLayout visible and posts a message that
 * starts the background animation 300 ms later. hideAndStop hides that parent and posts a message
 * that stops the animation the start handler last fetched. Both handlers are created with the
 * no-argument Handler constructor, so they run on the looper of the thread that built this object.
 */
package com.torterel.home.jinqiao.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.torterel.home.jinqiao.activity.common.BaseActivity;

public class LoadingView {

    BaseActivity baseActivity = null;
    View loading = null;
    LinearLayout loadingView = null;
    private AnimationDrawable loadingAnimation;
    public LoadingView(BaseActivity baseActivity,View loading) {
        this.baseActivity = baseActivity;
        this.loading = loading;
        // The loading view's parent must be a LinearLayout, or this cast throws; that parent, not
        // the view itself, is what gets shown and hidden.
        this.loadingView = (LinearLayout)loading.getParent();
    }

    public void showAndStart()
    {
        loadingView.setVisibility(View.VISIBLE);
        start();
    }

    public void start()
    {
        waitHandler.sendEmptyMessageDelayed(0,300);
    }
    public void stop()
    {
        stopHandler.sendEmptyMessage(0);
    }
    public void hideAndStop()
    {
        loadingView.setVisibility(View.GONE);
        stop();
    }

    Handler waitHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg) {
            try
            {
                // The background is read when the message runs, not in the constructor; if it is
                // not an AnimationDrawable the cast fails and the exception is ignored.
                loadingAnimation = (AnimationDrawable)loading.getBackground();
                loadingAnimation.start();
            }
            catch (Exception e)
            {
            }



        }
    };
    Handler stopHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg) {
            try
            {
                // loadingAnimation stays null until a start message has run, and the exception
                // that follows is swallowed.
                loadingAnimation.stop();
            }
            catch (Exception e)
            {
            }
        }
    };

}
