/*
 * Collects the fields of a used-car listing and publishes it to the server. Make, series and model
 * are picked one after another. CarNameTask fills the brand popup when the screen opens. A brand
 * tap runs CarXingTask and pop3. Two broadcasts then carry the series choice (to GetCarTypeTask
 * and pop) and the model choice (to GetZhidaojiaTask). Colours come from two chained WaiOrNeiTask
 * dialogs. Dates come from a shared picker steered by timeView. toFabu checks every required field
 * before SubmitErshouInfoTask posts the form, then uploads the container's images and the grid's
 * videos under the id the server returns.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.CarXingBean;
import com.torterel.home.jinqiao.activity.bean.CarXingOneBean;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.jinrong.adapter.RecyclerViewFragment;
import com.torterel.home.jinqiao.activity.main.adapter.CarXingAdapter;
import com.torterel.home.jinqiao.activity.main.adapter.CarXingTitleAdapter;
import com.torterel.home.jinqiao.activity.util.ListCityActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.util.picker.TimePickerView;
import com.torterel.home.jinqiao.util.video.FullyGridLayoutManager;
import com.torterel.home.jinqiao.util.video.GridImageAdapter;
import com.torterel.home.jinqiao.util.ycdhl.CityAdapter;
import com.torterel.home.jinqiao.util.ycdhl.CityBean;
import com.torterel.home.jinqiao.util.ycdhl.DividerItemDecoration;
import com.torterel.home.jinqiao.util.ycdhl.IndexBar;
import com.torterel.home.jinqiao.util.ycdhl.OnRecyclerViewItemClickListener;
import com.torterel.home.jinqiao.util.ycdhl.TitleItemDecoration;
import com.torterel.home.jinqiao.view.ImageContainer;
import com.torterel.home.jinqiao.view.MenuBottomPopView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金融 发布二手车源页
 */
public class OldReleaseActivity extends BaseActivity implements OnRecyclerViewItemClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.imageContainer)
    ImageContainer imageContainer;
    @BindView(R.id.main_view)
    ScrollView mainView;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    /**
     * Shows the combined "brand series model" text set when a model is picked; toFabu only checks
     * that it is non-empty, and the same text is sent as CarInfor.
     */
    @BindView(R.id.carPinpai)
    TextView carPinpai;
    @BindView(R.id.buy_address)
    TextView buy_address;
    @BindView(R.id.jutiXinghao)
    EditText jutiXinghao;
    @BindView(R.id.buyCar_time)
    TextView buyCar_time;
    @BindView(R.id.shangpai_time)
    TextView shangpai_time;
    @BindView(R.id.qiwangPrice)
    EditText qiwangPrice;
    /**
     * Optional: when left empty, SubmitErshouInfoTask sends TransferNum as "0".
     */
    @BindView(R.id.guohu_cishu)
    EditText guohu_cishu;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.licheng)
    EditText licheng;
    /**
     * Together with qihuo this chooses the Transfer value sent on submit: "0" when this button is
     * checked, "1" otherwise (including when neither is checked).
     */
    @BindView(R.id.xianhuo)
    RadioButton xianhuo;
    @BindView(R.id.qihuo)
    RadioButton qihuo;
    /**
     * Holds "exterior/interior" as written by the second WaiOrNeiTask dialog; it is sent as Guise.
     */
    @BindView(R.id.text_wainei)
    TextView text_wainei;

    /**
     * Records the ColorType of the WaiOrNeiTask run in flight ("1" or "2"), so onPostExecute knows
     * which dialog to open.
     */
    private String neistr;
    /**
     * Colour rows from the latest WaiOrNeiTask, replaced on each run.
     */
    List<Map<String, String>> list_wainei;
    /**
     * Display names taken from list_wainei; the dialog index chosen by the user indexes straight
     * into this array.
     */
    String[] item_wai;
    /**
     * Exterior colour kept from the first dialog until the interior is picked and both are joined.
     */
    String wai;
    String nei;
    /**
     * Raw brand rows from CarNameTask, copied into mDatas on success.
     */
    List<Map<String, String>> list;
    List<Map<String, String>> dataList;
    /**
     * Brand entries shown in the brand popup; onRecyclerViewItemClick reads the tapped position
     * from this same list, so the adapter and the lookup stay aligned.
     */
    private List<CityBean> mDatas;
    private RecyclerView mRv;
    private LinearLayoutManager mManager;
    private TitleItemDecoration mDecoration;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    /**
     * Set when a brand row is tapped and sent both to CarXingTask and on submit as mBrandID.
     */
    String brandId;//品牌ID
    /**
     * Model id from the model broadcast; used for the guide-price request and sent as BrandTypeID.
     */
    private String modelId;  //车型ID
    /**
     * Becomes true only after CarNameTask succeeds and mDatas is built; until then toChoosePinpai
     * shows a loading tip instead of an empty popup.
     */
    private boolean isMdata=false;
    private CityAdapter mAdapter;
    /**
     * Series id from the series broadcast; drives GetCarTypeTask and is sent as mBrandModelID.
     */
    private String modelIdOne;//车系ID
    String xhNameOne;//车系名称

    /**
     * Grid of selected videos, backed by adapter and selectList.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Style passed to the picture selector as its theme.
     */
    private int themeId;
    private GridImageAdapter adapter;
    String  brandName;//品牌名称

    /**
     * Wires every view, registers the two receivers and starts the brand load. It also prepares
     * the date picker, the image container, the two numeric watchers, the video grid and the cache
     * cleanup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_release);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "发布二手车");
        SysConstant.PATHLIST=2;
        //注册广播接收器
        IntentFilter filter = new IntentFilter("action.refresh.task.fabu");
        // Paired with the unregisterReceiver calls in onDestroy; the receiver handles the final
        // model choice.
        this.registerReceiver(receiver, filter);
        //注册广播接收器--获取车系
        IntentFilter seriesFilter = new IntentFilter("action.refresh.task.fabu.er");
        // Receives the series choice, which starts the model lookup.
        this.registerReceiver(seriesReceiver, seriesFilter);
        themeId = R.style.picture_white_style;
        //获取品牌信息
        new OldReleaseActivity.CarNameTask().execute();
        SysConstant.chooseIndex =3;
        //时间选择器
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // One picker serves both date fields; the listener decides the target at selection time,
        // not at creation.
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            public void onTimeSelect(Date date) {
                // Formats as zero-padded year-month-day, which is the text the server receives as
                // TimeBuy or TimeApply.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateText = sdf.format(date);
                // The timeView saved by selecteTime decides which field gets the date: a tag of "A"
                // fills the purchase date and any other tag fills the plate date. The picker is
                // shared, so timeView must be set before timePicker.show().
                if (timeView.getTag().equals("A"))
                    setTextView(R.id.buyCar_time, dateText);
                else
                    setTextView(R.id.shangpai_time, dateText);
            }
        });

        // region图片选择
        imageContainer.init(this, ToolUtil.dip2px(this, 80f), 8, true, new ImageContainer.OnItemClickListener() {
            // A tap on an existing image opens a two-item menu over the whole screen.
            public void onClick(List<ImageContainer.CustImageView> imageList, final ImageContainer.CustImageView image) {
                MenuBottomPopView takePhotoPopWin = new MenuBottomPopView(
                        OldReleaseActivity.this, new String[]{"删除", "查看图片"}, new MenuBottomPopView.OnItemClickListener() {
                    public void onItemClick(int idx) {
                        // Index 0 is the first menu entry (delete); any other index opens the
                        // image viewer.
                        if (idx == 0) {
                            imageContainer.remove(image);
                        } else {
                            imageContainer.viewImage(image);
                        }
                    }
                });
                // Anchored to main_view with CENTER gravity and zero offsets, so the menu sits in
                // the middle of the screen.
                takePhotoPopWin.showAtLocation((View) findViewById(R.id.main_view),
                        Gravity.CENTER, 0, 0);
            }

            // Image picking is handled by BaseActivity; each file path it delivers comes back
            // through onSetSelectImage.
            public void onAddClick() {
                showSelectPic(null, false);
            }
        });
        // endregion
        qiwangPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Limits the asking price to digits with an optional point and at most two decimals.
        qiwangPrice.addTextChangedListener(new TextWatcher() {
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
                // Read after the edit, so the cursor sits just past the character that was typed.
                selectionStart = qiwangPrice.getSelectionStart();
                selectionEnd = qiwangPrice.getSelectionEnd();

                // The text must stay a plain decimal with at most two places (see
                // isOnlyPointNumber). When a keystroke breaks that, the character just before the
                // cursor is removed and the corrected text is written back. For example, typing
                // "12.345" returns the field to "12.34". With the cursor at 0 (".5" left after
                // deleting the leading digit) there is no such character, and the text stays.
                if (selectionStart > 0 && StringUtil.stringNotNull(qiwangPrice.getText().toString()) && !isOnlyPointNumber(qiwangPrice.getText().toString())) {
                    showTip("您输入的数字应为保留小数点后两位");
                    // Removes the one character before the cursor (a collapsed selection gives a
                    // range of length one).
                    s.delete(selectionStart - 1, selectionEnd);
                    // Writing the text back fires afterTextChanged again; the shortened text
                    // passes the check, so the nested call changes nothing.
                    qiwangPrice.setText(s);
                }
            }
        });
        // Mileage follows the same two-decimal rule and correction as the asking price.
        licheng.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        licheng.addTextChangedListener(new TextWatcher() {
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
                selectionStart = licheng.getSelectionStart();
                selectionEnd = licheng.getSelectionEnd();

                // Same test as for the price: the cursor must be past 0, the text non-empty and
                // failing isOnlyPointNumber.
                if (selectionStart > 0 && StringUtil.stringNotNull(licheng.getText().toString()) && !isOnlyPointNumber(licheng.getText().toString())) {
                    showTip("您输入的数字应为保留小数点后两位");
                    s.delete(selectionStart - 1, selectionEnd);
                    licheng.setText(s);
                }
            }
        });
        // Both buttons share onCheckedChanged, which keeps them mutually exclusive.
        xianhuo.setOnCheckedChangeListener(OldReleaseActivity.this);
        qihuo.setOnCheckedChangeListener(OldReleaseActivity.this);

        // 图片选择添加
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The first listener opens the selector; the second receives the list after the adapter
        // changes it.
        adapter = new GridImageAdapter(this, onAddPicClickListener, onAddPicClickListener1);
        // The adapter is given the activity's selectList; later changes replace it through
        // setList.
        adapter.setList(selectList);
        // Same limit of 8 that the selector is opened with.
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the get(position) below when nothing is selected yet.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The switch treats the result as 1 for image, 2 for video and 3 for audio;
                    // any other value opens nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(OldReleaseActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(OldReleaseActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(OldReleaseActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // 清除缓存
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Granted: the selector's cache directory is deleted. Denied: only a toast
                        // is shown, and the screen stays usable.
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(OldReleaseActivity.this);
                        } else {
                            Toast.makeText(OldReleaseActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * The view whose tag the date listener reads; set by selecteTime just before the picker opens.
     */
    private View timeView;

    /**
     * Adds each file path BaseActivity delivers to the image container; these are the images
     * SubmitErshouInfoTask later compresses and uploads.
     */
    @Override
    public void onSetSelectImage(String filepath) {
        imageContainer.addFileImage(filepath);
    }

    //提交发布信息
    public void toFabu(View view) {
        // Checks run in screen order and stop at the first gap, showing one tip; the transfer
        // count and remark are optional.
        if(!StringUtil.stringNotNull(carPinpai.getText().toString())){
            showTip("请选择汽车品牌");
            return;
        }
        if(!StringUtil.stringNotNull(text_wainei.getText().toString())){
            showTip("请选择外观/内饰");
            return;
        }
        if(!StringUtil.stringNotNull(buyCar_time.getText().toString())){
            showTip("请选择购买时间");
            return;
        }
        if(!StringUtil.stringNotNull(shangpai_time.getText().toString())){
            showTip("请选择上牌时间");
            return;
        }
        if(!StringUtil.stringNotNull(qiwangPrice.getText().toString())){
            showTip("请输入裸车价格");
            return;
        }
        if(!StringUtil.stringNotNull(buy_address.getText().toString())){
            showTip("请选择购买地点");
            return;
        }
        if(!StringUtil.stringNotNull(licheng.getText().toString())){
            showTip("请输入行驶里程");
            return;
        }
        // At least one image must be present; videos are optional.
        if(imageContainer.getImageList().size()==0||imageContainer==null){
            showTip("请至少拍摄一张图片");
            return;
        }
        // The wait dialog is given the task before it is started.
        OldReleaseActivity.SubmitErshouInfoTask ershouInfoTask = new OldReleaseActivity.SubmitErshouInfoTask();
        showWaitTranslate("正在发布二手车源...", ershouInfoTask);
        ershouInfoTask.execute();
    }

    //选择购买地点
    public void toBuyCity(View view) {
        // The chosen city comes back through onActivityResult, which matches on resultCode
        // LIST_CITY_OK, not on this request code.
        Intent intent = new Intent(OldReleaseActivity.this, ListCityActivity.class);
        startActivityForResult(intent, 9631);
    }

    private TimePickerView timePicker;

    //选择时间
    public void selecteTime(View view) {
        // Both date fields call this, so the saved view must be the one tapped, before the shared
        // picker is shown.
        timeView = view;
        timePicker.show();
    }

    //选择外观/内饰
    public void toChooseWaiguan(View view) {
        // "1" asks for exterior colours; choosing one starts a second run with "2".
        new WaiOrNeiTask().execute("1");
    }

    /**
     * Brand popup; tapping the brand field again while it shows closes it and drops the reference.
     */
    PopupWindow popupWindow;
    /**
     * Guide-price rows from GetZhidaojiaTask; starts empty, so the size check in onPostExecute
     * holds before any load.
     */
    private List<Map<String, String>> zhidaoList = new ArrayList<>();

    //选择汽车品牌
    public void toChoosePinpai(View view) {
        //获取品牌参数，防止未获取到品牌数据
        if(isMdata){
                // Acts as a toggle: a showing popup is closed, otherwise a new one is built from
                // scratch.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    View popView = getLayoutInflater().inflate(R.layout.ziying_pop_view, null);
                    mRv = (RecyclerView) popView.findViewById(R.id.rv);
                    // The same manager is handed to the index bar so it can scroll the list to a
                    // letter.
                    mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
                    mAdapter = new CityAdapter(this, mDatas);
                    mRv.setAdapter(mAdapter);
                    // Section headers are drawn from the same mDatas list the adapter shows.
                    mRv.addItemDecoration(mDecoration = new TitleItemDecoration(this, mDatas));
                    mRv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                    mTvSideBarHint = (TextView) popView.findViewById(R.id.tvSideBarHint);//HintTextView
                    mIndexBar = (IndexBar) popView.findViewById(R.id.indexBar);
                    // The hint view shows the pressed letter; real index means the bar is built
                    // from the letters in the data.
                    mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                            .setNeedRealIndex(true)//设置需要真实的索引
                            .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                            .setmSourceDatas(mDatas);//设置数据

                    LinearLayout linear_back = (LinearLayout) popView.findViewById(R.id.linear_back);
                    // Full width, content height.
                    popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setAnimationStyle(R.style.AnimationRightFade);
                    // A background drawable is set together with outside-touchable and focusable
                    // so taps outside close the popup and it takes back presses.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    // Below API 24 it drops down under the toolbar; from 24 on it is placed at the
                    // top of the visible window frame. Both are shifted 60dp to the right.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popupWindow.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60f), 0);
                    } else {
                        Rect rectangle = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        popupWindow.showAtLocation(toolbar, Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60f), rectangle.top);
                    }
                    linear_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    // Rows report taps to onRecyclerViewItemClick on this activity.
                    mAdapter.setOnRecyclerViewItemClickListener(this);
                }
        }else{
            showTip("正在加载车辆数据请稍后...");
        }

    }
    //车品牌点击list
    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        // Position indexes mDatas, the list the adapter was built with.
        brandId =mDatas.get(position).getBrandId();
        brandName=mDatas.get(position).getName();
        // Loads the series of this brand; pop3 opens on success.
        new OldReleaseActivity.CarXingTask().execute();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one button unchecks the other. The nested callback fired by setChecked(false)
        // finds its button unchecked and does nothing, so there is no loop.
        switch (buttonView.getId()) {
            case R.id.xianhuo:
                if (xianhuo.isChecked()) {
                    xianhuo.setChecked(true);
                    qihuo.setChecked(false);
                }
                break;
            case R.id.qihuo:
                if (qihuo.isChecked()) {
                    qihuo.setChecked(true);
                    xianhuo.setChecked(false);
                }
                break;
        }
    }

    /**
     * Model popup, shown by pop() after GetCarTypeTask.
     */
    PopupWindow popupWindow2;
    /**
     * Parsed model list for the model popup.
     */
    private CarXingBean carXingBean;
    /**
     * Parsed series list for the series popup.
     */
    private CarXingOneBean carXingOneBean;
    /**
     * Series popup, shown by pop3() after CarXingTask.
     */
    PopupWindow popupWindow3;

    //获取车型参数
    class GetCarTypeTask extends AsyncTask {
        /**
         * Requests the models of the chosen series: modelId is the series id, brandId is "0", and
         * one page of 100000 rows fetches the whole list at once.
         */
        @Override
        public String doInBackground(String... params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("brandId", "0");
                map.put("modelId", modelIdOne);
                map.put("page", "1");
                map.put("row", "100000");
                String json = HttpUtil.doPost(OldReleaseActivity.this, "Products/GetProductType", map);
                ActionResult result = ToolUtil.parseResultForPage(json);
                Gson gson = new Gson();
                // The whole response is parsed into the bean before success is checked; a parse
                // exception lands in the catch.
                carXingBean = gson.fromJson(json, CarXingBean.class);

                if (result.isSuccess())
                    return "success";
                else
                    return result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                return "json解析错误";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Only a success opens the popup; any other string is shown as a tip.
            if (result.equals("success")) {
                pop();
            } else {
                showTip(result);
            }

        }
    }

    //点击选择车型
    public void pop() {
        // Same toggle as the brand popup: close when showing, else build and show.
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            popupWindow2 = null;
        } else {
            // The header shows the brand name; the list shows the models in carXingBean.
            final View popView = getLayoutInflater().inflate(R.layout.caexing_pop_view, null);
            TextView child_name_text = (TextView) popView.findViewById(R.id.child_name_text);
            child_name_text.setText(brandName);
            LinearLayout linear_back2 = (LinearLayout) popView.findViewById(R.id.linear_back);

            RecyclerView recycler_chexing = (RecyclerView) popView.findViewById(R.id.recycler_chexing);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycler_chexing.setLayoutManager(linearLayoutManager);
            recycler_chexing.setAdapter(new CarXingTitleAdapter(this, carXingBean));
            // Unlike the brand popup, this one fills the height as well.
            popupWindow2 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow2.setAnimationStyle(R.style.AnimationRightFade);
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setOutsideTouchable(true);
            popupWindow2.setFocusable(true);
            // Placement matches the brand popup: drop-down below API 24, else at the top of the
            // visible frame, 60dp from the left.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow2.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60f), 0);
            } else {
                Rect rectangle = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                popupWindow2.showAtLocation(toolbar, Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60f), rectangle.top);
            }
            linear_back2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow2.dismiss();
                }
            });
        }
    }
    //接收选择的车系回调
    BroadcastReceiver seriesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras are kept for later: the id for the model lookup and submit, the name for
            // the combined car text.
            modelIdOne = intent.getStringExtra("xhModelIdOne");
            xhNameOne = intent.getStringExtra("xhNameOne");
            new GetCarTypeTask().execute();
        }
    };

    //接收车型选择回调
    BroadcastReceiver receiver = new BroadcastReceiver() {
        // Fires when a model is chosen: closes all three popups, fills the car text and asks for
        // the guide price.
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three popups exist by this point, since this broadcast follows a choice made
            // inside the series and model popups.
            popupWindow.dismiss();//品牌
            popupWindow2.dismiss();//车型
            popupWindow3.dismiss();//车系
            // For example brand "A", series "B" and model "C" give "A B C".
            setTextView(R.id.carPinpai, brandName + " " + xhNameOne + " " + intent.getStringExtra("xhName"));
            // Stored before the guide-price task starts, because that task reads this field.
            modelId= intent.getStringExtra("xhModelId");
            //修改价格指导价
            new GetZhidaojiaTask().execute();
        }
    };

    //获取指导价
    class GetZhidaojiaTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            // Posts the model id as brandTypeID and keeps the returned rows in zhidaoList.
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("brandTypeID", modelId);
                String json = HttpUtil.doPost(OldReleaseActivity.this, "CarSource/GetGuidePrice", map);
                ActionResult result = ToolUtil.parseResultForPage(json);
                // The rows are stored before success is checked; onPostExecute reads them only on
                // success.
                zhidaoList = result.getResultList();

                if (result.isSuccess())
                    return "success";
                else
                    return result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                return "获取指导价失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // The first row's GuidePrice replaces the asking price; this text passes through the
            // price watcher like typed input.
            if (result.equals("success") && zhidaoList.size() > 0) {
                qiwangPrice.setText(zhidaoList.get(0).get("GuidePrice"));
            } else {
                // On failure, or success without a guide price, the field keeps its current text
                // and only the hint changes; only a failure is told.
                qiwangPrice.setHint("请输入");
                // A successful answer with no rows does not show a tip.
                if (!result.equals("success"))
                    showTip(result);
            }

        }
    }

    //点击选择车系
    public void pop3() {
        // Toggle like pop(); the list shows carXingOneBean for the tapped brand.
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            popupWindow3 = null;
        } else {
            final View popView = getLayoutInflater().inflate(R.layout.carxing_pop_view, null);
            TextView child_name_text = (TextView) popView.findViewById(R.id.child_name_text);
            child_name_text.setText(brandName);
            LinearLayout linear_back2 = (LinearLayout) popView.findViewById(R.id.linear_back);

            RecyclerView recycler_chexing = (RecyclerView) popView.findViewById(R.id.recycler_chexing);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycler_chexing.setLayoutManager(linearLayoutManager);
            // Choosing a row here is expected to lead to the series broadcast handled by
            // seriesReceiver.
            CarXingAdapter carXingAdapter = new CarXingAdapter(this, carXingOneBean);
            recycler_chexing.setAdapter(carXingAdapter);
            popupWindow3 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow3.setAnimationStyle(R.style.AnimationRightFade);
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            popupWindow3.setOutsideTouchable(true);
            popupWindow3.setFocusable(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow3.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60f), 0);
            } else {
                Rect rectangle = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                popupWindow3.showAtLocation(toolbar, Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60f), rectangle.top);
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


    class CarXingTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            // Requests the series of the chosen brand: brandId is set, modelId is "0", and one
            // page of 100000 rows fetches them all.
            Map<String, String> map = new HashMap<String, String>();
            map.put("brandId", brandId);
            map.put("modelId", "0");
            map.put("page", "1");
            map.put("row", "100000");
            String json = HttpUtil.doPost(OldReleaseActivity.this, "Products/GetProductType", map);
            ActionResult result = ToolUtil.parseResultForPage(json);
            Gson gson = new Gson();
            // Parsed into the series bean whatever the result; there is no catch here, so a
            // failure in this block ends the task unhandled.
            carXingOneBean = gson.fromJson(json,CarXingOneBean.class);
            if (result.isSuccess())
                return "success";
            else
                return result.getMessage();
        }
        @Override
        protected void onPostExecute(String result) {
            // Closes any wait dialog before branching on the result.
            hideWait();
            if (result.equals("success")) {
                pop3();
            } else {
                showTip(result);
            }

        }
    }

    /**
     * True for one or more digits, an optional point and up to two more digits. "12", "12." and
     * "12.34" match; "12.345", ".5" and "" do not.
     */
    public static boolean isOnlyPointNumber(String number) {
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher matcher = pattern.matcher(number);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Opens the media selector for the video grid; the picks come back in onActivityResult with
     * request code 188.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            SysConstant.BaseSelectPhoto =true;
            boolean mode = true;
            // Opens the gallery in chooseMode (video), preselecting selectList so earlier picks
            // stay selected, with at most maxSelectNum items and a camera button.
            if (mode) {
                // 进入相册
                PictureSelector.create(OldReleaseActivity.this)
                        .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(themeId)//主题样式(不设置为默认样式)
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(3)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE )// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .previewVideo(true)// 是否可预览视频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)
                        .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(188);//结果回调onActivityResult code
            } else {
                // 单独拍照
                PictureSelector.create(OldReleaseActivity.this)
                        .openCamera(chooseMode)//单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                        .theme(themeId)//主题样式(不设置为默认样式)
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .previewVideo(true)// 是否可预览视频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                        .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(188);//结果回调onActivityResult code
            }
        }
    };
    /**
     * Called by the adapter with its current list; the list is adopted as selectList and pathList
     * is rebuilt to match it.
     */
    private GridImageAdapter.onAddPicClickListener1 onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener1() {
        @Override
        public void onAddPicClick1(List<LocalMedia> mediaList) {
            // Cleared first so each path appears once even when most items are kept.
            pathList.clear();
            selectList = mediaList;
            for (LocalMedia localMedia : selectList) {
                pathList.add(localMedia.getPath());
            }
            // Hands the new list back and redraws the grid.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    };

    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Limit for the selector and the grid alike.
     */
    private int maxSelectNum = 8;
    /**
     * The grid and selector work on videos, which matches the video upload of pathList.
     */
    private int chooseMode = PictureMimeType.ofVideo();

    /**
     * Belongs to this screen, so a new one starts without the videos of an earlier listing. It is
     * cleared and refilled whenever the selection changes, and SubmitErshouInfoTask uploads every
     * entry as a video.
     */
    public List<String> pathList = new ArrayList<>();

    /**
     * City results are matched by resultCode alone; media results need RESULT_OK and request code
     * 188.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before RESULT_OK, so this city code never reaches the media branch.
        if (resultCode == ListCityActivity.LIST_CITY_OK) {
            // Fills the purchase place shown in the form and sent as Place.
            setTextView(R.id.buy_address, data.getStringExtra("city"));
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    pathList.clear();
                    // The selector returns the full selection (the preselected items were passed
                    // in), so replacing the list loses nothing.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                        pathList.add(localMedia.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Unregisters the two receivers from onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        //取消注册广播
        unregisterReceiver(receiver);
        unregisterReceiver(seriesReceiver);
        super.onDestroy();
    }

    class CarNameTask extends AsyncTask {
        /**
         * Fetches every brand with no parameters; parseResult is used here, while the type and
         * guide-price tasks use parseResultForPage.
         */
        @Override
        public String doInBackground(String... params) {
            Map<String, String> map = new HashMap<String, String>();
            String json = HttpUtil.doPost(OldReleaseActivity.this, "Products/GetBrandList", map);
            ActionResult result = ToolUtil.parseResult(json);
            // Rows are kept even on failure, but only a success turns them into mDatas.
            list = result.getResultList();

            if (result.isSuccess())
                return "success";
            else
                return result.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // A new list is built on each success, so the brand popup shows only the latest
                // load.
                mDatas = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    CityBean cityBean = new CityBean();
                    // Name fills both the city and name fields of each entry.
                    cityBean.setCity(list.get(i).get("Name"));//设置城市名称
                    cityBean.setBrandId(list.get(i).get("BrandId"));
                    cityBean.setLogo(list.get(i).get("Logo"));
                    cityBean.setName(list.get(i).get("Name"));
                    mDatas.add(cityBean);
                }
                // Set only here, after mDatas is complete; a failure leaves the brand field
                // showing its loading tip.
                isMdata=true;
            } else {
                showTip(result);
            }

        }
    }

    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    //提交二手车源信息
    class SubmitErshouInfoTask extends AsyncTask {
        /**
         * Posts the form first and then uploads media against the id returned. Any failing upload
         * returns its message and stops, even though the listing itself was already created.
         */
        @Override
        public String doInBackground(String... params) {

            try {
                String imageList = "";
                // String parameters for the form post; each value comes from a field or a
                // selection made earlier.
                Map<String, String> map = new HashMap<String, String>();
                //mBrandID
                map.put("mBrandID", brandId);
                //mBrandModelID
                map.put("mBrandModelID", modelIdOne);
                 /*  BrandTypeID
                   大车型ID*/
                map.put("BrandTypeID", modelId);
                //CarInfor
                map.put("CarInfor", carPinpai.getText().toString());
                  /*Guise
                   外饰颜色*/
                map.put("Guise", text_wainei.getText().toString());
                //TimeBuy
                map.put("TimeBuy", buyCar_time.getText().toString());
                //TimeApply
                map.put("TimeApply", shangpai_time.getText().toString());
                //Price
                map.put("Price", qiwangPrice.getText().toString());
                //Place
                map.put("Place", buy_address.getText().toString());
                /*Transfer
                   0:现货
                   1:期货*/
                if(xianhuo.isChecked()){
                    // Sent when xianhuo is checked.
                    map.put("Transfer", "0");
                }else{
                    map.put("Transfer", "1");
                }
                //TransferNum
                if (StringUtil.stringNotNull(guohu_cishu.getText().toString())) {
                    // Sent as typed when present; an empty field becomes "0".
                    map.put("TransferNum", guohu_cishu.getText().toString());
                } else {
                    map.put("TransferNum", "0");
                }
                  /*Sells
                   0否1是 欲出售*/
                map.put("Sells", "0");

                //Remark
                map.put("Remark", remark.getText().toString());
                //kilometers
                map.put("kilometers", licheng.getText().toString());
                // All fields go in one form post; the upload steps below run only if it succeeds.
                String json = HttpUtil.doPost(OldReleaseActivity.this, "UsedCars/addUsedCars", map);
                ActionResult result = ToolUtil.parseResult(json);
                // On success the result message carries the new listing's id, which every upload
                // sends as UsedCarsID.
                if (result.isSuccess()) {
                    //上传图片
                    for (int i = 0; i < imageContainer.getImageList().size(); i++) {
                        // Images that already carry a server id are not uploaded again; only their
                        // ids are gathered.
                        ImageContainer.CustImageView img = imageContainer.getImageList().get(i);
                        if (StringUtil.stringNotNull(img.serverId)) {
                            imageList += img.serverId + ",";
                        } else {
                            Map<String, Object> upMap = new HashMap<String, Object>();
                            // Each local image is compressed first; on success the message holds
                            // the compressed file's path, on failure the message is returned as
                            // the task result.
                            ActionResult compressResult = ToolUtil.yasuoImage(img.filePath);
                            if (!compressResult.isSuccess()) {
                                return compressResult.getMessage();
                            }
                            String path = compressResult.getMessage();

                            upMap.put("file", new File(path));
                            upMap.put("UsedCarsID", result.getMessage());
                            // Each image is its own multipart post with the file and the listing
                            // id; the first failure ends the loop.
                            ActionResult resultpic = ToolUtil.parseResult(HttpUtil.doPostFile(OldReleaseActivity.this, "xFile/UsedCarsImage", upMap));
                            if (!resultpic.isSuccess())
                                return resultpic.getMessage();
                        }
                    }
                    //上传视频
                    for (int i = 0; i < pathList.size(); i++) {
                        // Every selected video path is uploaded the same way to the video
                        // endpoint, in selection order.
                        Map<String, Object> upMap = new HashMap<String, Object>();
                        upMap.put("UsedCarsID", result.getMessage());
                        upMap.put("file", new File(pathList.get(i)));
                        ActionResult resultpic = ToolUtil.parseResult(HttpUtil.doPostFile(OldReleaseActivity.this, "xFile/UsedCarsVideo", upMap));
                        if (!resultpic.isSuccess())
                            return resultpic.getMessage();
                    }
                    return "success";
                } else
                    return result.getMessage();
            } catch (Exception ex) {
                // Any exception, including a network or parse error, ends with one generic failure
                // message.
                ex.printStackTrace();
                return "车源信息发布失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // On success the listing list is reloaded through the fragment's static loadMoreView
            // before this screen closes.
            if (result.equals("success")) {
                showTip("二手车源信息发布成功");
                RecyclerViewFragment.loadMoreView.reload();
                finish();
            } else
                showTip(result);
        }
    }

    class WaiOrNeiTask extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                // Saved here so onPostExecute, which has no access to params, can tell exterior
                // from interior.
                neistr = params[0];
                // "1" is sent for exterior and "2" for interior, as the dialog titles show.
                map.put("ColorType", params[0]);
                String json = HttpUtil.doPost(OldReleaseActivity.this, "CarSource/GetGuiseColor", map);
                ActionResult result = ToolUtil.parseResult(json);
                list_wainei = result.getResultList();
                if (result.isSuccess())
                    return "success";
                else
                    return result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                return "获取外观/内饰参数失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // The dialog lists the F_ItemName of each row, in server order.
                item_wai = new String[list_wainei.size()];
                for (int i = 0; i < list_wainei.size(); i++) {
                    item_wai[i] = list_wainei.get(i).get("F_ItemName");
                }

                // The exterior dialog stores the pick in wai and starts the interior request; the
                // field is written only after both picks.
                if (neistr.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OldReleaseActivity.this);
                    builder.setTitle("请选择外观");
                    builder.setItems(item_wai, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            wai = item_wai[which];
                            new OldReleaseActivity.WaiOrNeiTask().execute("2");
                        }
                    });
                    builder.show();
                } else {
                    // The interior pick completes the pair, for example "white/black" written as
                    // wai + "/" + nei.
                    AlertDialog.Builder builder = new AlertDialog.Builder(OldReleaseActivity.this);
                    builder.setTitle("请选择内饰");
                    builder.setItems(item_wai, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            nei = item_wai[which];
                            setTextView(R.id.text_wainei, wai + "/" + nei);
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
