/*
 * Hosts a home screen that loads data over HTTP, restores the user's login and gates each entry
 * point on that login. onCreate binds views, starts background tasks, restores login, wires the
 * collapsing header and builds a two-tab pager of car-source fragments. The tasks are friends into
 * the local contact database, banner adverts, news headlines and hot brands. Each task fills a
 * list field in doInBackground, which onPostExecute and later click handlers read. Every tile,
 * brand, banner and search click checks SysConstant.isLogin and opens LoginActivity when it is
 * false. The two bottom dialogs share the dialog field, which on_click and on_fuwu dismiss.
 */
package com.torterel.home.jinqiao.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.jinrong.AllErshouCarActivity;
import com.torterel.home.jinqiao.activity.jinrong.AllNewCarActivity;
import com.torterel.home.jinqiao.activity.jinrong.CarWeidianActivity;
import com.torterel.home.jinqiao.activity.jinrong.QueryFreightActivity;
import com.torterel.home.jinqiao.activity.jinrong.adapter.ListViewFragment;
import com.torterel.home.jinqiao.activity.jinrong.adapter.RecyclerViewFragment;
import com.torterel.home.jinqiao.activity.main.CarDetailsActivity;
import com.torterel.home.jinqiao.activity.main.FenqigouActivity;
import com.torterel.home.jinqiao.activity.main.TorteRelShoppingActivity;
import com.torterel.home.jinqiao.activity.main.ZiXunActivity;
import com.torterel.home.jinqiao.activity.main.ZiyingActivity;
import com.torterel.home.jinqiao.activity.message.ChatActivity;
import com.torterel.home.jinqiao.activity.message.db.UserDao;
import com.torterel.home.jinqiao.activity.user.LoginActivity;
import com.torterel.home.jinqiao.activity.util.banner.Banner;
import com.torterel.home.jinqiao.activity.util.banner.GlideImageLoader;
import com.torterel.home.jinqiao.activity.util.banner.OnBannerListener;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.LoginInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.task.UserLoginTask;
import com.torterel.home.jinqiao.util.DataUtil;
import com.torterel.home.jinqiao.util.HeaderViewPagerFragment;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.LoginManager;
import com.torterel.home.jinqiao.util.PopupMenuUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.SystemBarTintManager;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.view.NoScrollViewPager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lzy.widget.HeaderViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnBannerListener so the banner reports taps to OnBannerClick; GetPicTask registers
 * this activity as the listener when it starts the banner.
 */
public class JinRongActivity extends BaseActivity implements OnBannerListener {

    @BindView(R.id.linearScrollView)
    LinearLayout linearScrollView;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife; setTab and
     * onWindowFocusChanged both need it assigned first.
     */
    private HeaderViewPager scrollableLayout;
    /**
     * Its height sets the header's top offset in onWindowFocusChanged.
     */
    private View titleBar;
    /**
     * Background of the title bar; its alpha follows the scroll position so the bar fades in as
     * the header collapses.
     */
    private View titleBar_Bg;
    /**
     * Given zero height in onCreate; only its alpha changes afterwards, in step with titleBar_Bg.
     */
    private View status_bar_fix;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Filled by setTab in the same order as the fragments, so index i names page i; getTabView
     * reads it and needs setTab to have run.
     */
    List<String> titles;

    /**
     * Never left null after onCreate: a missing current login is replaced by a new LoginInfo.
     */
    LoginInfo loginInfo = null;
    LoginManager loginManager = null;
    /**
     * Replaced as a whole by GetPicTask; banner positions index into it.
     */
    List<Map<String, String>> advertList = new ArrayList<Map<String, String>>();
    /**
     * Brand rows from HotPinpaiTask; each brand view's click listener reads its own index back
     * from this list.
     */
    private List<Map<String, String>> list_hotPinpai = new ArrayList<>();
    /**
     * News rows from GetAllZixunTask, paired two per flipper page.
     */
    private List<Map<String, String>> zixunList = new ArrayList<>();

    /**
     * Holds whichever bottom dialog show or kefuShow built last; on_click and on_fuwu dismiss this
     * instance.
     */
    Dialog dialog = null;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    /**
     * Friend rows from GetFriendInfoTask, taken before its success check.
     */
    List<Map<String, String>> listInfo = new ArrayList<>();
    /*
     *本地数据库
     * */
    UserDao userDao = new UserDao(this);
    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_jinrong);
        // Must come before any bound view field is touched, including by the tasks' onPostExecute
        // methods.
        ButterKnife.bind(this);
        //权限
        requestPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 6);
        //好友信息存入数据库
        new GetFriendInfoTask().execute();

        // On KitKat and later the window draws under the status bar, and the tint is set
        // transparent so the fading title bar shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.transparent);

        //大图片
        new GetPicTask().execute();
        //账号
        loginManager = new LoginManager(this);
        // Falls back to a fresh LoginInfo so the openId and auto-login checks below can call its
        // getters.
        loginInfo = LoginManager.getCurrentLoginInfo(this);
        if (loginInfo == null) {
            loginInfo = new LoginInfo(this);
        }

        DataUtil.getString(this, "openId");
        // A stored openId alone marks the user logged in, with no network call, and broadcasts the
        // success action. Otherwise, if not already logged in and auto-login is on with both a
        // saved name and password, autoLogin runs. Only a successful result broadcasts login
        // success and a friend refresh; a failed one does nothing here.
        if (StringUtil.stringNotNull(loginInfo.getOpenId())) {
            System.out.println("使用微信快速登录");
            SysConstant.isLogin=true; //标记为已登录
            sendBroadcast(new Intent("action.login.success"));
        } else {
            //用缓存的登录信息自动登录
            if (!SysConstant.isLogin) {
                if (loginInfo != null && loginInfo.isAutoLogin() && StringUtil.stringNotNull(loginInfo.getRemeberLoginName())
                        && StringUtil.stringNotNull(loginInfo.getRemeberLoginPwd())) {
                    loginManager.autoLogin(new UserLoginTask.OnLoginComplete() {
                        @Override
                        public void onComplete(ActionResult result) {
                            if (result.isSuccess()) {
                                sendBroadcast(new Intent("action.login.success"));

                                sendBroadcast(new Intent("action.refresh.friend"));
                            }
                        }
                    });
                }
            }
        }
        //资讯
        new GetAllZixunTask().execute();
        //品牌
        new HotPinpaiTask().execute();

        // Assigned before setTab, which passes the first fragment to it as the scroll container.
        scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);

        titleBar = findViewById(R.id.titleBar);
        titleBar_Bg = titleBar.findViewById(R.id.bg);
        status_bar_fix = titleBar.findViewById(R.id.status_bar_fix);
        // Collapses the status-bar spacer to zero height inside the title bar.
        status_bar_fix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // Both layers start invisible.
        titleBar_Bg.setAlpha(0);
        status_bar_fix.setAlpha(0);
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Alpha is the fraction of the header scrolled away. For example, currentY 150 of
                // maxY 600 gives 0.25, and at maxY the bar is fully opaque.
                float alpha = currentY * 1f / maxY;
                titleBar_Bg.setAlpha(alpha);
                status_bar_fix.setAlpha(alpha);
            }
        });

        setTab();

        // Pull-to-refresh reloads the static loadMoreView of each fragment only if it exists, then
        // refetches the news headlines. The banner, brand and friend data are not refetched.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (ListViewFragment.loadMoreView != null) {
                    ListViewFragment.loadMoreView.reload();
                }
                if (RecyclerViewFragment.loadMoreView != null) {
                    RecyclerViewFragment.loadMoreView.reload();
                }

                //一些数据
                new GetAllZixunTask().execute();


                // SmartRefreshLayout closes the indicator after a 2000 ms delay marked as
                // successful; it does not wait for the news task to finish.
                refreshlayout.finishRefresh(2000, true);//传入false表示刷新失败
            }
        });

    }

    /**
     * Titles and fragments are added in matching order, so tab i, page i and fragment i line up.
     */
    private void setTab() {
        titles = new ArrayList<>();
        List<HeaderViewPagerFragment> fragments = new ArrayList<>();

        titles.add("新车车源");
        titles.add("二手车源");

        fragments.add(new ListViewFragment());
        fragments.add(new RecyclerViewFragment());

        // The adapter keeps these same list instances, so the page-change listener below and the
        // adapter refer to one fragment per index.
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), titles, fragments);
        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
        tabs.setTabsFromPagerAdapter(adapter);
        // A limit of 2 keeps both pages alive, so each fragment's list and load-more state
        // survives switching tabs.
        viewpager.setOffscreenPageLimit(2);


        // setupWithViewPager has already created one tab per page, so getTabAt(i) exists for each
        // fragment index.
        for (int i = 0; i < fragments.size(); i++) {
            tabs.getTabAt(i).setCustomView(getTabView(i));
        }

        // The header forwards nested scrolling to this container, so it must follow the visible
        // page; the listener below updates it on each page change.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));

        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        viewpager.setCurrentItem(0);
    }

    /**
     * Inflates a tab view whose text is titles[position]. Every tab gets the same tab_select
     * drawable, so the drawable itself must express the selected state.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView txt_title = (TextView) view.findViewById(R.id.tab_text);
        txt_title.setText(titles.get(position));
        ImageView img_title = (ImageView) view.findViewById(R.id.image);
        img_title.setImageResource(R.drawable.tab_select);
        return view;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The title bar's height is only measured after layout, so the offset is set when focus
        // arrives. For example, a height of 200 gives a top offset of 40. It runs again on every
        // focus change.
        scrollableLayout.setTopOffset(titleBar.getHeight() - 160);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * One handler for all home tiles, dispatched by view id. Each case opens its page only when
     * SysConstant.isLogin is true, and otherwise opens LoginActivity. Some targets get extras the
     * receiving screen reads: name "ZY" for the self-run page and pageName "CS" for search. The
     * logistics and customer-service tiles show bottom dialogs instead of starting an activity.
     */
    @OnClick({R.id.newCarImg, R.id.oldCarImg, R.id.toSearch, R.id.shopImg, R.id.toZixun, R.id.torterelCarImg, R.id.weidianImg, R.id.wuliuImg, R.id.jinrongImg, R.id.activeImg, R.id.layoutKefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            //新车车源
            case R.id.newCarImg:
                if (SysConstant.isLogin) {
                    openActivity(AllNewCarActivity.class);
                } else
                    openActivity(LoginActivity.class);
                break;
            //二手车源
            case R.id.oldCarImg:
                if (SysConstant.isLogin) {
                    openActivity(AllErshouCarActivity.class);
                } else
                    openActivity(LoginActivity.class);
                break;
            //今日欢答
            case R.id.torterelCarImg:
                if (SysConstant.isLogin) {
                    Intent intentZiying = new Intent(this, ZiyingActivity.class);
                    intentZiying.putExtra("name", "ZY");
                    startActivity(intentZiying);
                } else
                    openActivity(LoginActivity.class);
                break;
            //车服务
            case R.id.weidianImg:
                if (SysConstant.isLogin) {
                    openActivity(CarWeidianActivity.class);
                } else
                    openActivity(LoginActivity.class);
                break;
            //金融服务
            case R.id.jinrongImg:
                if (SysConstant.isLogin) {
                    openActivity(FenqigouActivity.class);
                } else
                    openActivity(LoginActivity.class);

                break;
            //欢答商城
            case R.id.shopImg:
                if (SysConstant.isLogin) {
                    openActivity(TorteRelShoppingActivity.class);
                } else
                    openActivity(LoginActivity.class);

                break;
            //欢答物流
            case R.id.wuliuImg:
                if (SysConstant.isLogin) {
                    show();
                } else
                    openActivity(LoginActivity.class);

                break;
            //活动
            case R.id.activeImg:
                if (SysConstant.isLogin) {
                    openActivity(ActiveActivity.class);
                } else
                    openActivity(LoginActivity.class);

                break;
            //咨询
            case R.id.toZixun:
                if (SysConstant.isLogin) {
                    openActivity(ZiXunActivity.class);
                } else
                    openActivity(LoginActivity.class);

                break;
            //客服
            case R.id.layoutKefu:
                if (SysConstant.isLogin) {
                    kefuShow();
                } else
                    openActivity(LoginActivity.class);

                break;
            //搜索
            case R.id.toSearch:
                if (SysConstant.isLogin) {
                    Intent intent_sear=new Intent(this,DefaultPageSearchActivity.class);
                    intent_sear.putExtra("pageName","CS");
                    startActivity(intent_sear);
                } else
                    openActivity(LoginActivity.class);

                break;
        }
    }

    /**
     * Handles the buttons by view id and dismisses the dialog field on every path except default.
     * openPhones starts ChatActivity with a Bundle under "conversation" carrying chatType 1 and a
     * fixed support user id. openCamera opens the dialer prefilled with a fixed number;
     * ACTION_DIAL does not place the call itself.
     */
    public void on_click(View view) {
        Intent intentChat;
        Intent intent;
        switch (view.getId()) {
            case R.id.openPhones:
                intentChat = new Intent(this, ChatActivity.class);
                Bundle args=new Bundle();
                args.putInt("chatType",1);
                args.putString("userId", "Support001");
                intentChat.putExtra("conversation",args);
                startActivity(intentChat);
                dialog.dismiss();
                break;
            case R.id.openCamera:
                intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:4000000000"));
                // NEW_TASK lets the dialer start as its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
                break;

            case R.id.cancel:
                dialog.dismiss();
                break;

            default:
                break;

        }
    }


    /**
     * Handles the logistics dialog buttons by view id: yunjia opens the freight query screen, and
     * both it and cancel dismiss the dialog field.
     */
    public void on_fuwu(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.yunjia:
                openActivity(QueryFreightActivity.class);
                dialog.dismiss();
                break;

            default:
                break;

        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Tapping a banner while logged out opens login instead of the detail page.
        if (SysConstant.isLogin) {
            Intent intent = new Intent(this, CarDetailsActivity.class);
            // Position indexes advertList, the same list and order that listPic was built from in
            // GetPicTask.
            intent.putExtra("Pid", advertList.get(position).get("LinkUrl"));
            startActivity(intent);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    /**
     * The back key is consumed in every case. A showing popup is dismissed first, and its static
     * reference is cleared so the next press goes to the exit check. Otherwise two presses within
     * 2000 ms finish the activity. For example, presses at t and t+1500 finish; a second press at
     * t+2500 shows the toast again and restarts the window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PopupMenuUtil.popupWindow != null
                    && PopupMenuUtil.popupWindow.isShowing()) {
                PopupMenuUtil.popupWindow.dismiss();
                PopupMenuUtil.popupWindow = null;
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Posts an empty parameter map for the friend list and caches every friend locally so chat
     * screens can show names and avatars. Each friend becomes an EaseUser keyed by the row's ID,
     * with an avatar URL built from HeadIcon, the nickname and an initial letter for sorting. It
     * returns "success", the server's message, or a fixed failure text when any exception is
     * thrown.
     */
    class GetFriendInfoTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            try {

                Map<String, String> map = new HashMap<String, String>();
                String json = HttpUtil.doPost(JinRongActivity.this, "ElkFriends/GetFriendsAlls", map);
                ActionResult result = ToolUtil.parseResult(json);
                listInfo = result.getResultList();
                if (result.isSuccess()) {
                    // Runs only on success; a failed result still replaces listInfo but saves
                    // nothing.
                    for (Map<String, String> m : listInfo) {
                        String partnerId = m.get("ID");
                        EaseUser easeUser = new EaseUser(partnerId);
                        easeUser.setAvatar("http://app.carshop.example/xFile/showImage?thumb=true&FileID=" + m.get("HeadIcon"));
                        easeUser.setNick(m.get("NickName"));
                        EaseCommonUtils.setUserInitialLetter(easeUser);
                        userDao.saveContact(easeUser);
                    }
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "获取好友信息失败";
        }
    }

    //资讯
    class GetAllZixunTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                String json = HttpUtil.doPost(JinRongActivity.this, "New/GetHomeNewsList", map);
                ActionResult result = ToolUtil.parseResultForPage(json);
                zixunList = result.getResultList();
                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "获取汽车资讯失败";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // The result is compared with "success" by value; any other string is a message shown
            // by showTip.
            if (result.equals("success")) {
                ViewFlipper vf = (ViewFlipper) findViewById(R.id.vf);
                // Clears earlier pages so a pull-to-refresh rebuilds the flipper instead of
                // appending to it.
                vf.removeAllViews();
                for (int i = 0; i < zixunList.size(); i++) {
                    View viewFlipper = View.inflate(JinRongActivity.this, R.layout.item_flipper, null);
                    TextView guanggao1 = (TextView) viewFlipper.findViewById(R.id.guanggao1);
                    TextView guanggao2 = (TextView) viewFlipper.findViewById(R.id.guanggao2);
                    guanggao1.setText(zixunList.get(i).get("Title"));
                    // 每页显示两条资讯
                    if (zixunList.size() - i > 1) {
                        guanggao2.setText(zixunList.get(++i).get("Title"));
                    } else {
                        guanggao2.setText("");
                    }
                    vf.addView(viewFlipper);
                }
            } else {
                showTip(result);
            }
        }
    }

    //品牌
    class HotPinpaiTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                String json = HttpUtil.doPost(JinRongActivity.this, "Products/BrandHot", map);
                ActionResult result = ToolUtil.parseResult(json);
                list_hotPinpai = result.getResultList();
                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "获取热门品牌失败";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                for (int i = 0; i < list_hotPinpai.size(); i++) {
                    View addView = LayoutInflater.from(JinRongActivity.this).inflate(R.layout.item_dealer_hot, null);
                    TextView carName = (TextView) addView.findViewById(R.id.carName);
                    ImageView carImage = (ImageView) addView.findViewById(R.id.carImage);

                    carName.setText(list_hotPinpai.get(i).get("Name"));
                    // baoma is the placeholder drawable passed to glide for the logo image.
                    glide(JinRongActivity.this, list_hotPinpai.get(i).get("Logo"), carImage, R.drawable.baoma);

                    // Views are appended without clearing the container, so the row grows each
                    // time this task completes.
                    linearScrollView.addView(addView);
                    // A final copy of i is captured because the anonymous listener cannot use the
                    // loop variable, which keeps changing.
                    final int finalI = i;
                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SysConstant.isLogin) {
                                // Passes the brand id, the marker "YZ", the logo and the brand
                                // name to the self-run page, which the tiles open with "ZY"
                                // instead.
                                Intent intent = new Intent(JinRongActivity.this, ZiyingActivity.class);
                                intent.putExtra("brand", list_hotPinpai.get(finalI).get("BrandId"));
                                intent.putExtra("name", "YZ");
                                intent.putExtra("logo", list_hotPinpai.get(finalI).get("Logo"));
                                intent.putExtra("txt", list_hotPinpai.get(finalI).get("Name"));
                                startActivity(intent);
                            } else
                                openActivity(LoginActivity.class);
                        }
                    });
                }
            } else {
                showTip(result);
            }
        }
    }

    //大图片
    class GetPicTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mark", "1");
            String json = HttpUtil.doPost(JinRongActivity.this, "Products/Adverts", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            // advertList is replaced before the check, so the banner click handler reads the latest
            // result.
            advertList = result.getResultList();
            // Success means a non-null, non-empty list. An empty list falls through to the
            // server's message, so the banner is never started with zero images.
            if (advertList != null && advertList.size() > 0) {
                return "success";
            } else {
                return result.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // Images are added in advertList order, which is the order OnBannerClick relies
                // on.
                List<String> listPic = new ArrayList<String>();
                for (int i = 0; i < advertList.size(); i++) {
                    listPic.add(advertList.get(i).get("ShowImg"));
                }
                // The banner is given the image URLs, a Glide loader and this activity as tap
                // listener before start.
                banner.setImages(listPic)
                        .setImageLoader(new GlideImageLoader())
                        .setOnBannerListener(JinRongActivity.this)
                        .start();
            } else {
                showTip(result);
            }
        }
    }

    /**
     * 物流服务
     */
    private void show() {

        View contentView = getLayoutInflater().inflate(R.layout.photo_choose_dialog1,
                null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same bottom-sheet setup as show, but inflates the customer-service layout, whose buttons
     * on_click handles; it overwrites the dialog field the same way.
     */
    private void kefuShow() {

        View contentView = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A state pager adapter over a fixed list of fragments built by setTab. getItem returns those
     * instances rather than creating new ones, so the scroll container set in setTab is the
     * fragment actually on screen.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        List<String> titles;
        List<HeaderViewPagerFragment> fragments;

        public MyAdapter(FragmentManager fragmentManager, List<String> titles, List<HeaderViewPagerFragment> fragments) {
            super(fragmentManager);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance at this index; positions run from 0 to getCount minus
            // 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the fragment list, so titles must hold at least as many entries
            // for getPageTitle.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
