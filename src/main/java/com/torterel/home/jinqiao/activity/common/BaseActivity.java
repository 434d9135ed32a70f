/*
 * Base class for the app's screens, bundling helpers that subclasses call directly: toasts, a
 * reused wait dialog, confirm and single-choice dialogs, starting activities, text setters that
 * strip "null", keyboard control, permissions, picture picking, a login guard and one-shot
 * location. getData, notifyDataSet, onRefresh, permissionSuccess and both onSetSelectImage
 * overloads do nothing here and are left for subclasses to override. Picture picking runs as a
 * chain of activity results. showSelectPic records the crop settings, and onActivityResult reads
 * them to either start CropImageActivity or hand over a path.
 */
package com.torterel.home.jinqiao.activity.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.listener.AlerWebViewClient;
import com.torterel.home.jinqiao.activity.common.listener.NewsWebViewClient;
import com.torterel.home.jinqiao.activity.util.CropImageActivity;
import com.torterel.home.jinqiao.activity.util.UseCameraActivity;
import com.torterel.home.jinqiao.entity.LocationInfo;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.ConfigManager;
import com.torterel.home.jinqiao.util.DataUtil;
import com.torterel.home.jinqiao.util.PathUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.MenuBottomPopView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 所有界面的基类：提示、等待框、对话框、界面跳转、文本设置、权限申请、分页加载的默认实现
 */
public class BaseActivity extends FragmentActivity implements IBaseMethod, IPullLoadMethod {

    /** 对话框按钮点击 */
    public interface onDialogClick {
        public void onClick();
    }

    /** 列表选择框中选中一项 */
    public interface OnSelectListener {
        public void itemClick(int position, String value);
    }

    /** 定位完成 */
    public interface LocationCallBack {
        public void onComplete(LocationInfo info);
    }

    /**
     * Holds the latest confirm or select dialog; the confirm buttons dismiss whatever this refers
     * to at click time.
     */
    Dialog dialog = null;
    /**
     * Created on first use and reused afterwards, so each wait call changes the message of the
     * same dialog.
     */
    ProgressDialog waitDialog = null;
    /**
     * Reused so that a new tip replaces the text of the current toast.
     */
    Toast toast = null;

    /**
     * Goes through Float.toString, so each operand is the short decimal that prints rather than
     * the float's binary value. For example, 0.3f and 0.1f become "0.3" and "0.1", their
     * BigDecimal difference is exactly 0.2, and floatValue returns the float nearest 0.2.
     */
    public float subtract(float totalFee, float totalFeeAfter) {
        BigDecimal totalFeeDecimal = new BigDecimal(Float.toString(totalFee));
        BigDecimal totalFeeAfterDecimal = new BigDecimal(Float.toString(totalFeeAfter));
        return totalFeeDecimal.subtract(totalFeeAfterDecimal).floatValue();
    }

    /**
     * errorPic is shown when the load fails; the request runs at high priority.
     */
    public void glide(Context c, String url, ImageView img, int errorPic) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .fitCenter()
                .error(errorPic)
                .priority(Priority.HIGH);
        Glide.with(c).load(url).apply(options).into(img);
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * 打开一个activity
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> pClass, int requestCode) {
        openActivityForResult(pClass, null, requestCode);
    }

    /**
     * The result comes back to onActivityResult with requestCode. Avoid 0x7301 to 0x7303, which
     * onActivityResult here treats as picture picking.
     */
    public void openActivityForResult(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 当前登录用户（登录时缓存的userInfoJSON），未登录时各项为null
     */
    public UserInfo getCurrentUser() {
        String userInfoJSON = DataUtil.getString(this, "userInfoJSON");
        Map<String, String> map = ToolUtil.jsonToMap(userInfoJSON);
        return new UserInfo(map);
    }

    public void showWebView(WebView mViewsWeb, String sDetailHTML) {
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
        webViewSetting.setBlockNetworkImage(false);
        webViewSetting.setLoadsImagesAutomatically(true);

        mViewsWeb.loadDataWithBaseURL("about:Tabs", sDetailHTML, "text/html", "utf-8", null);
        mViewsWeb.setWebViewClient(new NewsWebViewClient());
        mViewsWeb.setWebChromeClient(new AlerWebViewClient(this));
    }

    /**
     * Builds and shows the dialog in one step, and returns the shown dialog so callers can dismiss
     * it.
     */
    public Dialog showDialog(View v) {
        AlertDialog.Builder b = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        b.setInverseBackgroundForced(true);
        b.setView(v);
        return b.show();
    }

    /**
     * Uses the default button texts and has no cancel callback.
     */
    public void showDialog(String title, String content, final onDialogClick click) {
        showDialog(title, content, "确定", "取消", click, null);
    }

    public void showDialog(String title, String content, String okText, String cancelText, final onDialogClick click) {
        showDialog(title, content, okText, cancelText, click, null);
    }

    /**
     * 确认对话框：右边按钮（文字为第三个参数）执行click，左边按钮执行cancelClick
     */
    public void showDialog(String title, String content, String okText, String cancelText, final onDialogClick click, final onDialogClick cancelClick) {
        // Title, content and button texts go through setTextView, so "null" inside them is
        // removed.
        View v = getLayoutInflater().inflate(R.layout.public_dialog_confirm2, null);
        setTextView(R.id.txtTitle, title, v);
        setTextView(R.id.txtContent, content, v);
        setTextView(R.id.btnLeft, cancelText, v);
        setTextView(R.id.btnRight, okText, v);
        // Each button first dismisses the dialog, then runs its callback if one was given; a null
        // callback just closes the dialog.
        v.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (click != null) {
                    click.onClick();
                }
            }
        });
        v.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (cancelClick != null) {
                    cancelClick.onClick();
                }
            }
        });
        // Assigned right after show, before any button can be tapped, so the handlers find the
        // field set.
        dialog = showDialog(v);
        // Touching outside does not close it; the back key still cancels it without running either
        // callback.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 列表选择框，显示每项的displayKey值，selected为当前选中的值，cancelable为是否可以取消
     */
    public void showSelectDialog(String title, final String displayKey, final List<Map<String, String>> list,
                                 String selected, boolean cancelable, final OnSelectListener listener) {
        // Preselects the item whose displayKey text equals selected. With no match, checked stays
        // -1 and nothing is preselected; with equal texts, the last one wins. For example, items
        // "A","B","B" with selected "B" give checked 2. Tapping an item closes the dialog and
        // passes its index and text on; listener must not be null.
        String[] items = new String[list.size()];
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).get(displayKey);
            if (items[i] != null && items[i].equals(selected)) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(title)
                .setCancelable(cancelable)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        listener.itemClick(which, list.get(which).get(displayKey));
                    }
                })
                .show();
    }

    /**
     * 等待框，取消时结束task
     */
    public Dialog showWaitTranslate(String content, final AsyncTask task) {
        // Returns the shared wait dialog. Cancelling it with the back key calls task.cancel(),
        // while hiding it through hideWait does not.
        return showWait(content, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (task != null) {
                    task.cancel();
                }
            }
        });
    }

    /**
     * 等待框，取消时结束android.os.AsyncTask
     */
    public void showWaitTranslate(String content, final android.os.AsyncTask task) {
        // Same as above, but interrupts the platform AsyncTask with cancel(true) and returns
        // nothing.
        showWait(content, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (task != null) {
                    task.cancel(true);
                }
            }
        });
    }

    public void showWaitDialog(String content) {
        showWait(content, null);
    }

    public void hideWaitDialog() {
        hideWait();
    }

    /**
     * The cancel listener is replaced on every call, so a null here removes one left by an earlier
     * showWaitTranslate. While the activity is finishing, the dialog is not shown but is still
     * returned. The back key cancels it; outside taps do not.
     */
    private Dialog showWait(String content, DialogInterface.OnCancelListener onCancel) {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
            waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            waitDialog.setCancelable(true);
            waitDialog.setCanceledOnTouchOutside(false);
        }
        waitDialog.setMessage(content);
        waitDialog.setOnCancelListener(onCancel);
        if (!isFinishing()) {
            waitDialog.show();
        }
        return waitDialog;
    }

    @Override
    public void hideWait() {
        // Errors from dismissing, such as after the window is gone, are printed and ignored.
        try {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Toast提示，文字越长显示越久，<br>换行
     */
    @Override
    public void showTip(String strMessage) {
        // The duration is chosen from the length after the <br> replacements. For example, 25
        // characters gives 3000, which maps to LENGTH_LONG, while 12 characters gives 1000 and
        // LENGTH_SHORT; any message of 13 or more characters ends up long. A null message throws
        // at length(), and the throw is swallowed, so nothing shows.
        try {
            // The "br" test is only a quick filter before the three replaceAll calls.
            if (StringUtil.stringNotNull(strMessage) && strMessage.contains("br")) {
                strMessage = strMessage.replaceAll("<br>", "\r\n").replaceAll("<br/>", "\r\n").replaceAll("<br />", "\r\n");
            }
            int time = 1000;
            if (strMessage.length() >= 30) {
                time = 4000;
            } else if (strMessage.length() >= 20) {
                time = 3000;
            } else if (strMessage.length() >= 13) {
                time = 2500;
            } else if (strMessage.length() >= 10) {
                time = 1500;
            }
            if (toast == null) {
                // The time passed here is overridden by the setDuration call below.
                toast = Toast.makeText(this, strMessage, time);
            } else {
                toast.setText(strMessage);
            }
            // Toast只认LENGTH_SHORT(约2秒)和LENGTH_LONG(约3.5秒)，超过2秒的用LENGTH_LONG
            toast.setDuration(time > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * 设置文本，去掉其中的"null"，空值显示为空
     */
    public void setTextView(int id, String value) {
        setTextView(id, value, getWindow().getDecorView());
    }

    public void setTextView(int id, String value, View v) {
        // Removes every occurrence of "null", even inside longer text: "已报名null人" becomes "已报名人".
        // A missing id or a view that is not a TextView throws inside the try, and the exception
        // is printed and ignored.
        try {
            TextView textView = (TextView) v.findViewById(id);
            textView.setText(StringUtil.stringNotNull(value) ? value.replaceAll("null", "") : "");
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    public TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    /** 输入框获得焦点 */
    public void requestFocus(EditText edit) {
        edit.requestFocus();
    }

    protected void showInput(EditText edit) {
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
    }

    /** 隐藏软键盘 */
    protected void hideInput(EditText edit) {
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /** 隐藏当前焦点的软键盘 */
    public void hintKeyboard() {
        // Does nothing when no view has focus.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 申请权限，全部获得后调用permissionSuccess(requestCode)
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // If any permission is missing, the whole array is requested and the answer arrives in
        // onRequestPermissionsResult. If all are already held, permissionSuccess runs right away,
        // inside this call.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        permissionSuccess(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry returns with no callback, so a denial is seen only as the absence of
        // permissionSuccess.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionSuccess(requestCode);
    }

    /** 权限已获得，子类按requestCode处理 */
    public void permissionSuccess(int requestCode) {
    }

    /** 分页加载（AutoLoadListView、MaterLoadMoreView）取第pageIndex页数据，子类实现 */
    @Override
    public List getData(int pageIndex) {
        // Returns null until a subclass overrides it.
        return null;
    }

    /** 分页数据加载后刷新列表 */
    @Override
    public void notifyDataSet() {
    }

    /** AutoLoadListView每加载完一页后调用 */
    public void onRefresh() {
    }

    // ---- 选择图片：拍照或相册，需要时经CropImageActivity裁剪，结果交给onSetSelectImage
    private static final int REQUEST_TAKE_PICTURE = 0x7301;
    /**
     * Private request codes for the picture chain, acted on in onActivityResult below when a
     * subclass's override calls super.
     */
    private static final int REQUEST_CHOOSE_PICTURE = 0x7302;
    private static final int REQUEST_CROP_PICTURE = 0x7303;
    /**
     * Set by showSelectPic and read when the picture comes back; they live only in this instance
     * and are not saved in a Bundle.
     */
    private boolean selectCrop;
    private int selectCropWidth;
    private int selectCropHeight;

    public void showSelectPic(View view, boolean crop) {
        // No crop, so the zero size is never used.
        showSelectPic(view, crop, 0, 0);
    }

    /**
     * 底部弹出"拍照"、"从相册选择"；crop为true时按cropWidth x cropHeight裁剪后回调onSetSelectImage(File, Bitmap)，
     * 否则回调onSetSelectImage(String)
     */
    public void showSelectPic(View view, boolean crop, int cropWidth, int cropHeight) {
        selectCrop = crop;
        selectCropWidth = cropWidth;
        selectCropHeight = cropHeight;
        // Index 0 opens the camera screen; any other index opens the system content picker,
        // limited to images.
        MenuBottomPopView pop = new MenuBottomPopView(this, new String[]{"拍照", "从相册选择"},
                new MenuBottomPopView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (index == 0) {
                            startActivityForResult(new Intent(BaseActivity.this, UseCameraActivity.class), REQUEST_TAKE_PICTURE);
                        } else {
                            Intent album = new Intent(Intent.ACTION_GET_CONTENT);
                            album.setType("image/*");
                            startActivityForResult(album, REQUEST_CHOOSE_PICTURE);
                        }
                    }
                });
        // Without an anchor view, the popup attaches to the decor view.
        pop.showAtLocation(view != null ? view : getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** 选中的图片（不裁剪），子类实现 */
    public void onSetSelectImage(String path) {
    }

    /** 裁剪后的图片，子类实现 */
    public void onSetSelectImage(File imgFile, Bitmap bitmap) {
    }

    /** 相册返回的图片Uri */
    public Uri getPictureUri(Intent data) {
        // A separate method, so a subclass can override how the Uri is read from the result.
        return data.getData();
    }

    /** 子类重写时须调用super.onActivityResult，选图的结果在这里处理 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes one of three paths. A crop result decodes the saved file and passes both the file
        // and the bitmap. A camera result gives the "image_path" extra and an album result its
        // Uri; with cropping on, either Uri goes to CropImageActivity with the stored size, and
        // otherwise the camera path, or a copy of the album image, goes to
        // onSetSelectImage(String). Cancelled results are ignored, and exceptions end in a tip.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP_PICTURE && resultCode == CropImageActivity.CROP_SUCCESS) {
            String path = data.getStringExtra("path");
            onSetSelectImage(new File(path), BitmapFactory.decodeFile(path));
        } else if ((requestCode == REQUEST_TAKE_PICTURE || requestCode == REQUEST_CHOOSE_PICTURE) && resultCode == RESULT_OK) {
            try {
                // Only the camera screen returns a file path; the album returns just a Uri.
                String path = requestCode == REQUEST_TAKE_PICTURE ? data.getStringExtra("image_path") : null;
                Uri uri = path != null ? Uri.fromFile(new File(path)) : getPictureUri(data);
                if (selectCrop) {
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("uri", uri);
                    intent.putExtra("cropWidth", selectCropWidth);
                    intent.putExtra("cropHeight", selectCropHeight);
                    startActivityForResult(intent, REQUEST_CROP_PICTURE);
                } else {
                    // Camera pictures already have a path; album pictures are copied first.
                    onSetSelectImage(path != null ? path : copyPicture(uri));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showTip("选择图片失败");
            }
        }
    }

    // 相册的图片没有文件路径，复制到临时目录
    private String copyPicture(Uri uri) throws Exception {
        // Named by the current time in milliseconds and placed in the camera temp directory.
        File file = new File(PathUtil.getCameraTempPath(), System.currentTimeMillis() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each positive count
            // is written as read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    // ---- 须登录的界面、定位

    /**
     * 在onCreate开始时调用：本界面须登录（config/conf.properties的must_login_activityN）而未登录时，
     * 打开登录界面并关闭本界面，返回true，调用者不再初始化
     */
    public boolean checkCreate() {
        // Checks the static login flag and the configured list of class names; the login screen is
        // started by its class name.
        if (!SysConstant.isLogin && ConfigManager.getInstance().getMustLoginActivity().contains(getClass().getName())) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.torterel.home.jinqiao.activity.user.LoginActivity");
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Read when the location arrives, not when getLocation is called, so it may also be set after
     * the call.
     */
    LocationCallBack locationCallBack = null;

    /** getLocation定位成功后调用 */
    public void setLocationCallBack(LocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    /**
     * 高德定位一次，成功后把城市、经纬度、地址和省份交给setLocationCallBack设置的回调
     */
    public void getLocation() {
        // Each call creates a new client for a single high-accuracy fix with an address. A null
        // location, a nonzero error code or a missing callback drops the result without notice.
        // Latitude and longitude are passed on as decimal strings.
        AMapLocationClient client = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null && location.getErrorCode() == 0 && locationCallBack != null) {
                    locationCallBack.onComplete(new LocationInfo(location.getCity(),
                            location.getLatitude() + "", location.getLongitude() + "", location.getAddress(), location.getProvince()));
                }
            }
        });
        client.startLocation();
    }
}
