/*
 * Rebuilds the current user from a stored JSON string, runs permission requests that end in the
 * permissionSuccess hook, and shows an optional-update dialog. requestPermission either calls
 * permissionSuccess at once or asks the system. The system's answer comes back through
 * onRequestPermissionsResult and reaches the hook only when everything was granted.
 */
package com.torterel.home.jinqiao.activity.common;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.util.DataUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

/**
 * 主界面（选项卡）的基类，与BaseActivity相同的当前用户、权限申请，以及新版本提示
 */
public class BaseTabActivity extends TabActivity {

    /**
     * A new UserInfo is built on every call from the map parsed out of the stored "userInfoJSON"
     * string, so callers get the latest stored value rather than a cached one.
     */
    public UserInfo getCurrentUser() {
        return new UserInfo(ToolUtil.jsonToMap(DataUtil.getString(this, "userInfoJSON")));
    }

    /**
     * 申请权限，全部获得后调用permissionSuccess(requestCode)
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // At the first missing permission the whole array is requested, including entries already
        // granted. An empty array skips the loop and succeeds immediately, and a null array throws
        // NullPointerException here.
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
        // One denied entry ends the method silently. permissionSuccess runs only when no result is
        // a denial, and it gets the same requestCode the request used.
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

    /**
     * 有新版本（非强制更新）时的提示，点"立即更新"执行onOk
     */
    public void showDialogVersion(String title, String desc, final BaseActivity.onDialogClick onOk) {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onOk must be non-null, because the update button calls it without a
                        // check. "以后再说" has no listener and only dismisses the dialog, as does the
                        // back key.
                        onOk.onClick();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
