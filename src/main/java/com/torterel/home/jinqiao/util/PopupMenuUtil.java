/*
 * Shows a full-screen "+" popup menu over a parent view: the plus button rotates and four items
 * slide up, and tapping the backdrop slides them down and dismisses the window 300ms later. Each
 * _show rebuilds the window through _createView and initLayout, then opens and animates it; the
 * static popupWindow is the shared state that _close nulls and _isShowing reads. Two items first
 * run CompanyRenzhengTask, whose result either opens a release screen or raises a confirm dialog
 * through showDialog, while the other two open their screens directly. showDialog and the task use
 * the context stored by the last _show, so a _show must come before them.
 */
package com.torterel.home.jinqiao.util;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.IResultCode;
import com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivity;
import com.torterel.home.jinqiao.activity.jinrong.OldReleaseActivity;
import com.torterel.home.jinqiao.activity.main.XuncheActivity;
import com.torterel.home.jinqiao.activity.posts.PostsReleaseActivity;
import com.torterel.home.jinqiao.activity.mine.IdentifyActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton holding the "+" popup menu; the menu views, the dialog and the toast are
 * fields reused across every show, and context is whatever context was passed to the last _show.
 */
public class PopupMenuUtil implements IResultCode {
    private static final String TAG = "PopupMenuUtil";
    /**
     * _createView replaces this with a new window on every _show, and _close sets it to null, so
     * after a close _isShowing reports false.
     */
    public static PopupWindow popupWindow = null; //提示窗口
    private ImageView ivBtn; //+号按钮
    private RelativeLayout rlClick;
    private LinearLayout xincheItem, xuncheItem, ershoucheItem, fabuCircleItem;
    private View rootView;
    /**
     * Keyframes for the opening slide, and the pixel offsets behind them; filled once and then
     * reused by every later show.
     */
    float[] animatorProperty = null;
    int top = 0, bottom = 0;
    private ImageView xinche, xunche, ershouche, fabuCircle;
    /**
     * 对话框
     */
    Dialog dialog = null;
    /**
     * 提示框
     */
    Toast toast = null;
    /**
     * Set only in _createView; showDialog and CompanyRenzhengTask read it, while the item
     * listeners use the context captured in initLayout.
     */
    private Context context;
    /**
     * Holds "new" or "old" for the item just tapped; any other value takes the used-car path in
     * the task.
     */
    private String indexTxt;

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which creates the
     * single instance once without explicit locking.
     */
    private static class MenuUtilHolder {
        public static PopupMenuUtil INSTANCE = new PopupMenuUtil();
    }

    public static PopupMenuUtil getInstance() {
        return MenuUtilHolder.INSTANCE;
    }

    /**
     * 建立悬浮菜单
     *
     * @param context
     */
    private void _createView(Context context) {
        this.context = context;
        // With a null root the layout's own root params are dropped, and the window size comes
        // from the MATCH_PARENT values passed below.
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        popupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        popupWindow.setFocusable(false);
        // 设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置为点击popupwindow外面的地方,不会消失的。
        popupWindow.setOutsideTouchable(false);

        // Computed only on the first show, so a later context with a different density reuses the
        // first values; at density 2.0, top = 310*2+0.5 = 620 and bottom = 420, giving keyframes
        // {420, 60, -30, -30, 0}: items start 420px low, overshoot to -30 and settle at 0.
        if (animatorProperty == null) {
            top = dip2px(context, 310);
            bottom = dip2px(context, 210);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }

        initLayout(context);
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 210dip at
     * density 1.5 gives 315.5 and then 315; negative inputs truncate toward zero instead.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Needs rootView to be inflated already, so it must follow the inflate in _createView; all
     * lookups below depend on those ids existing in popup_menu.
     */
    private void initLayout(final Context context) {
        rlClick = (RelativeLayout) rootView.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView) rootView.findViewById(R.id.pop_iv_img);
        xinche = (ImageView) rootView.findViewById(R.id.xinche);
        xunche = (ImageView) rootView.findViewById(R.id.xunche);
        ershouche = (ImageView) rootView.findViewById(R.id.ershouche);
        fabuCircle = (ImageView) rootView.findViewById(R.id.fabuCircle);
        xincheItem = (LinearLayout) rootView.findViewById(R.id.test1);
        xuncheItem = (LinearLayout) rootView.findViewById(R.id.test2);
        ershoucheItem = (LinearLayout) rootView.findViewById(R.id.test3);
        fabuCircleItem = (LinearLayout) rootView.findViewById(R.id.test4);

        // Index 0 is the only case MViewClick handles, and it runs the closing sequence.
        rlClick.setOnClickListener(new MViewClick(0, context));

        /**
         * 新车发布
         */
        xinche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task copies it when it is created, so a later tap does not change its route.
                indexTxt = "new";
                new CompanyRenzhengTask().execute();
            }
        });
        /**
         * 发布询车
         */
        xunche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens its screen straight away, with no authorization check.
                Intent intent_new = new Intent(context, XuncheActivity.class);
                context.startActivity(intent_new);
            }
        });
        /**
         * 二手车发布
         */
        ershouche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the task to the used-car endpoint, OldReleaseActivity and the
                // personal-authorization prompt.
                indexTxt = "old";
                new CompanyRenzhengTask().execute();
            }
        });

        /**
         * 发布商圈
         */
        fabuCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_circle = new Intent(context, PostsReleaseActivity.class);
                context.startActivity(intent_circle);
            }
        });

    }

    /**
     * Passes "确定" as okMessage and "取消" as cancelMessage with no cancel callback, so the left
     * button only dismisses.
     */
    public void showDialog(String title, String content, BaseActivity.onDialogClick click) {
        showDialog(title, content, "确定", "取消", click, null);
    }

    public void showDialog(String title, String content, String okMessage, String cancelMessage, BaseActivity.onDialogClick click) {
        showDialog(title, content, okMessage, cancelMessage, click, null);
    }

    /**
     * Parameter order is okMessage then cancelMessage, so the two shorter overloads pass "确定" as
     * okMessage, which lands on btnRight; btnRight runs click and btnLeft runs cancelClick.
     */
    public void showDialog(String title, String content,
                           String okMessage, String cancelMessage, BaseActivity.onDialogClick click, BaseActivity.onDialogClick cancelClick) {
        AlertDialog.Builder builder;
        final BaseActivity.onDialogClick fClick = click;
        final BaseActivity.onDialogClick fCancelClick = cancelClick;
        // Inflates with the stored context, which is only set by _createView, so a prior _show is
        // required.
        View v = LayoutInflater.from(context).inflate(R.layout.public_dialog_confirm2, null);
        //设置标题
        setTextView(R.id.txtTitle, title, v);
        //设置内容
        setTextView(R.id.txtContent, content, v);
        //左按钮文字
        setTextView(R.id.btnLeft, cancelMessage, v);
        //右按钮文字
        setTextView(R.id.btnRight, okMessage, v);
        //确定按钮
        v.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a callback that opens a
                // screen or another dialog does so with this one closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (fClick != null) {
                    fClick.onClick();
                }
            }
        });
        v.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (fCancelClick != null) {
                    fCancelClick.onClick();
                }
            }
        });

        // The themed Builder constructor exists only from API 11, so older devices get the default
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);// 选择主题
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setInverseBackgroundForced(true);

        builder.setView(v);// 设置自定义布局;
        // show() builds and displays the dialog at once; the field keeps it so the button
        // listeners can dismiss it.
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);// 点击外部不关闭对话框
        try {
            // Walks two parents up from contentDialog to clear the dialog frame's background; if
            // the id or a parent is missing, the exception is swallowed and the default background
            // stays.
            View parent = (View) dialog.getWindow().getDecorView().findViewById(R.id.contentDialog).getParent().getParent();
            parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } catch (Exception e) {
        }
    }

    /**
     * Blank or null text, as judged by StringUtil.stringNotNull, clears the view; otherwise every
     * literal "null" is removed, so "张三null" shows as "张三" and "nullable" becomes "able". A bad id
     * or a non-TextView is printed and ignored.
     */
    public void setTextView(int id, String txt, View view) {
        try {
            if (StringUtil.stringNotNull(txt)) {
                txt = txt.replaceAll("null", "");
                ((TextView) view.findViewById(id)).setText(txt);
            } else {
                ((TextView) view.findViewById(id)).setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示框内容
     *
     * @param context
     * @param strMsg  提示内容
     */
    private void showToast(Context context, String strMsg) {
        // One Toast is reused, so rapid calls replace the text instead of queueing; it keeps the
        // context it was first made with.
        if (toast == null) {
            toast = Toast.makeText(context, strMsg, android.widget.Toast.LENGTH_SHORT);
        } else {
            toast.setText(strMsg);
        }
        toast.show();
    }

    /**
     * 过度开发事件
     */
    private void _openPopupWindowAction() {
        // Turns the button from 0 to 135 degrees in 200ms; _rlClickAction turns it back from 135.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(ivBtn, "rotation", 0f, 135f);
        ofFloat.setDuration(200);
        ofFloat.start();
        // xincheItem runs 500ms while the others run 430ms, so the first item settles last.
        _startAnimation(xincheItem, 500, animatorProperty);
        _startAnimation(xuncheItem, 430, animatorProperty);
        _startAnimation(ershoucheItem, 430, animatorProperty);
        _startAnimation(fabuCircleItem, 430, animatorProperty);

    }

    /**
     * The null check covers calls made before any _show. The 300ms delay matches the longest
     * closing animation; without it the window would vanish before the slide-out is seen.
     */
    public void _rlClickAction() {
        if (ivBtn != null && rlClick != null) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(ivBtn, "rotation", 135f, 0f);
            ofFloat.setDuration(300);
            ofFloat.start();
            // Every item slides from 0 down to top, e.g. 620px at density 2.0, which is below its
            // open position.
            _closeAnimation(xincheItem, 300, top);
            _closeAnimation(xuncheItem, 200, top);
            _closeAnimation(ershoucheItem, 200, top);
            _closeAnimation(fabuCircleItem, 200, top);
            rlClick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _close();
                }
            }, 300);
        }

    }

    /**
     * Checks on the server whether the user may post a car source, then routes on the result.
     */
    class CompanyRenzhengTask extends AsyncTask {
        // 创建时记下所点的项（new/old），之后再点别的项不影响本任务
        String indexTxt = PopupMenuUtil.this.indexTxt;

        @Override
        public String doInBackground(String[] params) {
            // Ends as "success", the server's message, or the fixed failure text when any
            // exception occurs, including a parse failure.
            String status = "";
            try {
                Map<String, String> myparams = new HashMap<String, String>();

                String json = "";
                // Only an exact "new" uses the new-car endpoint; anything else goes to the
                // used-car one.
                if (indexTxt.equals("new")) {
                    json = HttpUtil.doPost(context, "CarSource/IsPostSourceAuth", myparams);
                } else {
                    json = HttpUtil.doPost(context, "UsedCars/IsPostSourceAuth", myparams);
                }
                ActionResult result = ToolUtil.parseResult(json);
                if (result.isSuccess()) {
                    status = "success";
                } else {
                    status = result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = "获取认证信息失败";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any result other than exactly "success" shows the authorization dialog, so the
            // server's message is not displayed; both dialog choices lead to IdentifyActivity.
            if (result.equals("success")) {
                if (indexTxt.equals("new")) {
                    Intent intent = new Intent(context, NewReleaseActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, OldReleaseActivity.class);
                    context.startActivity(intent);
                }
            } else {
                if (indexTxt.equals("new")) {
                    showDialog("提示", "企业认证成功后才有发布车源权限，立即前往认证？", new BaseActivity.onDialogClick() {
                        @Override
                        public void onClick() {
                            Intent intent = new Intent(context, IdentifyActivity.class);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    showDialog("提示", "个人认证成功后才有发布车源权限，立即前往认证？", new BaseActivity.onDialogClick() {
                        @Override
                        public void onClick() {
                            Intent intent = new Intent(context, IdentifyActivity.class);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }


    /**
     * 初始化悬浮菜单
     *
     * @param context
     */
    public void _show(Context context, View parent) {
        // The window and all its views are rebuilt on every call, so the showing check below
        // applies to this fresh window.
        _createView(context);
        if ((popupWindow != null) && (!popupWindow.isShowing())) {
            // With NO_GRAVITY at (0, 0) and MATCH_PARENT size, the window covers the whole window
            // that parent belongs to.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            _openPopupWindowAction();
        }
    }

    /**
     * 隐藏悬浮菜单
     */
    public void _close() {
        // Clearing the field lets _isShowing report false and lets the next _show build anew.
        if ((popupWindow != null) && (popupWindow.isShowing())) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 是否显示
     *
     * @return
     */
    public boolean _isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * 关闭动画
     *
     * @param view
     * @param duration
     * @param top
     */
    private void _closeAnimation(View view, int duration, int top) {
        ObjectAnimator translationIn = null;
        // Starts at 0, so the item is assumed to be at its open position.
        translationIn = ObjectAnimator.ofFloat(view, "translationY", 0, top);
        translationIn.setDuration(duration);
        translationIn.start();
    }

    /**
     * 开启动画
     *
     * @param view
     * @param duration
     * @param distance
     */
    private void _startAnimation(View view, int duration, float[] distance) {
        ObjectAnimator translationIn = null;
        // ofFloat steps through each array value in order, spreading them evenly over the
        // duration.
        translationIn = ObjectAnimator.ofFloat(view, "translationY", distance);
        translationIn.setDuration(duration);
        translationIn.start();
    }

    /**
     * Only index 0 triggers an action; its context field is not read in onClick.
     */
    private class MViewClick implements View.OnClickListener {
        public int index;
        public Context context;

        public MViewClick(int index, Context context) {
            this.index = index;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (index == 0) {
                _rlClickAction();
            }

        }
    }

}
