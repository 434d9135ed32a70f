/*
 * Runs the app's main screen: a TabHost of five activity tabs, switched by custom LinearLayout
 * buttons instead of the tab widget. onCreate also sets up a one-shot, high-accuracy AMap location
 * client. The client only starts when the base class reports the permission request with code 3 as
 * granted, and a good fix is copied into static SysConstant fields. A version check runs last: a
 * newer version either hands off to a forced-update screen and finishes, or offers a dialog. The
 * centre button and every tab except the first need SysConstant.isLogin, or they open the login
 * screen.
 */
package com.torterel.home.jinqiao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.BaseTabActivity;
import com.torterel.home.jinqiao.activity.common.IResultCode;
import com.torterel.home.jinqiao.activity.main.XuncheListActivity;
import com.torterel.home.jinqiao.activity.sys.CheckVersionActivity;
import com.torterel.home.jinqiao.activity.sys.MustUpdateActivity;
import com.torterel.home.jinqiao.activity.user.LoginActivity;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.CheckVersionTask;
import com.torterel.home.jinqiao.util.DataUtil;
import com.torterel.home.jinqiao.util.PopupMenuUtil;
import com.torterel.home.jinqiao.util.SysConstant;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class MainActivity extends BaseTabActivity implements IResultCode, AMapLocationListener {
    TabHost tabHost;
    TabWidget tabWidget;
    RelativeLayout title_background;
    private LinearLayout tabButton1, tabButton2, tabButton3, tabButton4, tabButton5;
    /**
     * Index last passed to setTabSelect. The starting 1 is replaced by 0 before onCreate returns.
     */
    private int currIndex = 1;
    /**
     * Anchor view for the popup menu shown by the centre button.
     */
    private ImageView mCenterImage;
    UserInfo user = null;
    //定位
    private AMapLocationClient GDLocationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;

    /**
     * 初始化控件.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ButterKnife.bind(this);
        // The location client is built and configured here but not started; permissionSuccess
        // starts it, so this setup must happen before that callback can arrive.
        mCenterImage = (ImageView)this.findViewById(R.id.center_img);
        //声明AMapLocationClient类对象
        GDLocationClient = new AMapLocationClient(getApplicationContext());
        //声明定位回调监听器
        GDLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);

        //给定位客户端对象设置定位参数
        GDLocationClient.setLocationOption(mLocationOption);

        //申请权限，获得后启动定位
        requestPermission(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"}, 3);



        user = getCurrentUser();

        // Tabs are added in order, so tab indexes 0 to 4 are app_1 to app_5. setTabSelect relies
        // on those indexes.
        tabHost = getTabHost();
        tabWidget = getTabWidget();
        // The visible bar is the custom tab buttons, so the widget's divider strip is turned off.
        tabWidget.setStripEnabled(false);
        // 金融
        Intent jinRongIntent = new Intent();
        jinRongIntent.setClass(this, JinRongActivity.class);
        tabHost.addTab(tabHost.newTabSpec("app_1").setIndicator("1")
                .setContent(jinRongIntent));
        // 寻车
        Intent xuncheIntent = new Intent();
        xuncheIntent.setClass(this, XuncheListActivity.class);
        tabHost.addTab(tabHost.newTabSpec("app_2").setIndicator("2")
                .setContent(xuncheIntent));
        // 活动
        Intent activeIntent = new Intent();
        activeIntent.setClass(this, ActiveActivity.class);
        tabHost.addTab(tabHost.newTabSpec("app_3").setIndicator("3")
                .setContent(activeIntent));
        // 消息
        Intent message2Intent = new Intent();
        message2Intent.setClass(this, Message2Activity.class);
        // Only the message tab's intent carries FLAG_ACTIVITY_CLEAR_TOP.
        tabHost.addTab(tabHost.newTabSpec("app_4").setIndicator("4")
                .setContent(message2Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        // 我的
        Intent mineIntent = new Intent();
        mineIntent.setClass(this, MineActivity.class);
        tabHost.addTab(tabHost.newTabSpec("app_5").setIndicator("5")
                .setContent(mineIntent));

        // Each button must be a LinearLayout with an ImageView at child 0 and a TextView at child
        // 1, because setTabSelect and resetTab cast those children directly.
        tabButton1 = (LinearLayout) findViewById(R.id.tabButton1);
        tabButton2 = (LinearLayout) findViewById(R.id.tabButton2);
        tabButton4 = (LinearLayout) findViewById(R.id.tabButton4);
        tabButton5 = (LinearLayout) findViewById(R.id.tabButton5);

        // Each button gets its own listener instance, but all of them dispatch on the clicked
        // view's id, so sharing one would behave the same.
        tabButton1.setOnClickListener(new OnTabChangeListener());
        tabButton2.setOnClickListener(new OnTabChangeListener());
        findViewById(R.id.center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The centre button never changes the selected tab. Logged in, it opens the popup
                // menu anchored at mCenterImage; otherwise it opens the login screen.
                if (SysConstant.isLogin) {
                    PopupMenuUtil.getInstance()._show(MainActivity.this, mCenterImage);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            }
        });
        tabButton4.setOnClickListener(new OnTabChangeListener());
        tabButton5.setOnClickListener(new OnTabChangeListener());


        // The first tab is selected before any login check, because tab index 0 is the one tab
        // open without login.
        setTabSelect(tabButton1, 0);

        CheckVersionTask task = new CheckVersionTask(this, new CheckVersionTask.ILoadComplete() {
            @Override
            public void onComplete(String result, String versionName, String VersionDescription) {
                // Only a result of exactly "true" counts as an available update; any other value
                // does nothing.
                if (result.equals("true")) {

                    // The forced-update flag is read from DataUtil storage, where other code
                    // writes it. A missing value (null) is treated as not forced.
                    String isMustUpdate = DataUtil.getString(MainActivity.this, "isMustUpdate");
                    if (isMustUpdate != null && isMustUpdate.equals("true")) {
                        Intent intent = new Intent(MainActivity.this, MustUpdateActivity.class);
                        intent.putExtra("result", result);
                        intent.putExtra("versionName", versionName);
                        intent.putExtra("VersionDescription", VersionDescription);
                        MainActivity.this.startActivity(intent);
                        // Finishing removes the main screen, so it does not stay open under the
                        // forced-update screen.
                        MainActivity.this.finish();
                    } else {
                        // Any exception while showing the optional-update dialog is swallowed, and
                        // the main screen carries on unchanged.
                        try {
                            showDialogVersion("新版本   " + versionName, VersionDescription, new BaseActivity.onDialogClick() {
                                @Override
                                public void onClick() {
                                    Intent intent = new Intent(MainActivity.this, CheckVersionActivity.class);
                                    MainActivity.this.startActivity(intent);
                                }
                            });
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });
        // The task starts after the tabs and buttons exist, since its callback may open a dialog
        // or finish this activity.
        task.execute();
    }

    /**
     * Clears the highlight from all four buttons, then highlights v and switches to tab index. v
     * and index are not checked against each other, so callers must pass a matching pair. For
     * example, (tabButton4, 3) shows tab_icon_pressed_4 and opens app_4. Any index outside 0, 1, 3
     * and 4 falls back to tab_icon_pressed_1.
     */
    private void setTabSelect(View v, int index) {
        resetTab(tabButton1, R.drawable.tab_icon_1);
        resetTab(tabButton2, R.drawable.tab_icon_2);
        resetTab(tabButton4, R.drawable.tab_icon_4);
        resetTab(tabButton5, R.drawable.tab_icon_5);

        LinearLayout btn = (LinearLayout) v;

        ((TextView) btn.getChildAt(1)).setTextColor(this.getResources().getColor(R.color.bg_title));

        int press = R.drawable.tab_icon_pressed_1;
        if (index == 0) {
            press = R.drawable.tab_icon_pressed_1;
        } else if (index == 1) {
            press = R.drawable.tab_icon_pressed_2;
        } else if (index == 3) {
            press = R.drawable.tab_icon_pressed_4;
        } else if (index == 4) {
            press = R.drawable.tab_icon_pressed_5;
        }
        ((ImageView) btn.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(press));

        // Switching the TabHost tab brings up that tab's activity; the icon and text changes above
        // are only visual.
        tabHost.setCurrentTab(index);
        currIndex = index;

    }

    /**
     * Puts a button back to its normal icon and black text. The empty BitmapDrawable replaces any
     * background the button had.
     */
    private void resetTab(View v, int drawable) {
        LinearLayout btn = (LinearLayout) v;
        ((ImageView) btn.getChildAt(0)).setImageDrawable(this.getResources().getDrawable(drawable));
        ((TextView) btn.getChildAt(1)).setTextColor(this.getResources().getColor(R.color.black_text));
        btn.setBackground(new BitmapDrawable());
    }

    /**
     * Maps a clicked button id to its tab index. Index 2 is not mapped here. When the user is not
     * logged in, the login screen opens and the previous highlight and tab stay as they were.
     */
    class OnTabChangeListener implements View.OnClickListener {

        public OnTabChangeListener() {
        }

        public void onClick(View v) {
            if (v.getId() == R.id.tabButton1) {
                setTabSelect(v, 0);

            } else if (v.getId() == R.id.tabButton2) {

                if (SysConstant.isLogin) {
                    setTabSelect(v, 1);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    MainActivity.this.startActivity(intent);
                }

            } else if (v.getId() == R.id.tabButton4) {

                if (SysConstant.isLogin) {
                    setTabSelect(v, 3);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    MainActivity.this.startActivity(intent);
                }

            } else if (v.getId() == R.id.tabButton5) {

                if (SysConstant.isLogin) {
                    setTabSelect(v, 4);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    MainActivity.this.startActivity(intent);
                }

            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a non-null location with error code 0 is used. Failed fixes leave the SysConstant
        // values as they were. Because once-location is set, this runs for a single fix after each
        // startLocation.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析aMapLocation获取相应内容
                //获取定位类型
                aMapLocation.getLocationType();
                //获取纬度
                aMapLocation.getLatitude();
                //获取经度
                aMapLocation.getLongitude();
                //获取精度信息
                aMapLocation.getAccuracy();
                //定位时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);

                //地址相关
                aMapLocation.getAddress();
                //国家信息
                aMapLocation.getCountry();
                //省信息
                aMapLocation.getProvince();
                //城市信息
                aMapLocation.getCity();
                //城区信息
                aMapLocation.getDistrict();
                //街道信息
                aMapLocation.getStreet();
                //街道门牌号信息
                aMapLocation.getStreetNum();
                //城市编码
                aMapLocation.getCityCode();
                //地区编码
                aMapLocation.getAdCode();

                // Only the city, longitude and latitude are kept, in static fields where other
                // code can read them.
                SysConstant.GDCity= aMapLocation.getCity();
                SysConstant.GDlng = aMapLocation.getLongitude();
                SysConstant.GDlat = aMapLocation.getLatitude();


            }
        }
    }



    @Override
    protected void onDestroy() {
        // 停止定位并释放定位客户端，它不再持有本界面
        GDLocationClient.onDestroy();
        // The base class onDestroy runs after the client has been released.
        super.onDestroy();
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Code 3 matches the permission request made in onCreate, and it is the only code that
        // starts location. If permission is never granted, no fix is taken.
        switch (requestCode) {
            case 3:
                GDLocationClient.startLocation();
                break;
            default:
                break;
        }
    }

}
