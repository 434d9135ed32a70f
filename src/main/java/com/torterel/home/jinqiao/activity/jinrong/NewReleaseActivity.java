/*
 * Collects a new-car listing form and publishes it, with its images and videos, to the server.
 * CarNameTask loads the brands at startup, and picking a brand runs CarXingTask, which opens the
 * pop3 list. A broadcast carrying xhModelIdOne then runs GetCarTypeTask, which opens the pop list,
 * and a second broadcast carrying xhModelId closes all three popups, fills carPinpai and runs
 * GetZhidaojiaTask. Dialogs fill the other text views and the index fields youxiaoqi and
 * ProcedureIndex. toFabu checks the chosen values and starts SubmitInfoTask, which reads the
 * activity fields that those earlier steps filled in.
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
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.CarXingBean;
import com.torterel.home.jinqiao.activity.bean.CarXingOneBean;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.jinrong.adapter.ListViewFragment;
import com.torterel.home.jinqiao.activity.main.adapter.CarXingAdapter;
import com.torterel.home.jinqiao.activity.main.adapter.CarXingTitleAdapter;
import com.torterel.home.jinqiao.activity.util.ListCityActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金融  车源  新车发布
 */

public class NewReleaseActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OnRecyclerViewItemClickListener {
    /**
     * Three popups, shown in this order: the brand list (popupWindow, from toChoosePinpai), the
     * list built from carXingOneBean (popupWindow3, from pop3), and the list built from
     * carXingBean (popupWindow2, from pop).
     */
    PopupWindow popupWindow;
    PopupWindow popupWindow2;
    PopupWindow popupWindow3;
    /**
     * Raw brand rows from CarNameTask, read by the keys "Name", "BrandId" and "Logo" when mDatas
     * is built.
     */
    List<Map<String,String>> list;
    /**
     * Set to true only after CarNameTask has turned the brand rows into mDatas; until then
     * toChoosePinpai shows a loading tip instead of the popup.
     */
    private boolean isMdata = false;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    private CityAdapter mAdapter;
    private RecyclerView mRv;
    private IndexBar mIndexBar;
    private TitleItemDecoration mDecoration;
    private LinearLayoutManager mManager;
    private TextView mTvSideBarHint;
    /**
     * Brand entries in server order; onRecyclerViewItemClick uses the clicked position directly as
     * an index into this list.
     */
    private List<CityBean> mDatas;
    /**
     * wai holds the name picked in the first color dialog and nei the name picked in the second;
     * both are joined as "wai/nei" in text_wainei.
     */
    String wai;
    String nei;
    /**
     * Set when a brand is clicked; brandId is sent to the server and brandName is used as the
     * popup titles and the first word of the carPinpai text.
     */
    String brandId, brandName;
    /**
     * One-based index of the chosen entry in shou, sent as Procedures; for example picking "不限" at
     * index 4 stores 5. It stays 0 until a choice is made.
     */
    int ProcedureIndex;
    /**
     * Names from the most recent WaiOrNeiTask; each dialog's click handler reads this array at
     * click time, so it holds the list of the dialog that is currently open.
     */
    String[] item_wai;
    /**
     * ColorType of the latest WaiOrNeiTask request, "1" or "2". It is set in doInBackground and
     * read in onPostExecute to pick which dialog to show.
     */
    private String neistr;

    private CarXingBean carXingBean;// 车型数据接受
    private CarXingOneBean carXingOneBean;// 车型数据接受
    /**
     * Id from the xhModelId extra; sent as BrandTypeID on submit and as brandTypeID for the guide
     * price lookup.
     */
    private String modelId;
    /**
     * Id from the xhModelIdOne extra; GetCarTypeTask sends it as modelId and SubmitInfoTask sends
     * it as mBrandModelID.
     */
    private String modelIdOne;
    /**
     * Middle word of the carPinpai text, between brandName and the xhName extra.
     */
    String xhNameOne;
    List<Map<String,String>> dataList;
    /**
     * Last step of the brand chain. It closes all three popups so the form is visible again, then
     * writes the label; with brandName "A", xhNameOne "B" and xhName "C" the text is "A B C".
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            popupWindow.dismiss();
            popupWindow2.dismiss();
            popupWindow3.dismiss();
            setTextView(R.id.carPinpai, brandName + " " + xhNameOne + " " + intent.getStringExtra("xhName"));
            // modelId must be set before the task starts, because GetZhidaojiaTask reads it on its
            // background thread.
            modelId = intent.getStringExtra("xhModelId");
            new GetZhidaojiaTask().execute();

        }
    };

    /**
     * Middle step of the brand chain: it stores the id and name from the broadcast, then loads the
     * list that pop shows.
     */
    BroadcastReceiver seriesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // Both fields are written before the task starts, because GetCarTypeTask reads
            // modelIdOne in doInBackground and the receiver above reads xhNameOne later.
            modelIdOne = intent.getStringExtra("xhModelIdOne");
            xhNameOne = intent.getStringExtra("xhNameOne");
            new GetCarTypeTask().execute();

        }
    };

    @BindView(R.id.carPinpai)
    TextView carPinpai;
    @BindView(R.id.xianhuo)
    RadioButton xianhuo;
    @BindView(R.id.qihuo)
    RadioButton qihuo;

    @BindView(R.id.jutiXinghao)
    EditText jutiXinghao;
    @BindView(R.id.text_wainei)
    TextView textWainei;
    @BindView(R.id.textYouxiaoqi)
    TextView textYouxiaoqi;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.shouxu)
    TextView shouxu;


    @BindView(R.id.quyu)
    TextView quyu;
    @BindView(R.id.imageContainer)
    ImageContainer imageContainer;
    @BindView(R.id.qiwangPrice)
    EditText qiwangPrice;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.relativeZhidaojia)
    RelativeLayout relativeZhidaojia;

    /**
     * One-based index of the chosen entry in items, sent as CarSourceTime; for example "7天" at
     * index 2 stores 3.
     */
    private int youxiaoqi;
    /**
     * The "ID" intent extra replaces this default in onCreate, and SubmitInfoTask sends the value
     * as ID.
     */
    private String ID = "";
    /**
     * Guide price rows from GetZhidaojiaTask; only the first row's "GuidePrice" is shown.
     */
    private List<Map<String, String>> zhidaoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_release);
        // Binding must follow setContentView, because ButterKnife looks the bound views up in the
        // layout that was just inflated.
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "新车发布");
        ID = getIntent().getStringExtra("ID");// 从我的车源点编辑时带来
        SysConstant.PATHLIST = 1;
        // Both receivers are registered here and unregistered in onDestroy, so the two places must
        // stay paired.
        IntentFilter filter = new IntentFilter("action.refresh.task.fabu");
        registerReceiver(receiver, filter);

        IntentFilter seriesFilter = new IntentFilter("action.refresh.task.fabu.er");
        registerReceiver(seriesReceiver, seriesFilter);
        // themeId has to be set before any gallery is opened, because onAddPicClickListener passes
        // it to PictureSelector.
        themeId = R.style.picture_white_style;
        // The default is checked before the listeners are attached, so this call does not run
        // onCheckedChanged.
        xianhuo.setChecked(true);
        xianhuo.setOnCheckedChangeListener(this);
        qihuo.setOnCheckedChangeListener(this);
        // The brand download starts immediately; isMdata keeps the brand popup closed until it
        // completes.
        new CarNameTask().execute();
        SysConstant.chooseIndex = 3;
        // Tapping an image opens a two-entry menu: position 0 removes the image and any other
        // position opens the viewer. The add tile calls the inherited showSelectPic.
        imageContainer.init(this, ToolUtil.dip2px(this, 80), 8, true, new ImageContainer.OnItemClickListener() {
            @Override
            public void onClick(List<ImageContainer.CustImageView> imageList, final ImageContainer.CustImageView image) {
                MenuBottomPopView takePhotoPopWin = new MenuBottomPopView(NewReleaseActivity.this,
                        new String[]{"删除", "查看图片"},
                        new MenuBottomPopView.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == 0) {//删除
                                    imageContainer.remove(image);
                                } else {//查看图片
                                    imageContainer.viewImage(image);
                                }
                            }
                        });
                takePhotoPopWin.showAtLocation((View) findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
            }

            @Override
            public void onAddClick() {
                showSelectPic(null, false);
            }
        });

        // The keyboard accepts digits and a decimal point; the watcher below limits the number of
        // decimal places.
        qiwangPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        qiwangPrice.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;            //监听前的文本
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
                selectionStart = qiwangPrice.getSelectionStart();
                selectionEnd = qiwangPrice.getSelectionEnd();
                if (StringUtil.stringNotNull(qiwangPrice.getText().toString())) {
                    if (selectionStart > 0 && !isOnlyPointNumber(qiwangPrice.getText().toString())) {
                        showTip("您输入的数字应为保留小数点后两位");
                        s.delete(selectionStart - 1, selectionEnd);
                        // setText runs this watcher a second time, but the shortened text now
                        // matches the pattern, so no further deletion happens.
                        qiwangPrice.setText(s);
                    }
                }
            }
        });

        // Four-column grid of the selected videos; selectList backs both the grid and the
        // gallery's preselection.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter gets both listeners: one opens the gallery, the other hands back a
        // replacement media list.
        adapter = new GridImageAdapter(this, onAddPicClickListener, onAddPicClickListener1);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against taps when the list is empty; position indexes selectList, the
                // same list the adapter was given.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The media type chooses the preview: 1 shows the image viewer, 2 the video
                    // player and 3 the audio player; any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片 可自定长按保存路径
                            PictureSelector.create(NewReleaseActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(NewReleaseActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(NewReleaseActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // Asks for storage write permission. When it is granted, the picture library's cache
        // directory is cleared; when it is refused, a toast is shown. The other callbacks do
        // nothing.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.
                WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    PictureFileUtils.deleteCacheDirFile(NewReleaseActivity.this);
                } else {
                    Toast.makeText(NewReleaseActivity.this,
                            getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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
     * Adds any file path handed to this hook into imageContainer, where SubmitInfoTask later finds
     * it with no serverId and uploads it.
     */
    @Override
    public void onSetSelectImage(String filePath) {
        imageContainer.addFileImage(filePath);
    }


    /**
     * The text must be one or more digits, optionally followed by a point and at most two further
     * digits. "12", "12." and "12.34" match, while "12.345" and ".5" do not.
     */
    public static boolean isOnlyPointNumber(String numberString) {
        Pattern pattern = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher matcher = pattern.matcher(numberString);
        return matcher.matches();
    }

    /**
     * Keeps the two radio buttons exclusive. Checking one unchecks the other, which runs this
     * method again for that button with isChecked false, so nothing more changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
     * Checks the required text views in order and stops at the first empty one with its tip.
     * Price, remark and media are not checked here.
     */
    public void toFabu(View v) {
        if (!StringUtil.stringNotNull(carPinpai.getText().toString())) {
            showTip("请选择汽车品牌");
        } else if (!StringUtil.stringNotNull(textWainei.getText().toString())) {
            showTip("请选择外观/内饰");
        } else if (!StringUtil.stringNotNull(textYouxiaoqi.getText().toString())) {
            showTip("请选择车源有效期");
        } else if (!StringUtil.stringNotNull(shouxu.getText().toString())) {
            showTip("请选择手续");
        } else if (!StringUtil.stringNotNull(quyu.getText().toString())) {
            showTip("请选择销售区域");
        } else {
            // The wait view is shown before the task starts, and SubmitInfoTask hides it in
            // onPostExecute.
            SubmitInfoTask submitInfoTask = new SubmitInfoTask();
            showWaitTranslate("正在发布车源...", submitInfoTask);
            submitInfoTask.execute();
        }
    }

    public void toYouxiaoqi(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择车源有效期");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The array index is zero-based and the stored value is one-based; "1天" at index 0
                // stores 1.
                youxiaoqi = which + 1;
                setTextView(R.id.textYouxiaoqi, items[which]);
            }
        });
        builder.show();
    }

    public void toShouxu(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择手续");
        builder.setItems(shou, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same one-based mapping as youxiaoqi: "手续随车" at index 0 stores 1.
                ProcedureIndex = which + 1;
                setTextView(R.id.shouxu, shou[which]);
            }
        });
        builder.show();
    }

    /**
     * The chosen area comes back in onActivityResult, which matches on the result code
     * ListCityActivity.LIST_CITY_OK rather than on the request code 9631.
     */
    public void toQuyu(View v) {
        Intent intent = new Intent(NewReleaseActivity.this, ListCityActivity.class);
        startActivityForResult(intent, 9631);
    }


    /**
     * Two-step picker. The task runs with "1" and shows the first dialog; a pick there stores wai
     * and runs the task again with "2", and the second pick writes "wai/nei". text_wainei stays
     * empty until both steps are done, which toFabu checks.
     */
    class WaiOrNeiTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {

            String msg = "";
            try {

                Map<String, String> map = new HashMap<>();
                neistr = params[0];
                map.put("ColorType", params[0]);
                String jsonData = HttpUtil.doPost(NewReleaseActivity.this, "CarSource/GetGuiseColor", map);
                ActionResult result = ToolUtil.parseResult(jsonData);
                // The list is stored before the success check; it is read only when onPostExecute
                // sees "success". An exception turns into the tip text from the catch block.
                list_wainei = result.getResultList();
                if (result.isSuccess()) {
                    msg = "success";
                } else {
                    msg = result.getMessage();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                msg = "获取外观/内饰参数失败";
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // Builds the dialog entries from the "F_ItemName" value of each row, in server
                // order.
                item_wai = new String[list_wainei.size()];
                for (int a = 0; a < list_wainei.size(); a++) {
                    item_wai[a] = list_wainei.get(a).get("F_ItemName");
                }

                if (neistr.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewReleaseActivity.this);
                    builder.setTitle("请选择外观");
                    builder.setItems(item_wai, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            wai = item_wai[which];
                            // A new task is started for the second step, because an AsyncTask
                            // instance can run only once.
                            new WaiOrNeiTask().execute("2");
                        }
                    });
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewReleaseActivity.this);
                    builder.setTitle("请选择内饰");
                    builder.setItems(item_wai, new DialogInterface.OnClickListener() {
                        @Override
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


    /**
     * Filled by WaiOrNeiTask and reread for each of the two dialogs.
     */
    List<Map<String,String>> list_wainei;

    /**
     * Choices for the validity dialog; the picked index plus one becomes youxiaoqi.
     */
    String[] items = {"1天", "3天", "7天", "15天", "30天"};
    /**
     * Choices for the procedures dialog; the picked index plus one becomes ProcedureIndex and is
     * sent as Procedures.
     */
    String[] shou = {"手续随车", "手续3-7天", "手续15天内", "手续15天以上", "不限"};


    public void toChooseWaiguan(View v) {
        new WaiOrNeiTask().execute("1");
    }




    /**
     * Toggles the brand popup: an open popup is dismissed and dropped, otherwise a new view,
     * adapter and index bar are built over mDatas and shown.
     */
    public void toChoosePinpai(View v) {
        if (isMdata) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {

                View popView = getLayoutInflater().inflate(R.layout.ziying_pop_view, null);
                mRv = popView.findViewById(R.id.rv);
                mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
                mAdapter = new CityAdapter(this,mDatas);
                mRv.setAdapter(mAdapter);
                // TitleItemDecoration draws the group headers over mDatas and is added before the
                // divider, so the divider is drawn after it.
                mRv.addItemDecoration(mDecoration = new TitleItemDecoration(this, mDatas));
                //如果add两个，那么按照先后顺序，依次渲染。
                mRv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

                mTvSideBarHint = popView.findViewById(R.id.tvSideBarHint);//HintTextView
                mIndexBar = popView.findViewById(R.id.indexBar);//IndexBar
                // The index bar scrolls through mManager over the same mDatas as the adapter and
                // shows the pressed letter in mTvSideBarHint.
                mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                        .setNeedRealIndex(true)//设置需要真实的索引
                        .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                        .setmSourceDatas(mDatas);
                LinearLayout linear_back = popView.findViewById(R.id.linear_back);
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.AnimationRightFade);
                // Giving the popup a background drawable, together with outside touchable and
                // focusable, lets a touch outside it or the back key close it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);

                // Below Android N the popup drops down from the toolbar, 60dp in from the left.
                // From N on it is placed at that x and at the top of the visible window frame.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    popupWindow.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60), 0);
                } else {
                    Rect rectangle = new Rect();
                    Window window = getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                    popupWindow.showAtLocation(toolbar, Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60), rectangle.top);
                }
                linear_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                // Brand clicks come back to onRecyclerViewItemClick on this activity.
                mAdapter.setOnRecyclerViewItemClickListener(this);
            }
        } else {
            showTip("正在加载车辆数据请稍后...");
        }

    }

    /**
     * Loads the full brand list with an empty request map. Each row's "Name" fills both setCity
     * and setName of the CityBean, next to its id and logo.
     */
    class CarNameTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            String msg = "";
            Map<String, String> map = new HashMap<>();
            String jsonData = HttpUtil.doPost(NewReleaseActivity.this, "Products/GetBrandList", map);
            ActionResult result = ToolUtil.parseResult(jsonData);
            list = result.getResultList();
            if (result.isSuccess()) {
                msg = "success";
            } else {
                msg = result.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                mDatas = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {

                    CityBean cityBean = new CityBean();
                    cityBean.setCity(list.get(i).get("Name"));
                    cityBean.setBrandId(list.get(i).get("BrandId"));
                    cityBean.setLogo(list.get(i).get("Logo"));
                    cityBean.setName(list.get(i).get("Name"));
                    mDatas.add(cityBean);
                }

                // Set only on success; after a failure isMdata stays false and the brand button
                // keeps showing the loading tip.
                isMdata = true;
            } else {
                showTip(result);
            }
        }
    }

    /**
     * First link of the chain: it stores the brand, then CarXingTask fetches that brand's list and
     * opens pop3.
     */
    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        brandId = mDatas.get(position).getBrandId();
        brandName = mDatas.get(position).getName();
        new CarXingTask().execute();
    }

    /**
     * Toggles popupWindow2, which lists carXingBean under the brandName title. It fills the screen
     * below the same offsets as the brand popup.
     */
    public void pop() {
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            popupWindow2 = null;
        } else {
            View popView = getLayoutInflater().inflate(R.layout.caexing_pop_view, null);
            TextView child_name_text = popView.findViewById(R.id.child_name_text);
            child_name_text.setText(brandName);
            LinearLayout linear_back2 = popView.findViewById(R.id.linear_back);
            RecyclerView recycler_chexing = popView.findViewById(R.id.recycler_chexing);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycler_chexing.setLayoutManager(linearLayoutManager);
            // carXingBean must already hold GetCarTypeTask's result; pop is called only from that
            // task's success branch.
            CarXingTitleAdapter carXingTitleAdapter = new CarXingTitleAdapter(this, carXingBean);
            recycler_chexing.setAdapter(carXingTitleAdapter);
            popupWindow2 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow2.setAnimationStyle(R.style.AnimationRightFade);
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setOutsideTouchable(true);
            popupWindow2.setFocusable(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow2.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60), 0);
            } else {
                Rect rectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                popupWindow2.showAtLocation(toolbar, Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60), rectangle.top);
            }
            linear_back2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow2.dismiss();
                }
            });
        }
    }

    /**
     * Same toggle as pop, for popupWindow3 with carXingOneBean. Further clicks arrive through the
     * broadcast handled by seriesReceiver.
     */
    public void pop3() {
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            popupWindow3 = null;
        } else {
            View popView = getLayoutInflater().inflate(R.layout.carxing_pop_view, null);
            TextView child_name_text = popView.findViewById(R.id.child_name_text);
            child_name_text.setText(brandName);
            LinearLayout linear_back2 = popView.findViewById(R.id.linear_back);
            RecyclerView recycler_chexing = popView.findViewById(R.id.recycler_chexing);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycler_chexing.setLayoutManager(linearLayoutManager);
            CarXingAdapter carXingAdapter = new CarXingAdapter(this, carXingOneBean);
            recycler_chexing.setAdapter(carXingAdapter);
            popupWindow3 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow3.setAnimationStyle(R.style.AnimationRightFade);
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            popupWindow3.setOutsideTouchable(true);
            popupWindow3.setFocusable(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow3.showAsDropDown(toolbar, ToolUtil.dip2px(this, 60), 0);
            } else {
                Rect rectangle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                popupWindow3.showAtLocation(toolbar, Gravity.NO_GRAVITY, ToolUtil.dip2px(this, 60), rectangle.top);
            }
            linear_back2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

    /**
     * Fetches by brand, sending modelId "0" and one page of up to 100000 rows. The same response
     * is parsed twice: parseResultForPage gives the status and Gson gives the bean for pop3.
     */
    class CarXingTask extends AsyncTask {//获取车型

        @Override
        public String doInBackground(String... params) {
            String msg = "";
            Map<String, String> map = new HashMap<>();
            map.put("brandId", brandId);
            map.put("modelId", "0");
            map.put("page", "1");
            map.put("row", "100000");
            String jsonData = HttpUtil.doPost(NewReleaseActivity.this, "Products/GetProductType", map);
            ActionResult result = ToolUtil.parseResultForPage(jsonData);
            Gson gson = new Gson();
            carXingOneBean = gson.fromJson(jsonData, CarXingOneBean.class);
            if (result.isSuccess()) {
                msg = "success";
            } else {
                msg = result.getMessage();
            }
            return msg;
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
     * Fetches by the chosen modelIdOne with brandId "0". The JSON goes to carXingBean for pop, and
     * the parse status decides success.
     */
    class GetCarTypeTask extends AsyncTask {//获取车型详细

        @Override
        public String doInBackground(String... params) {
            String msg = "";
            try {
                Map<String, String> map = new HashMap<>();
                map.put("brandId", "0");
                map.put("modelId", modelIdOne);
                map.put("page", "1");
                map.put("row", "100000");
                String jsonData = HttpUtil.doPost(NewReleaseActivity.this, "Products/GetProductType", map);
                ActionResult result = ToolUtil.parseResultForPage(jsonData);
                Gson gson = new Gson();
                carXingBean = gson.fromJson(jsonData, CarXingBean.class);
                if (result.isSuccess()) {
                    msg = "success";
                } else {
                    msg = result.getMessage();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                msg = "json解析错误";
            }

            return msg;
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
     * Posts the form to CarSource/AddCarSource, then uploads each new image and each selected
     * video against the returned id. Any failed upload returns its message at once and skips the
     * uploads after it, while the record stays created.
     */
    class SubmitInfoTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            String msg = "";
            try {
                String imagelist = "";
                Map<String, String> map = new HashMap<>();
                // These ids come from the brand chain: brandId from the brand click, modelIdOne
                // from seriesReceiver and modelId from receiver.
                map.put("mBrandID", brandId);
                map.put("mBrandModelID", modelIdOne);
                map.put("BrandTypeID", modelId);
                map.put("CarInfor", carPinpai.getText().toString());
                map.put("Guise", textWainei.getText().toString());
                if (xianhuo.isChecked()) {map.put("CarSourceType", "1");
                } else {map.put("CarSourceType", "2"); // 1、现货2、期货
                }
                // The index fields go out as strings, for example youxiaoqi 3 becomes "3".
                map.put("CarSourceTime", youxiaoqi + "");
                map.put("Price", qiwangPrice.getText().toString());
                map.put("Remark", remark.getText().toString());
                map.put("Procedures", ProcedureIndex + "");// 1、手续随车2、手续3-7天3、手续15天内4、手续15天以上5、不限
                map.put("SalesTerritory", quyu.getText().toString());
                // ID comes from the intent extra read in onCreate.
                map.put("ID", ID);// 编辑时改这条车源
                String jsonData = HttpUtil.doPost(NewReleaseActivity.this, "CarSource/AddCarSource", map);
                ActionResult result = ToolUtil.parseResult(jsonData);
                if (result.isSuccess()) {
                    // 发布成功时 message 为车源ID
                    for (int a = 0; a < imageContainer.getImageList().size(); a++) {
                        ImageContainer.CustImageView img = imageContainer.getImageList().get(a);
                        // Images that already have a serverId are not uploaded again; only new
                        // ones are compressed and sent.
                        if (StringUtil.stringNotNull(img.serverId)) {
                            imagelist = imagelist + img.serverId + ",";
                        } else {
                            //压缩图片
                            Map<String, Object> upMap = new HashMap<>();

                            // On success the compression result's message is the path of the
                            // compressed file, and that file is uploaded.
                            ActionResult compressResult = ToolUtil.yasuoImage(img.filePath);
                            if (compressResult.isSuccess()) {
                                String msgString = compressResult.getMessage();
                                upMap.put("file", new File(msgString));
                                Log.i("xhh", new File(msgString) + "");
                                // Links each image to the record just created, whose id is the
                                // message of the AddCarSource result.
                                upMap.put("CarSourceID", result.getMessage());
                                ActionResult picResult = ToolUtil.parseResult(HttpUtil.doPostFile(NewReleaseActivity.this, "xFile/CarSourceImage", upMap));
                                // For example, with three new images where the second upload
                                // fails, the first image is uploaded, the third is not, and the
                                // videos are skipped.
                                if (!picResult.isSuccess()) {
                                    return picResult.getMessage();
                                }
                            } else {
                                return compressResult.getMessage();
                            }
                        }
                    }

                    // Videos are uploaded one request per path in pathList, in selection order,
                    // after all the images.
                    for (int b = 0; b < pathList.size(); b++) {
                        Map<String, Object> upMap = new HashMap<>();
                        upMap.put("CarSourceID", result.getMessage());
                        upMap.put("file", new File(pathList.get(b)));
                        ActionResult videoResult = ToolUtil.parseResult(HttpUtil.doPostFile(NewReleaseActivity.this, "xFile/CarSourceVideo", upMap));
                        if (!videoResult.isSuccess()) {
                            return videoResult.getMessage();
                        }
                    }

                    // Reached only when the record and every upload succeeded.
                    msg = "success";
                } else {
                    msg = result.getMessage();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                msg = "车源信息发布失败";
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("车源信息发布成功");
                // Reloads the list held by ListViewFragment's static loadMoreView before the
                // activity closes.
                ListViewFragment.loadMoreView.reload();
                NewReleaseActivity.this.finish();
            } else {
                showTip(result);
            }
        }
    }


    /********************************录制视频***************************************/
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Grid adapter for the selected videos; it always shows whatever list selectList was last set
     * to.
     */
    private GridImageAdapter adapter;
    // 可以选择的最大视频数量
    private int maxSelectNum = 8;
    private int themeId;
    /**
     * Opens the gallery in video mode; onActivityResult reads the selection under request code
     * 188.
     */
    private int chooseMode = PictureMimeType.ofVideo();
    /**
     * Paths kept parallel to selectList; each selection change clears and rebuilds it, and
     * SubmitInfoTask uploads these files.
     */
    public List<String> pathList = new ArrayList<>();
    /**
     * Opens the gallery with the current selectList preselected, up to maxSelectNum items, and
     * returns its result to onActivityResult under 188.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            SysConstant.BaseSelectPhoto = true;
            boolean mode = true;
            if (mode) {
                // 进入相册
                PictureSelector.create(NewReleaseActivity.this)
                        .openGallery(chooseMode)//全部.media(PictureMimeType.ofAll())、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(themeId)//主题样式
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(3)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .previewVideo(true)// 是否可预览视频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(188);//结果回调onActivityResult code
            } else {
                // 单独拍照
                PictureSelector.create(NewReleaseActivity.this)
                        .openCamera(chooseMode)// 单独拍照，也可录像或也可音频 看你传入的类型是图片or视频
                        .theme(themeId)// 主题样式
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .previewVideo(true)// 是否可预览视频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                        .previewEggs(false)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(188);//结果回调onActivityResult code
            }
        }
    };

    /**
     * Takes the media list the adapter hands back, makes it the new selectList and rebuilds
     * pathList, so the uploads match what the grid shows.
     */
    private GridImageAdapter.onAddPicClickListener1 onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener1() {
        @Override
        public void onAddPicClick1(List<LocalMedia> mediaList) {
            // Clearing first stops paths of removed media from being uploaded.
            pathList.clear();
            selectList = mediaList;
            for (LocalMedia localMedia : selectList) {
                pathList.add(localMedia.getPath());
            }
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The city result is matched by result code before any request code is checked. Other results
     * are used only when RESULT_OK comes with request code 188.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==ListCityActivity.LIST_CITY_OK){
            setTextView(R.id.quyu, data.getStringExtra("city"));
        }else {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 188:
                        // The new gallery selection replaces the old one entirely, so pathList is
                        // cleared before it is rebuilt.
                        pathList.clear();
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
    }
    /**
     * Unregisters both receivers from onCreate before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        unregisterReceiver(seriesReceiver);
        super.onDestroy();
    }

    /**
     * Looks up the guide price for modelId. A success with rows shows the first row's price, a
     * success with no rows hides the row silently, and a failure hides it and shows the message.
     */
    class GetZhidaojiaTask extends AsyncTask {

        @Override
        public String doInBackground(String... strings) {
            String msg = "";
            try {
                Map<String, String> map = new HashMap<>();
                // The key here is brandTypeID, while SubmitInfoTask sends the same modelId under
                // BrandTypeID.
                map.put("brandTypeID", modelId);
                String jsondata = HttpUtil.doPost(NewReleaseActivity.this, "CarSource/GetGuidePrice", map);
                ActionResult result = ToolUtil.parseResultForPage(jsondata);
                zhidaoList = result.getResultList();
                if (result.isSuccess()) {
                    msg = "success";
                } else {
                    msg = result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = "获取指导价失败";
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            hideWait();
            // The && short-circuits, so zhidaoList.size() is read only after a successful
            // response.
            if (s.equals("success") && zhidaoList.size() > 0) {
                relativeZhidaojia.setVisibility(View.VISIBLE);
                // The price is shown as the raw "GuidePrice" text with the "  万元" suffix added.
                setTextView(R.id.zhidaojia, zhidaoList.get(0).get("GuidePrice") + "  万元");
            } else {
                relativeZhidaojia.setVisibility(View.GONE);
                // 成功而没有指导价：只隐藏
                if (!s.equals("success"))
                    showTip(s);
            }
        }
    }
}
