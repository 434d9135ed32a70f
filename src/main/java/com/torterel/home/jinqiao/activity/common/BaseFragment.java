/*
 * Abstract base for the app's fragments, giving subclasses shared helpers for navigation, toasts,
 * dialogs, a cancellable wait spinner, WebView HTML display, text binding and soft-keyboard
 * control. onCreateView inflates the layout named by getLayoutResource and marks the fragment
 * active, and onDestroy clears that flag, which toast checks. The wait spinner links
 * showWaitTranslate, hideWait and waitCustHandler through the shared waitDialog and waitCustTask
 * fields. The confirm and bottom dialogs share one dialog field, which their buttons dismiss. The
 * dialog helpers call getActivity, so they must run while the fragment is attached.
 */
package com.torterel.home.jinqiao.activity.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.listener.AlerWebViewClient;
import com.torterel.home.jinqiao.activity.common.listener.NewsWebViewClient;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.DataUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements IResultCode {
    private View mRootView;
    /** isActive 标记该Fragment是否仍处于活动状态（onDestroy后为false） */
    protected boolean isActive = true;


    /**
     * Most recently shown confirm or bottom dialog. Button listeners dismiss whatever this field
     * holds when clicked, so a later dialog replaces the one they close.
     */
    Dialog dialog = null;
    /**
     * Spinner shown by showWaitTranslate and cleared by waitCustHandler; null means no spinner is
     * up.
     */
    ProgressDialog waitDialog = null;
    public TextView txtTip = null;
    /**
     * One Toast reused by toast, so quick successive messages replace the text instead of stacking
     * new toasts.
     */
    private Toast mToast;
    /**
     * Task tied to the current spinner; it is cancelled when the spinner is hidden or when the
     * user cancels it.
     */
    AsyncTask waitCustTask;
    /**
     * Built with the no-argument Handler, so it is bound to the Looper of the thread that
     * constructs the fragment. hideWait posts here, so the dismissal runs on that thread even when
     * it is called from a background task.
     */
    Handler waitCustHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // Dismissing clears waitDialog, so the next showWaitTranslate builds a fresh
                // spinner and stores its new task. The tracked task is cancelled only if the
                // spinner was actually showing.
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    waitDialog = null;

                    if (waitCustTask != null && !waitCustTask.isCancelled()) {
                        waitCustTask.cancel();
                    }

                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance through this
     * ThreadLocal.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutResource(), container, false);
        // Reset here as well as in the field initializer, so a fragment whose view is recreated
        // counts as active again.
        isActive = true;
        return mRootView;
    }

    public float subtract(float totalFee, float totalFeeAfter) {
        // Going through Float.toString uses the short decimal form of each float. So 0.3f minus
        // 0.1f subtracts exactly 0.3 and 0.1 and returns 0.2f, not float rounding noise.
        BigDecimal totalFeeDecimal = new BigDecimal(Float.toString(totalFee));
        BigDecimal totalFeeAfterDecimal = new BigDecimal(Float.toString(totalFeeAfter));
        return totalFeeDecimal.subtract(totalFeeAfterDecimal).floatValue();
    }

    /**
     * Loads url into img at high request priority and shows errorPic if the load fails.
     */
    public void glide(Context c, String url, ImageView img, int errorPic) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .fitCenter()
                .error(errorPic)
                .priority(Priority.HIGH);
        Glide.with(c).load(url).apply(options).into(img);
    }

    /**
     * Parses day with the yyyy-MM-dd format and returns true only when both its year and its
     * day-of-year match the current date. The same day number in another year gives false, and
     * text that does not match the pattern throws ParseException.
     */
    public static boolean IsToday(String day) throws ParseException {
        boolean result = true;
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(day);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return result;
            }
        }
        return false;
    }

    public static SimpleDateFormat getDateFormat() {
        // Creates this thread's formatter on first use; later calls on the same thread return that
        // same instance.
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    public void openActivity(Class<?> pClass){
        openActivity(pClass, null);
    }
    /**
     * 打开一个activity
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        // With a null bundle, as the one-argument overload passes, the activity starts without
        // extras.
        Intent intent = new Intent(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * Toast提示
     */
    public void toast(String str) {
        // Once onDestroy has run, messages are dropped silently instead of being shown against a
        // detached activity.
        if (isActive) {
            if (mToast == null) {
                mToast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(str);
            }
            mToast.show();
        }
    }
    /**
     * 打开一个activity
     */
    public void openActivityForResult(Class<?> pClass, int requestCode) {
        openActivityForResult(pClass, null, requestCode);
    }
    public void openActivityForResult(Class<?> pClass, Bundle pBundle, int requestCode) {
        // The result comes back to this fragment's onActivityResult with requestCode.
        Intent intent = new Intent(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public UserInfo getCurrentUser(){
        // Rebuilds the user from JSON saved under the key userInfoJSON. Each call parses it again
        // and returns a new UserInfo.
        String userInfoJSON= DataUtil.getString(getActivity(), "userInfoJSON");
        Map<String,String> map = ToolUtil.jsonToMap(userInfoJSON);
        return new UserInfo(map);
    }
    public void showWebView(WebView mViewsWeb,String sDetailHTML) {

        // Sets up the WebView for JavaScript, zoom with controls, UTF-8 text, no cache and file
        // and content access, then loads sDetailHTML as an HTML string.
        WebSettings webViewSetting = mViewsWeb.getSettings();
        webViewSetting.setJavaScriptEnabled(true);              // 设置支持javascript脚本执行
        webViewSetting.setLoadWithOverviewMode(true);           // 自适应屏幕
        webViewSetting.setSupportZoom(true);                    //设置可以支持缩放
        webViewSetting.setBuiltInZoomControls(true);            //显示缩放按钮
        webViewSetting.setDefaultTextEncodingName("utf-8");     //设置默认为utf-8

        //不使用缓存，允许webview对文件的操作

        webViewSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewSetting.setAllowContentAccess(true);
        webViewSetting.setAllowFileAccess(true);

        mViewsWeb.getSettings().setBlockNetworkImage(false);

        mViewsWeb.getSettings().setLoadsImagesAutomatically(true);

        // The HTML is passed as a string, so relative links resolve against the about:Tabs base
        // URL. The clients are attached right after the load call.
        mViewsWeb.loadDataWithBaseURL("about:Tabs", sDetailHTML, "text/html", "utf-8",null);

        mViewsWeb.setWebViewClient(new NewsWebViewClient());

        mViewsWeb.setWebChromeClient(new AlerWebViewClient(getActivity()));
    }
    public void showWebViewPic(WebView mViewsWeb, String content) {

        try {
            // Wraps the fragment in a full UTF-8 HTML document and appends a script that sets
            // every img to 100% width and auto height. Images then scale to the WebView width and
            // keep their aspect ratio.
            String htmlHead = "<!Doctype html><html xmlns=http://www.w3.org/1999/xhtml><head><meta http-equiv=Content-Type content=\"text/html;charset=utf-8\"><title>Android WebView</title></head><body>";
            String htmlFoot = "</body></html>";
            content = htmlHead + content + htmlFoot;
            int screenWidth = ToolUtil.getScreenWidth(this);
            String paramStr = "<script>var screenWidth=" + (screenWidth - 20) + ";var imgs = document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){imgs[i].style.width='100%';imgs[i].style.height='auto';}</script>";
            content = content + paramStr;
        } catch (Exception e) {

        }
            // If building the wrapper throws, for example in getScreenWidth, the error is
            // swallowed. The content then loads with whatever wrapping was applied up to that
            // point.
            WebSettings webViewSetting = mViewsWeb.getSettings();
            webViewSetting.setJavaScriptEnabled(true);              // 设置支持javascript脚本执行
            webViewSetting.setLoadWithOverviewMode(true);           // 自适应屏幕
            webViewSetting.setSupportZoom(true);                    //设置可以支持缩放
            webViewSetting.setBuiltInZoomControls(true);            //显示缩放按钮
            webViewSetting.setDefaultTextEncodingName("utf-8");     //设置默认为utf-8

            //不使用缓存，允许webview对文件的操作

            webViewSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webViewSetting.setAllowContentAccess(true);
            webViewSetting.setAllowFileAccess(true);

        mViewsWeb.getSettings().setBlockNetworkImage(false);
        mViewsWeb.getSettings().setLoadsImagesAutomatically(true);

        mViewsWeb.loadDataWithBaseURL("about:Tabs", content, "text/html", "utf-8",null);

        mViewsWeb.setWebViewClient(new NewsWebViewClient());

        mViewsWeb.setWebChromeClient(new AlerWebViewClient(getActivity()));
    }
    /**
     * Shows a dialog holding v, using the Holo light theme on API 11 and above. The returned
     * dialog is not stored in the dialog field, so the caller must dismiss it.
     */
    public Dialog showDialog(View v) {
        AlertDialog.Builder b;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            b = new AlertDialog.Builder(getActivity(),
                    AlertDialog.THEME_HOLO_LIGHT);

        } else {
            b = new AlertDialog.Builder(getActivity());
        }
        b.setInverseBackgroundForced(true);
        b.setView(v);
        return b.show();
    }
    public Dialog showWaitTranslate(final String content, final AsyncTask task) {
        try {
            // Reuse branch: when a spinner is already showing, the currently tracked task is
            // cancelled, only the message changes, and the existing dialog is returned.
            if (waitDialog != null && waitDialog.isShowing()) {
                try {
                    if (waitCustTask != null && !waitCustTask.isCancelled()) {
                        waitCustTask.cancel();
                    }
                } catch (Exception e) {

                }
                waitDialog.setMessage(content);
                return waitDialog;
            } else {
                // Stored before the dialog is built, so waitCustHandler and the cancel listener
                // can reach the task.
                waitCustTask = task;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    waitDialog = new android.app.ProgressDialog(getActivity(),
                            AlertDialog.THEME_HOLO_LIGHT);
                } else {
                    waitDialog = new android.app.ProgressDialog(getActivity());
                }
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The back key cancels the dialog and fires the listener below, but a touch
                // outside does not.
                waitDialog.setCancelable(true);
                waitDialog.setMessage(content);
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                System.out.println("已取消加载数据");
                                if (task != null) {
                                    waitCustTask.cancel();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            // If setup fails, the current waitDialog is returned without being shown, and it may
            // be null.
            e.printStackTrace();
            return waitDialog;
        }

        try {
            // Show failures, such as an activity that is finishing, are swallowed, and the dialog
            // is still returned.
            waitDialog.show();
        } catch (Exception e) {

        }
        return waitDialog;
    }

    /**
     * Inflates layoutView into a full-width dialog with the menu animation and stores it in the
     * dialog field; touching outside dismisses it.
     */
    public void showDialogBottom(View v,int layoutView) {
        View bottomView = getActivity().getLayoutInflater().inflate(layoutView,
                null);

        dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y equals the display height, which pushes the window to the bottom edge.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示大小
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the window, so position and size take effect before
        // show.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    protected void showInput(EditText edit) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
        // hideInput.
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
    }

    /** 隐藏软键盘 */
    protected void hideInput(EditText edit) {
        // Focus is requested on edit first; hideSoftInputFromWindow then uses edit's window token.
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Sets the activity's TextView with this id to value. Null or empty values, as judged by
     * StringUtil, clear the text, and every occurrence of the substring null is removed, so
     * "null元" shows as "元". A missing view or a wrong view type is caught and printed.
     */
    public void setTextView(int id,String value) {
        try {
            if (StringUtil.stringNotNull(value)) {
                value = value.replaceAll("null", "");
                TextView textView = (TextView) getActivity().findViewById(id);
                textView.setText(value);
            } else {
                TextView textView = (TextView) getActivity().findViewById(id);
                textView.setText("");
            }
        } catch (Exception er) {
            er.printStackTrace();
        }

    }

    /**
     * Same as the two-argument version but searches inside v, so it can fill views in a layout not
     * yet attached to the activity.
     */
    public void setTextView(int id,String value,View v) {
        try {
            if (StringUtil.stringNotNull(value)) {
                value = value.replaceAll("null", "");
                TextView textView = (TextView) v.findViewById(id);
                textView.setText(value);
            } else {
                TextView textView = (TextView) v.findViewById(id);
                textView.setText("");
            }
        } catch (Exception er) {
            er.printStackTrace();
        }

    }

    /**
     * Layout resource that onCreateView inflates; each subclass supplies its own.
     */
    public abstract int getLayoutResource();
    /**
     * The buttons default to 确定 and 取消, with no cancel callback.
     */
    public void showDialog(String title, String content, final BaseActivity.onDialogClick click) {
        showDialog(title,content,"确定","取消",click,null);
    }
    public void showDialog(String title, String content,String okText,String cancelText, final BaseActivity.onDialogClick click) {
        showDialog(title,content,okText,cancelText,click,null);
    }
    public void showDialog(String title, String content,String okText,String cancelText, final BaseActivity.onDialogClick click,final BaseActivity.onDialogClick cancelClick) {
        // Title, content and button labels are bound before the dialog exists, so they go through
        // the View-based setTextView.
        View v = getActivity().getLayoutInflater().inflate(R.layout.public_dialog_confirm2, null);
        setTextView(R.id.txtTitle,title,v);
        setTextView(R.id.txtContent,content,v);
        setTextView(R.id.btnLeft,cancelText,v);
        setTextView(R.id.btnRight,okText,v);
        v.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Dismisses first, then runs the callback. A callback that opens another dialog
                // therefore replaces the dialog field with it.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if (click!=null){
                    click.onClick();
                }
            }
        });

        v.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if(cancelClick!=null){
                    cancelClick.onClick();
                }
            }
        });
        AlertDialog.Builder b;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            b = new AlertDialog.Builder(getActivity(),
                    AlertDialog.THEME_HOLO_LIGHT);

        } else {
            b = new AlertDialog.Builder(getActivity());
        }
        b.setInverseBackgroundForced(true);
        b.setView(v);

        // Stored in the shared dialog field that both button listeners dismiss. Outside touches
        // are turned off, so only the buttons or the back key close it.
        dialog = b.show();
        dialog.setCanceledOnTouchOutside(false);
        try{
            View decorview = dialog.getWindow().getDecorView();
            // 对话框内容外层背景设为透明
            View d = (View) decorview.findViewById(R.id.contentDialog).getParent().getParent();
            d.setBackgroundColor(getResources().getColor(R.color.transparent));
        }catch(Exception e){}

    }
    /**
     * Single-button variant using the confirm3 layout: btnLeft dismisses the dialog and runs
     * dialogClick. Unlike showDialog, a touch outside can close it.
     */
    public void showDialogForClick(String title, String content,final BaseActivity.onDialogClick dialogClick) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.public_dialog_confirm3, null);
        setTextView(R.id.txtTitle,title,v);
        setTextView(R.id.txtContent,content,v);
        v.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if (dialogClick!=null){
                    dialogClick.onClick();
                }
            }
        });
        AlertDialog.Builder b;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            b = new AlertDialog.Builder(getActivity(),
                    AlertDialog.THEME_HOLO_LIGHT);

        } else {
            b = new AlertDialog.Builder(getActivity());
        }
        b.setInverseBackgroundForced(true);
        b.setView(v);

        dialog = b.show();
        try{
            View decorview = dialog.getWindow().getDecorView();
            // 对话框内容外层背景设为透明
            View d = (View) decorview.findViewById(R.id.contentDialog).getParent().getParent();
            d.setBackgroundColor(getResources().getColor(R.color.transparent));
        }catch(Exception e){}

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on, toast stops showing messages.
        isActive = false;
    }

    public void hideWait() {

        // Only queues a message. The dismissal and the task cancel happen later in
        // waitCustHandler, and nothing happens if no spinner is showing.
        waitCustHandler.sendEmptyMessage(0);
    }
    /**
     * Separate from mToast; showTip reuses this one and does not check isActive.
     */
    Toast toast=null;
    public void showTip(String strMessage){

        try{
            // Each <br>, <br/> and <br /> becomes a line break. Other text that contains br is
            // left as it is.
            if (StringUtil.stringNotNull(strMessage)&&strMessage.contains("br")){
                strMessage = strMessage.replaceAll("<br>", "\r\n").replaceAll("<br/>", "\r\n").replaceAll("<br />", "\r\n");
            }
            // Chooses a nominal time by length: under 10 characters gives 1000 ms, 10 to 12 gives
            // 1500, 13 to 19 gives 2500, 20 to 29 gives 3000, and 30 or more gives 4000. For
            // example, a 25-character message gets 3000 and therefore LENGTH_LONG.
            int time = 1000;
            // A null message throws here and the exception is swallowed, so nothing is shown.
            if(strMessage.length()>=30){
                time = 4000;
            }else if(strMessage.length()>=20){
                time = 3000;
            }else if(strMessage.length()>=13){
                time = 2500;
            }else if(strMessage.length()>=10){
                time = 1500;
            }
            if(toast==null){
                System.out.println("text："+strMessage);
                toast=Toast.makeText(getActivity(), strMessage, time);
            }else{
                System.out.println("text："+strMessage);
                toast.setText(strMessage);
            }
            // Toast只认LENGTH_SHORT(约2秒)和LENGTH_LONG(约3.5秒)，超过2秒的用LENGTH_LONG
            toast.setDuration(time > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        }catch(Exception e){

        }
    }

    @Override
    public void onDestroyView() {
        // Drops pending hideWait messages so none of them runs after the view is gone.
        waitCustHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
