/*
 * Bottom sheet for wheel pickers: it inflates a layout with three wheels and a title, adds it over
 * the activity's content view on show, and removes it after a slide-out animation on dismiss.
 * Subclasses fill the wheels and read them in onSubmit, which runs before dismiss starts. The
 * dismissing flag separates the exit animation from the shown state: isShowing reports false
 * during it, and a show() in that window cancels the pending removal.
 */
package com.torterel.home.jinqiao.util.picker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.util.picker.lib.WheelView;
import com.torterel.home.jinqiao.util.picker.utils.PickerViewAnimateUtil;

/**
 * 选择器的底部弹层：盖在 Activity 内容之上，由下往上滑出；取消、点空白处关闭，确定时先回调 onSubmit 再关闭。
 * 返回键由 Activity 自己用 isShowing()/dismiss() 处理。
 */
public abstract class BasePickerView {
    protected final WheelView wheel1;
    protected final WheelView wheel2;
    protected final WheelView wheel3;
    private final Context context;
    private final ViewGroup decorView;
    private final ViewGroup rootView;
    private final View contentContainer;
    private final TextView tvTitle;
    private boolean dismissing;

    protected BasePickerView(Context context) {
        this.context = context;
        // context must be an Activity, since the cast throws otherwise; the sheet goes into
        // android.R.id.content, not into the decor view itself.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated against the content view for its layout params but not attached; show() adds
        // it.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pickerview, decorView, false);
        contentContainer = rootView.findViewById(R.id.content_container);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        wheel1 = (WheelView) rootView.findViewById(R.id.wheel1);
        wheel2 = (WheelView) rootView.findViewById(R.id.wheel2);
        wheel3 = (WheelView) rootView.findViewById(R.id.wheel3);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Clicks that reach the root view close the sheet just as Cancel does.
        rootView.setOnClickListener(close);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(close);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSubmit runs first, so the subclass reads the wheel values before dismiss
                // starts the exit.
                onSubmit();
                dismiss();
            }
        });
    }

    /**
     * 点确定时回调所选的值。
     */
    protected abstract void onSubmit();

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // Clearing the flag and any running animation lets show() take over a sheet that is
        // mid-dismiss; that view is still attached, so it is not added twice.
        dismissing = false;
        contentContainer.clearAnimation();
        if (rootView.getParent() == null) {
            decorView.addView(rootView);
        }
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public boolean isShowing() {
        // An attached view that is sliding out counts as not showing, so dismiss() during the exit
        // does nothing and show() restarts the enter animation.
        return rootView.getParent() != null && !dismissing;
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后再移除弹层；其间又 show() 了就保留
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting moves removeView out of the animation callback, and the flag is
                        // read when the post runs, not when the animation ended.
                        if (dismissing) {
                            dismissing = false;
                            decorView.removeView(rootView);
                        }
                    }
                });
            }
        });
        contentContainer.startAnimation(out);
    }
}
