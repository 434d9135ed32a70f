/*
 * Collects a car-search request on one form and posts it to the FindTheCar/AddFindTheCar endpoint.
 * Choosing the vehicle is a chain: the brand list loaded at start fills a popup, and a brand tap
 * fetches that brand's series into a second popup. An action.refresh.task.fabu.er broadcast
 * carrying a series id then fetches its types into a third popup, and an action.refresh.task.fabu
 * broadcast writes the combined name and closes all popups. Colours come from two chained fetches,
 * the plate city from a picker built from a bundled city.json asset, and the other requirements
 * from fixed option dialogs whose 1-based positions are submitted. Submit starts the upload only
 * once every required field has text and the agreement box is ticked.
 */
package com.torterel.home.jinqiao.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.main.adapter.CarXingAdapter;
import com.torterel.home.jinqiao.activity.main.adapter.CarXingTitleAdapter;
import com.torterel.home.jinqiao.activity.util.ListCityActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.util.picker.OptionsPickerView;
import com.torterel.home.jinqiao.util.ycdhl.CityAdapter;
import com.torterel.home.jinqiao.util.ycdhl.CityBean;
import com.torterel.home.jinqiao.util.ycdhl.DividerItemDecoration;
import com.torterel.home.jinqiao.util.ycdhl.IndexBar;
import com.torterel.home.jinqiao.util.ycdhl.OnRecyclerViewItemClickListener;
import com.torterel.home.jinqiao.util.ycdhl.TitleItemDecoration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布寻车信息
 */
public class XuncheActivity extends BaseActivity implements OnRecyclerViewItemClickListener{
    @BindView(R.id.wai_nei)
    TextView waiNei;
    @BindView(R.id.dingjin)
    EditText dingjin;
    @BindView(R.id.paiAddress)
    TextView paiAddress;
    @BindView(R.id.tiche_time)
    TextView ticheTime;
    @BindView(R.id.xunche_youxiaoqi)
    TextView xuncheYouxiaoqi;
    @BindView(R.id.car_status)
    TextView carStatus;
    @BindView(R.id.hegezheng)
    TextView hegezheng;
    @BindView(R.id.shouxu)
    TextView shouxu;
    @BindView(R.id.piaozhong)
    TextView piaozhong;
    @BindView(R.id.dianpiao)
    TextView dianpiao;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.carInfo)
    TextView carInfo;
    /**
     * Agreement checkbox; Submit refuses to post until it is ticked.
     */
    @BindView(R.id.cb_xunche)
    CheckBox cb_xunche;



    /**
     * Option lists for the requirement dialogs. Each chooser stores which+1 into its matching
     * index field, so the server gets the 1-based position; for example, picking the second entry
     * of dianche sends ShopTicket=2.
     */
    String[] dianche = new String[]{"店车店票", "汽贸车店票", "汽贸车汽贸票", "不限"};
    String[] piao = new String[]{"普票", "增票", "不限"};
    String[] hege = new String[]{"下定金后立即需要", "提车后需要"};
    String[] shou = new String[]{"手续随车", "手续3-7天", "手续15天内", "手续15天以上","不限"};
    String[] status = new String[]{"现车", "期货", "不限"};
    String[] youxiao = new String[]{"6小时", "12小时", "1天", "3天", "7天"};
    String[] items = new String[]{"1-3天", "3-7天", "7-15天", "不限"};
    /**
     * Names from the colour list that WaiOrNeiTask fetched most recently. The list is rebuilt on
     * each fetch, so it holds exterior names during the first dialog and interior names during the
     * second.
     */
    String[] item_wai;


    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    /**
     * list holds the raw brand rows from CarNameTask; list_wainei holds the colour rows from the
     * latest WaiOrNeiTask.
     */
    List<Map<String, String>> list, list_wainei;
    /**
     * Brand, type and series popups, in that order. Each one toggles on repeated calls, and
     * receiver dismisses all three once a type is chosen.
     */
    PopupWindow popupWindow, popupWindow2,popupWindow3;

    private RecyclerView mRv;
    private TextView mTvSideBarHint;
    private LinearLayoutManager mManager;
    private TitleItemDecoration mDecoration;
    private IndexBar mIndexBar;
    private CityAdapter mAdapter;
    /**
     * Brand entries built in CarNameTask.onPostExecute. The same list is handed to the adapter,
     * the title decoration and the index bar, and onRecyclerViewItemClick reads it by position.
     */
    private List<CityBean> mDatas;
    private CarXingBean carXingBean;
    private CarXingOneBean carXingOneBean;
    /**
     * modelId is the final type id from receiver and is sent as BrandTypeId. modelIdOne is the
     * series id from seriesReceiver; it drives the type query and is sent as mBrandModelID.
     */
    private String modelId,modelIdOne;
    private JSONObject mJsonObj;
    /**
     * Set once the brand list has loaded; until then toCarInfo shows only a waiting tip.
     */
    private boolean isMdata = false;
    private OptionsPickerView<String> mOpv;
    /**
     * Parallel picker data from city.json: mListCity.get(i) holds the cities of province i, and
     * mListArea.get(i).get(j) holds the areas of city j in that province.
     */
    private ArrayList<String> mListProvince = new ArrayList<>();
    private ArrayList<ArrayList<String>> mListCity = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mListArea = new ArrayList<>();
    /**
     * wai and nei hold the chosen exterior and interior names. brandName, xhNameOne and brandId
     * track the brand and series along the vehicle chain and feed both the carInfo text and the
     * submit map.
     */
    String nei, wai,brandName,xhNameOne,brandId;
    /**
     * Records which colour list the running WaiOrNeiTask asked for; onPostExecute reads it to
     * decide between the exterior and the interior dialog.
     */
    private String colorType;
    /**
     * 1-based positions of the chosen option in each list, sent as they are on submit; each stays
     * 0 until its dialog is used.
     */
    int ShopTicketIndex,TicketIndex,CertificateIndex,ProcedureIndex,CarStateIndex,IndateFindIndex,DeliveryTimeIndex;
    /**
     * Last step of the vehicle chain. It closes all three popups, writes brand, series and the
     * broadcast's type name into carInfo, and keeps the type id for submit.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            popupWindow.dismiss();
            popupWindow2.dismiss();
            popupWindow3.dismiss();
            // Parts are separated by single spaces, so brand A, series B and type C give "A B C".
            setTextView(R.id.carInfo,brandName+" "+xhNameOne+" "+intent.getStringExtra("xhName"));
            modelId=intent.getStringExtra("xhModelId");

        }

    };

    /**
     * Middle step of the vehicle chain. It stores the chosen series id and name, then fetches the
     * series' types, which GetCarTypeTask shows through pop().
     */
    BroadcastReceiver seriesReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            modelIdOne=intent.getStringExtra("xhModelIdOne");
            xhNameOne=intent.getStringExtra("xhNameOne");
            GetCarTypeTask getCarTypeTask=new GetCarTypeTask();
            getCarTypeTask.execute();
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xunche);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "发起寻车");
        // Both receivers stay registered from here until onDestroy, which unregisters them.
        IntentFilter filter = new IntentFilter(
                "action.refresh.task.fabu");
        this.registerReceiver(receiver, filter);
        IntentFilter filter1 = new IntentFilter(
                "action.refresh.task.fabu.er");
        this.registerReceiver(seriesReceiver, filter1);
        // The brand list loads in the background; isMdata keeps the brand popup closed until it
        // finishes.
        CarNameTask carNameTask = new CarNameTask();
        carNameTask.execute();

        SysConstant.chooseIndex=3;
        // Gives a numeric keyboard with a decimal point; the watcher below enforces at most two
        // decimals.
        dingjin.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

        dingjin.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor is read before any edit, so the character just typed, which sits
                // before the cursor, can be removed.
                selectionStart = dingjin.getSelectionStart();
                selectionEnd = dingjin.getSelectionEnd();
                if (StringUtil.stringNotNull(dingjin.getText().toString())){
                    // Rejects text with more than two decimals or no leading digit, such as
                    // "12.345" or ".5"; "12." passes because the decimal part may be empty.
                    if(!isOnlyPointNumber(dingjin.getText().toString())){
                        showTip("您输入的数字应为保留小数点后两位");
                        // 光标在开头时前面没有可删的字符
                        if (selectionStart > 0) {
                            // Drops the character before the cursor plus any selection. Typing 5
                            // after "12.34" leaves the cursor at 6, and delete(5, 6) restores
                            // "12.34". setText re-enters this watcher with the shortened text.
                            s.delete(selectionStart - 1, selectionEnd);
                            dingjin.setText(s);
                        }
                    }
                }
            }
        });

        // Order matters: initJsonData parses the asset into mJsonObj, and initJsonDatas reads that
        // tree into the lists and releases it before the picker is given the filled lists.
        initJsonData();
        initJsonDatas();

        mOpv = new OptionsPickerView<String>(XuncheActivity.this, 0);
        mOpv.setTitle("选择城市");
        mOpv.setPicker(mListProvince, mListCity, mListArea, true);
        mOpv.setCyclic(false, false, false);
        // The picker starts on the first entry of each level.
        mOpv.setSelectOptions(0, 0, 0);
        mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only province and city are shown, joined by two spaces; the area index options3
                // is ignored.
                String tx = mListProvince.get(options1) + "  " + mListCity.get(options1).get(option2);
              setTextView(R.id.paiAddress,tx);
            }
        });

    }

    /**
     * Each chooser below shows its option array in a list dialog and stores which+1 alongside the
     * label, so row 0 becomes index 1.
     */
    public void toDianPiao(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(XuncheActivity.this);
        builder.setTitle("请选择店车店票要求");
        builder.setItems(dianche, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ShopTicketIndex=which+1;
                setTextView(R.id.dianpiao,dianche[which]);
            }
        });
        builder.show();

    }

    public void toPiaozhong(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(XuncheActivity.this);
        builder.setTitle("请选择票种要求");
        builder.setItems(piao, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TicketIndex=which+1;
                setTextView(R.id.piaozhong,piao[which]);
            }
        });
        builder.show();
    }

    public void toHegezheng(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(XuncheActivity.this);
        builder.setTitle("请选择合格证扫描件");
        builder.setItems(hege, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CertificateIndex=which+1;
              setTextView(R.id.hegezheng,hege[which]);
            }
        });
        builder.show();
    }
    public void toShouxu(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(XuncheActivity.this);
        builder.setTitle("请选择手续");
        builder.setItems(shou, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ProcedureIndex=which+1;
              setTextView(R.id.shouxu,shou[which]);
            }
        });
        builder.show();
    }

    public void toCarStatus(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(XuncheActivity.this);
        builder.setTitle("请选择车辆状态");
        builder.setItems(status, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CarStateIndex=which+1;
                setTextView(R.id.car_status,status[which]);
            }
        });
        builder.show();
    }

    public void toYouxiaoqi(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(XuncheActivity.this);
        builder.setTitle("请选择寻车有效期");
        builder.setItems(youxiao, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // For example, picking the third validity entry (which 2) stores IndateFindIndex
                // 3.
                IndateFindIndex=which+1;
             setTextView(R.id.xunche_youxiaoqi,youxiao[which]);
            }
        });
        builder.show();
    }



    public void toTicheTime(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(XuncheActivity.this);
        builder.setTitle("请选择提车时间");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeliveryTimeIndex=which+1;
             setTextView(R.id.tiche_time,items[which]);
            }
        });
        builder.show();
    }

    /**
     * Opens the province/city picker built in onCreate; the picker's listener writes paiAddress.
     */
    public void toPaiAddress(View v) {
        mOpv.show();
    }

    /**
     * Matches the whole string, so "1.2.3" and "-1" fail while "100", "0.5" and "3." pass. The
     * method is static and serves the deposit watcher.
     */
    public static boolean isOnlyPointNumber(String number){
        // 整数部分至少一位，小数点后最多两位
        String regex = "^\\d+\\.?\\d{0,2}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }
    /**
     * Starts the colour chain with type "1"; picking an exterior then starts the "2" fetch for
     * interiors.
     */
    public void toWaiOrNei(View v) {
        WaiOrNeiTask waiOrNeiTask = new WaiOrNeiTask();
        waiOrNeiTask.execute("1");
    }

    /**
     * Toggles the brand popup. A tap while it shows closes and drops it; otherwise the popup,
     * adapter, decorations and index bar are rebuilt from mDatas each time.
     */
    public void toCarInfo(View view){

        if (isMdata) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                View popView;

                popView = getLayoutInflater().inflate(
                        R.layout.ziying_pop_view, null);
                mRv = (RecyclerView) popView.findViewById(R.id.rv);
                mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
                mRv.setAdapter(mAdapter = new CityAdapter(this, mDatas));
                mRv.addItemDecoration(mDecoration = new TitleItemDecoration(
                        this, mDatas));
                mRv.addItemDecoration(new DividerItemDecoration(this,
                        1));
                mTvSideBarHint = (TextView) popView.findViewById(R.id.tvSideBarHint);
                mIndexBar = (IndexBar) popView.findViewById(R.id.indexBar);
                mIndexBar
                        .setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                        .setNeedRealIndex(true)//设置需要真实的索引
                        .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                        .setmSourceDatas(mDatas);//设置数据
                LinearLayout linear_back = (LinearLayout)popView.
                        findViewById(R.id.linear_back);



                // Full width and content height. The empty background, together with
                // outside-touchable and focusable, lets a touch outside the popup close it.
                popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.AnimationRightFade);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // Before Android N the popup drops down under the toolbar, shifted 60dp to the
                // right. From N on it is placed at that x and at a y taken from the visible
                // frame's top, passed through dip2px.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    popupWindow.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60),
                            0);
                } else {
                    Rect rectangle = new Rect();
                    // 取得状态栏高度
                    this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                    popupWindow.showAtLocation(toolbar,
                            Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60), ToolUtil.dip2px(this, rectangle.top));
                }

                linear_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });


                // Brand taps go to onRecyclerViewItemClick, which starts the series fetch.
                mAdapter.setOnRecyclerViewItemClickListener(this);
            }

        }else {
            showTip("正在加载车辆数据请稍后...");
        }




    }

    /**
     * Checks the required fields in form order and stops at the first empty one with that field's
     * tip; remark is optional. Only after all checks pass is the upload started behind a wait
     * dialog tied to the task.
     */
    public void Submit(View v){
        if (!StringUtil.stringNotNull(carInfo.getText().toString())) {
            showTip("请选择车辆信息");
            return;
        }
        if (!StringUtil.stringNotNull(waiNei.getText().toString())) {
            showTip("请选择外观/内饰");
            return;
        }
        if (!StringUtil.stringNotNull(dingjin.getText().toString())) {
            showTip("请输入定金");
            return;
        }
        if (!StringUtil.stringNotNull(paiAddress.getText().toString())) {
            showTip("请选择上牌地点");
            return;
        }
        if (!StringUtil.stringNotNull(ticheTime.getText().toString())) {
            showTip("请选择提车时间");
            return;
        }
        if (!StringUtil.stringNotNull(xuncheYouxiaoqi.getText().toString())) {
            showTip("请选择寻车有效期");
            return;
        }
        if (!StringUtil.stringNotNull(carStatus.getText().toString())) {
            showTip("请选择车辆状态");
            return;
        }
        if (!StringUtil.stringNotNull(shouxu.getText().toString())) {
            showTip("请选择手续");
            return;
        }
        if (!StringUtil.stringNotNull(hegezheng.getText().toString())) {
            showTip("请选择合格证扫描件");
            return;
        }
        if (!StringUtil.stringNotNull(piaozhong.getText().toString())) {
            showTip("请选择票种");
            return;
        }
        if (!StringUtil.stringNotNull(dianpiao.getText().toString())) {
            showTip("请选择店车店票要求");
            return;
        }
        if (!cb_xunche.isChecked()) {
            showTip("请阅读寻车交易协议");
            return;
        }


        SubmitTask submitTask = new SubmitTask();
        // The wait dialog is shown before execute and closed by SubmitTask.onPostExecute.
        showWaitTranslate("正在发布寻车信息...", submitTask);
        submitTask.execute();




    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {
      // position indexes mDatas directly, so the adapter must be showing that same list.
      brandId = mDatas.get(position).getBrandId();
        brandName=mDatas.get(position).getName();
       CarXingTask carXingTask = new CarXingTask();
        carXingTask.execute();

    }

    /**
     * Type popup for the series delivered to seriesReceiver, filled from carXingBean, which
     * GetCarTypeTask sets just before calling this. It toggles like toCarInfo but covers the full
     * height.
     */
    public void pop() {
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            popupWindow2 = null;
        } else {
            View popView;

            popView = getLayoutInflater().inflate(
                    R.layout.caexing_pop_view, null);
            TextView child_name_text=(TextView)popView.findViewById(R.id.child_name_text);
            // The header shows the brand name, not the series name.
            child_name_text.setText(brandName);
            LinearLayout linear_back2 = (LinearLayout) popView.
                    findViewById(R.id.linear_back);
            RecyclerView recycler_chexing = (RecyclerView) popView.
                    findViewById(R.id.recycler_chexing);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycler_chexing.setLayoutManager(linearLayoutManager);
           CarXingTitleAdapter carXingAdapter =
                    new CarXingTitleAdapter(this, carXingBean);
            recycler_chexing.setAdapter(carXingAdapter);


            popupWindow2 = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow2.setAnimationStyle(R.style.AnimationRightFade);
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setOutsideTouchable(true);
            popupWindow2.setFocusable(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow2.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60),
                        0);
            } else {
                Rect rectangle = new Rect();
                // 取得状态栏高度
                this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                popupWindow2.showAtLocation(toolbar,
                        Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60), ToolUtil.dip2px(this, rectangle.top));
            }

            linear_back2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow2.dismiss();
                }
            });

        }

    }


    /**
     * Third popup: series list for the chosen brand, from carXingOneBean. Tapping an entry fires
     * seriesReceiver.
     */
    public void pop3() {
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            popupWindow3 = null;
        } else {
            View popView;

            popView = getLayoutInflater().inflate(
                    R.layout.carxing_pop_view, null);
            TextView child_name_text=(TextView)popView.findViewById(R.id.child_name_text);
            child_name_text.setText(brandName);
            LinearLayout linear_back2 = (LinearLayout) popView.
                    findViewById(R.id.linear_back);
            RecyclerView recycler_chexing = (RecyclerView) popView.
                    findViewById(R.id.recycler_chexing);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycler_chexing.setLayoutManager(linearLayoutManager);
            // carXingOneBean was filled by CarXingTask for the current brandId just before this
            // call.
            CarXingAdapter carXingAdapter =new CarXingAdapter(this, carXingOneBean);
            recycler_chexing.setAdapter(carXingAdapter);



            popupWindow3 = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow3.setAnimationStyle(R.style.AnimationRightFade);
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            popupWindow3.setOutsideTouchable(true);
            popupWindow3.setFocusable(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow3.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60),
                        0);
            } else {
                Rect rectangle = new Rect();
                // 取得状态栏高度
                this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                popupWindow3.showAtLocation(toolbar,
                        Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60), ToolUtil.dip2px(this, rectangle.top));
            }

            linear_back2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow3.dismiss();
                }
            });

            popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });

        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a city picked in ListCityActivity is applied; other result codes leave paiAddress
        // unchanged.
        if (resultCode == ListCityActivity.LIST_CITY_OK) {
            setTextView(R.id.paiAddress,data.getStringExtra("city"));
        }
    }

    /**
     * Reads city.json from assets in one read sized by available(), decodes it as UTF-8 and parses
     * it. On an IO or JSON error the stack trace is printed and mJsonObj is not assigned.
     */
    private void initJsonData() {
        StringBuffer sb = new StringBuffer();
        try {
            InputStream is = getAssets().open("city.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            sb.append(new String(buffer, "utf-8"));
            is.close();
            mJsonObj = new JSONObject(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {citylist:[{name, city:[{name, area:[...]}]}]} and flattens it into the three
     * parallel lists. A JSON error stops the loop, and provinces completed before it stay in the
     * lists.
     */
    private void initJsonDatas() {
        try {
            JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                String province = jsonP.getString("name");
                ArrayList<String> options2Items_01 = new ArrayList<>();
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
                JSONArray jsonCs = jsonP.getJSONArray("city");
                for (int j = 0; j < jsonCs.length(); j++) {
                    JSONObject jsonC = jsonCs.getJSONObject(j);

                    String city = jsonC.getString("name");
                    options2Items_01.add(city);

                    ArrayList<String> options3Items_01_01 = new ArrayList<>();
                    JSONArray jsonAs = jsonC.getJSONArray("area");
                    for (int k = 0; k < jsonAs.length(); k++) {
                        options3Items_01_01.add(jsonAs.getString(k));
                    }
                    options3Items_01.add(options3Items_01_01);
                }
                // Province, cities and areas are added together, so index i lines up across all
                // three lists.
                mListProvince.add(province);
                mListCity.add(options2Items_01);
                mListArea.add(options3Items_01);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drops the parsed tree once the lists are built.
        mJsonObj = null;
    }


    @Override
    protected void onDestroy() {

        // Both receivers registered in onCreate are removed before the base teardown.
        this.unregisterReceiver(receiver);

        unregisterReceiver(seriesReceiver);

        super.onDestroy();
    }

    /**
     * Posts the form. It returns "success" when the server accepts it and the server's message
     * otherwise; any exception becomes a fixed failure text.
     */
    class SubmitTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            try {

                // Text fields are sent as shown and option choices as their 1-based indexes; the
                // brand, series and type ids come from the vehicle chain.
                Map<String, String> map = new HashMap<String, String>();
                map.put("CarInfor", carInfo.getText().toString());
                map.put("Guise", waiNei.getText().toString() );
                map.put("DownPayment", dingjin.getText().toString());
                map.put("Place", paiAddress.getText().toString());
                map.put("DeliveryTime", DeliveryTimeIndex+"");
                map.put("IndateFind", IndateFindIndex+"");
                map.put("CarState", CarStateIndex+"");
                map.put("Procedure", ProcedureIndex+"");
                map.put("Certificate", CertificateIndex+"");
                map.put("Ticket", TicketIndex+"");
                map.put("ShopTicket", ShopTicketIndex+"");
                map.put("Remark",remark.getText().toString().trim());
                map.put("mBrandID",brandId);
                map.put("mBrandModelID",modelIdOne);
                map.put("BrandTypeId",modelId);


               String jsonData = HttpUtil.doPost(XuncheActivity.this, "FindTheCar/AddFindTheCar", map);
                ActionResult result = ToolUtil.parseResult(jsonData);

                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "发布寻车信息失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("寻车信息发布成功");
                // Announces the new request through the xunche.success broadcast, then closes the
                // screen.
                Intent intent = new Intent("xunche.success");
                sendBroadcast(intent);
                XuncheActivity.this.finish();
            } else {
                showTip(result);
            }
        }

    }

    /**
     * Fetches the types of the series in modelIdOne, with brandId "0" and a single page of up to
     * 100000 rows. The same JSON is parsed twice: once for the status and once into carXingBean.
     */
    class GetCarTypeTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("brandId", "0");
                map.put("modelId", modelIdOne);
                map.put("page", "1");
                map.put("row", "100000");


                String jsonData = HttpUtil.doPost(XuncheActivity.this, "Products/GetProductType", map);
                ActionResult result = ToolUtil.parseResultForPage(jsonData);
                Gson gson = new Gson();
                carXingBean = gson.fromJson(jsonData, CarXingBean.class);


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
                // The type popup opens only when the fetch succeeded; otherwise the message is
                // shown.
                pop();
            } else {
                showTip(result);
            }
        }

    }

    /**
     * Series query for brandId with modelId "0", mirroring GetCarTypeTask. The body is parsed for
     * the status and into carXingOneBean, which pop3 reads.
     */
    class CarXingTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("brandId", brandId);
            map.put("modelId", "0");
            map.put("page", "1");
            map.put("row", "100000");


            String jsonData = HttpUtil.doPost(XuncheActivity.this, "Products/GetProductType", map);
            ActionResult result = ToolUtil.parseResultForPage(jsonData);
            Gson gson = new Gson();
            carXingOneBean = gson.fromJson(jsonData, CarXingOneBean.class);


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
                pop3();
            } else {
                showTip(result);
            }
        }

    }

    /**
     * Requests the full brand list with an empty parameter map and keeps the result rows in list
     * for onPostExecute.
     */
    class CarNameTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            Map<String, String> map = new HashMap<String, String>();

            String jsonData = HttpUtil.doPost(XuncheActivity.this, "Products/GetBrandList", map);

            ActionResult result = ToolUtil.parseResult(jsonData);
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
                // Each row's Name fills both city and name of its CityBean. mDatas is replaced
                // rather than appended to, and isMdata is set only after it is complete.
                mDatas = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    CityBean cityBean = new CityBean();
                    cityBean.setCity(list.get(i).get("Name"));
                    cityBean.setBrandId(list.get(i).get("BrandId"));
                    cityBean.setLogo(list.get(i).get("Logo"));
                    cityBean.setName(list.get(i).get("Name"));

                    mDatas.add(cityBean);
                }
                isMdata = true;

            } else {
                showTip(result);
            }
        }
    }

    /**
     * Runs twice per colour choice: params[0] "1" fetches exteriors and "2" fetches interiors.
     * colorType remembers which, so onPostExecute can choose the dialog.
     */
    class WaiOrNeiTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {

            try {
                Map<String, String> map = new HashMap<String, String>();

                colorType = params[0];

                map.put("ColorType", params[0]);

                String jsonData = HttpUtil.doPost(XuncheActivity.this, "CarSource/GetGuiseColor", map);
                ActionResult result = ToolUtil.parseResult(jsonData);
                list_wainei = result.getResultList();


                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "获取外观/内饰参数失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // item_wai is rebuilt from each row's F_ItemName, replacing the previous list.
                item_wai = new String[list_wainei.size()];
                for (int i = 0; i < list_wainei.size(); i++) {
                    item_wai[i] = list_wainei.get(i).get("F_ItemName");
                }
                if (colorType.equals("1")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(XuncheActivity.this);
                    builder.setTitle("请选择外观");

                    builder.setItems(item_wai, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Keeps the exterior and chains the interior fetch; the wai_nei field
                            // is not written yet.
                            wai = item_wai[which];
                            WaiOrNeiTask waiOrNeiTask = new WaiOrNeiTask();
                            waiOrNeiTask.execute("2");
                        }
                    });
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(XuncheActivity.this);
                    builder.setTitle("请选择内饰");

                    builder.setItems(item_wai, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            nei = item_wai[which];
                           // The field is set only now, as exterior/interior; exterior A and
                           // interior B give "A/B".
                           setTextView(R.id.wai_nei,wai + "/" + nei);

                        }
                    });
                    builder.show();
                }

            } else {
                showTip(result);
            }
        }
    }

}
