/*
 * Builds the car-listing screen: a header banner of adverts, a three-column grid of cars, two
 * tabbed fragment pages, and slide-in panels for brand, car type and price filters. onCreate reads
 * the launching intent, registers two broadcast receivers and starts three AsyncTask subclasses
 * for brands, the car list and banner images. Each task fills a shared field in doInBackground and
 * returns "success" or an error text, which onPostExecute compares before it touches views. The
 * chain brand list → mDatas → showPops → brand click → CarXingTask → pop3 needs the brand list to
 * have loaded first; a "action.refresh.search" broadcast instead runs GetCarTypeTask → pop.
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.CarXingBean;
import com.torterel.home.jinqiao.activity.bean.CarXingOneBean;
import com.torterel.home.jinqiao.activity.bean.ZhudaBean;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.common.IPullLoadMethod;
import com.torterel.home.jinqiao.activity.main.adapter.CarXingAdapter;
import com.torterel.home.jinqiao.activity.main.adapter.CarXingTitleAdapter;
import com.torterel.home.jinqiao.activity.main.adapter.ZhudaAdapter;
import com.torterel.home.jinqiao.activity.main.adapter.ZiYingRecyclerPriceAdapter;
import com.torterel.home.jinqiao.activity.main.fragment.LoveFragment;
import com.torterel.home.jinqiao.activity.main.fragment.NewShopFragment;
import com.torterel.home.jinqiao.activity.util.OnItemClickListener;
import com.torterel.home.jinqiao.activity.util.banner.Banner;
import com.torterel.home.jinqiao.activity.util.banner.GlideImageLoader;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HeaderViewPagerFragment;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.util.recyclerview.RecyclerSpace;
import com.torterel.home.jinqiao.util.ycdhl.CityAdapter;
import com.torterel.home.jinqiao.util.ycdhl.CityBean;
import com.torterel.home.jinqiao.util.ycdhl.DividerItemDecoration;
import com.torterel.home.jinqiao.util.ycdhl.IndexBar;
import com.torterel.home.jinqiao.util.ycdhl.OnRecyclerViewItemClickListener;
import com.torterel.home.jinqiao.util.ycdhl.TitleItemDecoration;
import com.torterel.home.jinqiao.view.NoScrollViewPager;
import com.lzy.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *
 *主页自营车源
 * */

public class ZiyingActivity extends BaseActivity implements OnRecyclerViewItemClickListener,IPullLoadMethod {

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.xiaoche_img)
    ImageView xiaoche_img;

    private TabLayout tabs=null;
    NoScrollViewPager viewpager;

    /**
     * popupWindow is shared by the brand panel (showPops) and the price panel (showPopPrice), so
     * calling either while the other is showing only dismisses the one that is open. popupWindow2
     * belongs to pop() and popupWindow3 to pop3().
     */
    PopupWindow popupWindow,popupWindow2,popupWindow3;
    int screenWidth=0;
    int screenHeight=0;
    List<String> titles;
    private ZhudaAdapter zhudaAdapter;
    /**
     * Raw brand rows from CarNameTask, read by key "Name", "BrandId" and "Logo" when mDatas is
     * built.
     */
    List<Map<String, String>> list;
    List<Map<String, String>> dataList;
    /**
     * Advert rows from GetPicTask; only the "ShowImg" value of each row is used, as a banner
     * image.
     */
    List<Map<String, String>> list_pic;
    /**
     * Filled by ZhuDaTask; the grid adapter reads it, and its rows give the Pid when a grid item
     * is clicked.
     */
    private ZhudaBean zhudaBean;
    /**
     * Filled by GetCarTypeTask and shown by pop() through CarXingTitleAdapter.
     */
    private CarXingBean carXingBean;
    /**
     * Filled by CarXingTask and shown by pop3() through CarXingAdapter.
     */
    private CarXingOneBean carXingOneBean;
    private HeaderViewPager scrollableLayout;
    EditText et_search;
    /**
     * Set from the clicked mDatas entry in onRecyclerViewItemClick; brandId is posted by
     * CarXingTask and brandName becomes the header of the pop3 panel.
     */
    String brandId;
    String brandName;

    /**
     * The list index becomes the "price" extra plus one, so "1万以下" is sent as "1" and "20万以上" as
     * "6"; the order must match what SearchActivity expects.
     */
    private String[] priceList = {"1万以下", "1-2万", "2-5万", "5-10万", "10-20万", "20万以上"};
    /**
     * Overwritten in onCreate by the "brand" extra, which is null when the extra is absent, so
     * every check goes through StringUtil.stringNotNull.
     */
    private String brand="";
    private String logo="";
    private String txtTitle="";
    /**
     * Set only by the "action.refresh.search" receiver and posted as modelId by GetCarTypeTask.
     */
    private String ModelId;

    LinearLayout linear;

    /**
     * On "action.refresh.search" it stores the "ModelId" extra before it starts GetCarTypeTask,
     * because that task reads the field; a successful result opens the pop() panel.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ModelId=intent.getStringExtra("ModelId");
            GetCarTypeTask getCarTypeTask=new GetCarTypeTask();
            getCarTypeTask.execute();
        }
    };

    /**
     * Fired by "action.refresh.search.finish": after a 1000 ms delay it dismisses the side panels
     * that exist, so whatever sent the broadcast is shown for a second before the panels close.
     */
    BroadcastReceiver finishReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 未打开或已关掉（置空）的面板跳过
                    if (popupWindow != null) popupWindow.dismiss();
                    if (popupWindow3 != null) popupWindow3.dismiss();
                    if (popupWindow2 != null) popupWindow2.dismiss();

                }
            },1000);
        }
    };

    /**
     * Rebuilt each time showPops opens the brand panel. mDatas stays null until CarNameTask
     * succeeds, so the adapter, decoration and index bar all share that one list.
     */
    private RecyclerView mRv;
    private List<CityBean> mDatas;
    private CityAdapter mAdapter;
    private LinearLayoutManager mManager;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private TitleItemDecoration mDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziying);
        // Must run before any bound view is touched; recyclerView is used a few lines below.
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt,"自营车源");
        // Both receivers are registered once here and unregistered in onDestroy, so the pair stays
        // balanced over the activity's life.
        IntentFilter filter=new IntentFilter("action.refresh.search");
        registerReceiver(receiver,filter);
        IntentFilter filter1 = new IntentFilter("action.refresh.search.finish");
        registerReceiver(finishReceiver,filter1);

        brand=getIntent().getStringExtra("brand");
        txtTitle=getIntent().getStringExtra("txt");


        // The launching intent must carry a "name" extra, since equals is called on it. "YZ"
        // switches the heading to 优质车源 and makes ZhuDaTask load the quality list; any other value
        // keeps the self-run list.
        if (getIntent().getStringExtra("name").equals("YZ")){
            setTextView(R.id.text_title,"优质车源");
            // With a brand, the "logo" extra is loaded into xiaoche_img and the "txt" extra labels
            // the car type; without one, the label is the generic 优质车.
            if (StringUtil.stringNotNull(brand)){
                glide(this,getIntent().getStringExtra("logo"),xiaoche_img,R.drawable.xiaoche);
                setTextView(R.id.text_carType,txtTitle);
            }else { setTextView(R.id.text_carType,"优质车");}

        }


        // Three columns for the ZhudaAdapter grid; ZhuDaTask asks for 6 rows, which fill two lines
        // of three when each row is one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new RecyclerSpace(
                this, 1, getResources().getColor(R.color.gray_split)));
        // Lets the enclosing HeaderViewPager handle scrolling instead of the grid taking the
        // gesture.
        recyclerView.setNestedScrollingEnabled(false);
        scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        et_search=(EditText) findViewById(R.id.et_search);
        linear=(LinearLayout) findViewById(R.id.linear);
        screenWidth= ToolUtil.getScreenWidth(this);
        screenHeight= ToolUtil.getScreenHeight(this);

        // The brand list has to arrive before showPops can show any brands; until then mDatas is
        // null.
        CarNameTask carNameTask=new CarNameTask();
        carNameTask.execute();

        setTab();


        // The listener fires for both key down and key up; returning false leaves the event to the
        // EditText's default handling.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下和抬起都会回调，只在按下时搜索
                if (keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN){
                    //关闭软键盘
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    search();

                }
                return false;
            }
        });

        ZhuDaTask zhuDaTask=new ZhuDaTask();
        zhuDaTask.execute();

        GetPicTask picTask=new GetPicTask();
        picTask.execute();

        SysConstant.chooseIndex=1;

    }

    /**
     * Trims the typed text and passes it as "keyword"; for example, "  SUV " is sent as "SUV". The
     * "ModelId" and "price" extras are "0", so only the keyword filters. Text that is empty after
     * trimming only shows a tip.
     */
    private void search() {
        if (!StringUtil.stringNotNull(et_search.getText().toString().trim())) {
            showTip("请输入关键字");
        } else {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("ModelId", "0");
            intent.putExtra("price", "0");
            intent.putExtra("keyword", et_search.getText().toString().trim());
            startActivity(intent);
        }
    }

    /**
     * 初始化数据
     */


    private void setTab() {

        tabs = (TabLayout)findViewById(R.id.tabs);
        viewpager = (NoScrollViewPager)findViewById(R.id.viewpager);
        titles = new ArrayList<>();
        final List<HeaderViewPagerFragment> fragments = new ArrayList<>();

        titles.add("猜你喜欢");
        titles.add("最新上架");

        fragments.add(new LoveFragment());
        fragments.add(new NewShopFragment());
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), titles, fragments);
        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
        tabs.setTabsFromPagerAdapter(adapter);
        // With two pages, a limit of 2 keeps both fragments alive while tabs switch.
        viewpager.setOffscreenPageLimit(2);

        // getTabAt(i) depends on setupWithViewPager having made one tab per adapter page, so this
        // loop must follow it.
        for (int i=0;i<fragments.size();i++){
            tabs.getTabAt(i).setCustomView(getTabView(i));

        }

        //创建拦截可滑动的布局
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));

        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
               scrollableLayout.setCurrentScrollableContainer(fragments.get(position));

            }});
        viewpager.setCurrentItem(0);


    }

    /**
     * Reads titles, so setTab must fill that list before it calls this method.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView txt_title = (TextView) view.findViewById(R.id.tab_text);
        txt_title.setText(titles.get(position));

        ImageView image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(R.drawable.tab_select);
        return view;
    }

    /**
     * Hands out the fragment instances created in setTab instead of building new ones, so the list
     * indexes are also the page positions.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        List<String> titles;
        List<HeaderViewPagerFragment> fragments;

        public MyAdapter(FragmentManager fm, List<String> titles, List<HeaderViewPagerFragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    /**
     * Leaves this screen by closing the activity.
     */
    public void toAllChannels(View view){
        finish();
    }

    /**
     * Toggles the brand panel. When it is showing, it is dismissed and the field is cleared.
     * Otherwise, including when it was closed by an outside touch, a new panel is inflated and
     * bound to mDatas.
     */
    public void showPops(View view) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            View popView = getLayoutInflater().inflate(R.layout.ziying_pop_view, null);

            mRv = (RecyclerView) popView.findViewById(R.id.rv);
            mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
            //设置adapter
            mAdapter = new CityAdapter(this, mDatas);
            mRv.setAdapter(mAdapter);
            //添加分割线
            mRv.addItemDecoration(mDecoration = new TitleItemDecoration(this, mDatas));
            mRv.addItemDecoration(new DividerItemDecoration(this, 1));
            mTvSideBarHint = (TextView) popView.findViewById(R.id.tvSideBarHint);
            mIndexBar = (IndexBar) popView.findViewById(R.id.indexBar);
            // The index bar shares the layout manager and data list with mRv, so tapping a letter
            // can scroll the list.
            mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                    .setNeedRealIndex(true)//设置需要真实的索引
                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                    .setmSourceDatas(mDatas);//设置数据；
            final LinearLayout linear_back=(LinearLayout) popView.findViewById(R.id.linear_back);

            popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Before API 24 the panel drops down from the toolbar, shifted 60 dp to the right.
            // From API 24 on it is placed with showAtLocation at x = 60 dp and a y taken from the
            // visible frame's top, which is the status bar height.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60), 0);
            } else {
                Rect rectangle= new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
// 获取状态栏高度
                int statusBarHeight = rectangle.top;
                popupWindow.showAtLocation(toolbar, Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60), ToolUtil.dip2px(this, statusBarHeight));

            }

            //设置背景半透明
            backgroundAlpha(0.5f);

            // Both the back row and the dismiss listener reset the window alpha to 1, so the
            // dimming set above is undone however the panel closes.
            linear_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    backgroundAlpha(1f);
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //关闭事件
                    backgroundAlpha(1f);
                }
            });

            // Brand clicks go to onRecyclerViewItemClick, which starts the car-type lookup.
            mAdapter.setOnRecyclerViewItemClickListener(this);


        }
    }

    /**
     * Toggles a full-width price grid under the clicked view. It reuses popupWindow, so a brand
     * panel that is open is closed instead.
     */
    public void showPopPrice(View view){
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            View popView = getLayoutInflater().inflate(R.layout.jiage_pop_view, null);
            RecyclerView recyclerPrice=(RecyclerView)popView.findViewById(R.id.recyclerPrice);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            recyclerPrice.setLayoutManager(gridLayoutManager);
            recyclerPrice.addItemDecoration(new GridSpacingItemDecoration(
                    3, 50, false));
            ZiYingRecyclerPriceAdapter ziYingRecyclerPriceAdapter = new ZiYingRecyclerPriceAdapter(this, priceList);
            recyclerPrice.setAdapter(ziYingRecyclerPriceAdapter);
            // Picking price cell i closes the panel and opens SearchActivity with "price" set to
            // i+1; for example, cell 2 (2-5万) sends "3".
            ziYingRecyclerPriceAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    popupWindow.dismiss();
                    Intent intent=new Intent(ZiyingActivity.this,SearchActivity.class);
                    intent.putExtra("ModelId","0");
                    intent.putExtra("price",(position+1)+"");
                    intent.putExtra("keyword","");
                    startActivity(intent);
                }
            });

            popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            popupWindow.showAsDropDown(view,0,0);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
    }


    /**
     * Same toggle and placement as showPops, but the side panel runs full height and lists
     * carXingBean, so GetCarTypeTask must have filled it.
     */
    public void pop(){

        if (null != popupWindow2 && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            popupWindow2 = null;
        } else {
            View popView = getLayoutInflater().inflate(R.layout.caexing_pop_view, null);
            final LinearLayout linear_back2=(LinearLayout) popView.findViewById(R.id.linear_back);
            RecyclerView recycler_chexing=(RecyclerView) popView.findViewById(R.id.recycler_chexing);

            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            recycler_chexing.setLayoutManager(linearLayoutManager);

            CarXingTitleAdapter carXingTitleAdapter=new CarXingTitleAdapter(this,carXingBean);
            recycler_chexing.setAdapter(carXingTitleAdapter);



            popupWindow2 = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow2.setAnimationStyle(R.style.AnimationRightFade);
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setOutsideTouchable(true);
            popupWindow2.setFocusable(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow2.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60), 0);
            } else {
                Rect rectangle= new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                // 获取状态栏高度
                int statusBarHeight = rectangle.top;
                popupWindow2.showAtLocation(toolbar, Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60), ToolUtil.dip2px(this, statusBarHeight));

            }

            //设置背景半透明
            backgroundAlpha(0.5f);

            linear_back2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow2.dismiss();
                }
            });
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //关闭事件
                }
            });

        }

    }

    /**
     * Shows the types of the brand chosen in the brand panel. brandName and carXingOneBean must
     * both be set, which CarXingTask does before it calls this.
     */
    public void pop3(){

        if (null != popupWindow3 && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            popupWindow3 = null;
        } else {
            View popView = getLayoutInflater().inflate(R.layout.carxing_pop_view, null);

            TextView child_name_text=(TextView) popView.findViewById(R.id.child_name_text);
            child_name_text.setText(brandName);

            final LinearLayout linear_back2=(LinearLayout) popView.findViewById(R.id.linear_back);

            RecyclerView recycler_chexing=(RecyclerView) popView.findViewById(R.id.recycler_chexing);

            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            recycler_chexing.setLayoutManager(linearLayoutManager);

            CarXingAdapter carXingAdapter=new CarXingAdapter(this,carXingOneBean);
            recycler_chexing.setAdapter(carXingAdapter);

            popupWindow3 = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow3.setAnimationStyle(R.style.AnimationRightFade);
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            popupWindow3.setOutsideTouchable(true);
            popupWindow3.setFocusable(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow3.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60), 0);
            } else {
                Rect rectangle= new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                // 获取状态栏高度
                int statusBarHeight = rectangle.top;
                popupWindow3.showAtLocation(toolbar, Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60), ToolUtil.dip2px(this, statusBarHeight));

            }

            //设置背景半透明
            backgroundAlpha(0.5f);

            linear_back2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow3.dismiss();
                }
            });
            popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //关闭事件
                }
            });

        }
    }





    /**
     * Dims the whole activity window: 0.5 sets alpha 0.5 and adds FLAG_DIM_BEHIND, while exactly 1
     * clears the flag. setAttributes applies the changed parameters.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * The position indexes mDatas because CityAdapter was built from that same list. The picked
     * brand's id and name are stored before CarXingTask runs, since the task reads brandId.
     */
    @Override
    public void onRecyclerViewItemClick(View view, int position) {

        brandId=mDatas.get(position).getBrandId();
        brandName=mDatas.get(position).getName();
        CarXingTask carXingTask=new CarXingTask();
        carXingTask.execute();


    }




    @Override
    protected void onDestroy() {

        // Undoes both registrations from onCreate before the activity is torn down.
        unregisterReceiver(receiver);
        unregisterReceiver(finishReceiver);

        super.onDestroy();
    }


    /**
     * Loads the car grid. A "name" of "YZ" posts to CarDealer/GetQualityList, with brand added
     * only when one is set. Any other value posts mark=2 to Products/GetSelfList. Both requests
     * ask for 6 rows.
     */
    class ZhuDaTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();

            map.put("row", "6");

            String json;

            if (getIntent().getStringExtra("name").equals("YZ")){
                if (StringUtil.stringNotNull(brand)){
                    map.put("brand", brand);
                }
                json = HttpUtil.doPost(ZiyingActivity.this, "CarDealer/GetQualityList", map);
            }else {
                map.put("mark", "2");
                 json = HttpUtil.doPost(ZiyingActivity.this, "Products/GetSelfList", map);
            }

            // A failed response returns the server message, which onPostExecute shows as a tip;
            // zhudaBean is parsed only on success.
            ActionResult result = ToolUtil.parseResultForPage(json);
            if (result.isSuccess()) {

                try {
                    Gson gson = new Gson();
                    // If Gson fails, the failure below is returned instead of "success".
                    zhudaBean = gson.fromJson(json, ZhudaBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "获取车源信息失败";

                }
                // "success" is the marker onPostExecute looks for; every other return value is an
                // error text for the user.
                return "success";
            } else {
                return result.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // A new adapter is made on each success, and the click handler reads zhudaBean at
                // click time to get the row's Pid.
                zhudaAdapter = new ZhudaAdapter(zhudaBean,ZiyingActivity.this);
                recyclerView.setAdapter(zhudaAdapter);

                zhudaAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent=new Intent(ZiyingActivity.this,CarDetailsActivity.class);
                        intent.putExtra("Pid",zhudaBean.getRows().get(position).getPid());
                        startActivity(intent);

                    }
                });


            } else {
                showTip(result);
            }
        }
    }


    /**
     * Fetches all brands with no parameters, using parseResult rather than the paged parser the
     * other tasks use.
     */
    class CarNameTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();

            String json = HttpUtil.doPost(ZiyingActivity.this, "Products/GetBrandList", map);

            ActionResult result = ToolUtil.parseResult(json);

            // The list is stored before the success check; onPostExecute reads it only on
            // "success".
            list = result.getResultList();

            if (result.isSuccess()) {
                return "success";
            } else {
                return result.getMessage();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // Turns each brand row into a CityBean, with Name copied into both city and name.
                // The order is kept, so list index i is mDatas index i, which the click handler
                // relies on.
                mDatas = new ArrayList<>();
                for (int i=0;i<list.size();i++){
                    CityBean cityBean=new CityBean();
                    cityBean.setCity(list.get(i).get("Name"));
                    cityBean.setBrandId(list.get(i).get("BrandId"));
                    cityBean.setLogo(list.get(i).get("Logo"));
                    cityBean.setName(list.get(i).get("Name"));

                    mDatas.add(cityBean);

                }


            } else {
                showTip(result);
            }
        }
    }

    /**
     * Loads the types of one brand: brandId comes from the click, modelId is "0", and row 100000
     * asks for them all on page 1. Any exception, Gson parsing included, returns "json解析错误" in
     * place of a server message.
     */
    class CarXingTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            try {
                Map<String, String> map = new HashMap<>();

                map.put("brandId",brandId);
                map.put("modelId", "0");
                map.put("page", "1");
                map.put("row","100000");

                String json = HttpUtil.doPost(ZiyingActivity.this, "Products/GetProductType", map);

                ActionResult result = ToolUtil.parseResultForPage(json);

                Gson gson = new Gson();
                // Parsed before the success check, so on a failure carXingOneBean may hold
                // whatever the failure response maps to; pop3 runs only on "success".
                carXingOneBean = gson.fromJson(json, CarXingOneBean.class);

                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "json解析错误";

            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                pop3();
            } else {
                showTip(result);
            }
        }
    }

    /**
     * The reverse lookup of CarXingTask: brandId is "0" and modelId comes from the broadcast
     * extra. On success it fills carXingBean and opens pop().
     */
    class GetCarTypeTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            try {
                Map<String, String> map = new HashMap<>();

                map.put("brandId","0");
                map.put("modelId", ModelId);
                map.put("page", "1");
                map.put("row","100000");

                String json = HttpUtil.doPost(ZiyingActivity.this, "Products/GetProductType", map);

                ActionResult result = ToolUtil.parseResultForPage(json);

                Gson gson = new Gson();
                carXingBean = gson.fromJson(json, CarXingBean.class);

                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "json解析错误";

            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("success")) {
                pop();
            } else {
                showTip(result);
            }
        }
    }


    /**
     * Fetches adverts with mark=4 for the header banner.
     */
    class GetPicTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();

            map.put("mark","4");

            String json = HttpUtil.doPost(ZiyingActivity.this, "Products/Adverts", map);

            ActionResult result = ToolUtil.parseResultForPage(json);

            list_pic = result.getResultList();

            if (result.isSuccess()) {
                return "success";
            } else {
                return result.getMessage();
            }


        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Collects each row's "ShowImg" in server order as the banner image list; with no
            // rows, the banner starts with an empty list.
            if (result.equals("success")) {
                List<String> list=new ArrayList<>();
                for (int i=0;i<list_pic.size();i++){
                    list.add(list_pic.get(i).get("ShowImg"));
                }
                banner.setImages(list)
                        .setImageLoader(new GlideImageLoader())
                        .start();

            } else {
                showTip(result);
            }
        }
    }
}
