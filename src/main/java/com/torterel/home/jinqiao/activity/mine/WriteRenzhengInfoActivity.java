/*
 * Lets a signed-in member edit and resubmit company certification details: name, province and
 * city, street address, contact, phone, summary, certification type, main brand and two images. On
 * creation it loads the member's current record and the brand list from the server in two
 * background tasks, and builds a three-level region picker from a bundled JSON asset. Each image
 * goes through a source chooser, then the camera or gallery, then a crop screen. The cropped file
 * is kept for whichever image view started the flow. Submitting uploads any newly cropped images
 * first, then sends the record, broadcasts success and closes.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.util.CropImageActivity;
import com.torterel.home.jinqiao.activity.util.UseCameraActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.entity.UserInfo;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.ImageTools;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.util.picker.OptionsPickerView;
import com.torterel.home.jinqiao.util.ycdhl.CityAdapter;
import com.torterel.home.jinqiao.util.ycdhl.CityBean;
import com.torterel.home.jinqiao.util.ycdhl.DividerItemDecoration;
import com.torterel.home.jinqiao.util.ycdhl.IndexBar;
import com.torterel.home.jinqiao.util.ycdhl.OnRecyclerViewItemClickListener;
import com.torterel.home.jinqiao.util.ycdhl.TitleItemDecoration;
import com.itheima.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the item click callback so the main-brand popup's adapter can report the chosen row
 * back to this activity.
 */
public class WriteRenzhengInfoActivity extends BaseActivity implements
        OnRecyclerViewItemClickListener {

    /**
     * Certification type labels, ordered so that index i matches the server's 1-based AuType value
     * i + 1; for example AuType "3" maps to index 2, "综合品牌汽车展厅".
     */
    final String[] type = {"资源公司", "4S店(一级经销商)",
            "综合品牌汽车展厅"};

    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    private RecyclerView mRv;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;

    /**
     * Three parallel lists filled by initJsonDatas. mListCity.get(i) holds the cities of province
     * i, and mListArea.get(i).get(j) holds the areas of city j in that province, which is the
     * nesting the region picker expects.
     */
    private ArrayList<String> mListProvince = new ArrayList<>();
    private ArrayList<ArrayList<String>> mListCity = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mListArea = new ArrayList<>();

    private LinearLayoutManager mManager;    // RecyclerView的LayoutManager
    private TitleItemDecoration mDecoration;
    /**
     * Brand rows for the main-brand popup. The field is null until CarNameTask completes
     * successfully, and onRecyclerViewItemClick indexes it directly by adapter position.
     */
    private List<CityBean> mDatas;
    private CityAdapter mAdapter;

    private JSONObject mJsonObj;//原始数据
    private OptionsPickerView<String> mOpv;
    /**
     * Kept so that a second tap on the brand row dismisses the open popup instead of building
     * another one.
     */
    PopupWindow popupWindow;

    /**
     * REQUEST_CHOOSE_PICTURE equals the album entry's position (1) in the source chooser, which
     * passes that position directly as its request code. The crop screen is started with 100, and
     * its result is recognized by result code rather than request code.
     */
    private static final int REQUEST_TAKE_PICTURE = 0;
    private static final int REQUEST_CHOOSE_PICTURE = 1;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int MY_PERMISSIONS_REQUEST_STORAGE_CAMERA = 2;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    /**
     * Requested together by verifyStoragePermissions when write access to external storage is
     * missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    UserInfo user;
    AsyncLoader loader;
    /**
     * Raw brand rows written by CarNameTask on the background thread and turned into mDatas on the
     * main thread.
     */
    List<Map<String, String>> list;
    /**
     * The member's server record from GetMemberInfoTask. RenzhengTask reuses its CompanyImg and
     * CompanyLogo ids when no new image was cropped.
     */
    Map<String, String> resultMap;
    @BindView(R.id.txtCompanyName)
    EditText txtCompanyName;
    @BindView(R.id.companyAdd)
    TextView companyAdd;
    @BindView(R.id.txtCompanyAddress)
    EditText txtCompanyAddress;
    @BindView(R.id.txtCompanyUser)
    EditText txtCompanyUser;
    @BindView(R.id.txtCompanyPhone)
    EditText txtCompanyPhone;
    @BindView(R.id.jianjie)
    EditText jianjie;
    @BindView(R.id.zhuying)
    TextView zhuying;
    /**
     * Cropped files waiting to be uploaded. Null means that image was not changed on this visit,
     * so the existing server file id is resubmitted.
     */
    private File fileImg;
    private File fileCompanyPic;
    @BindView(R.id.company_pic)
    RoundedImageView company_pic;
    @BindView(R.id.renzhengType)
    TextView renzhengType;
    String brandId;

    /**
     * The two network tasks start first and run while the region data is parsed on the main
     * thread. initJsonData must run before initJsonDatas, which reads mJsonObj, and both must
     * finish before setPicker receives the filled lists. Only the member-info task is passed to
     * the wait indicator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_renzheng_info);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "修改企业认证信息");
        user = getCurrentUser();
        loader = new AsyncLoader(this,
                R.drawable.default_image_01, false);
        GetMemberInfoTask getInfoTask = new GetMemberInfoTask();
        showWaitTranslate("正在获取企业认证信息...", getInfoTask);
        getInfoTask.execute();
        CarNameTask task = new CarNameTask();
        task.execute();
        initJsonData();
        initJsonDatas();
        mOpv = new OptionsPickerView<String>(this,0);
        // 设置标题
        mOpv.setTitle("选择城市");
        mOpv.setPicker(mListProvince, mListCity,mListArea, true);
        mOpv.setCyclic(false, false, false);
        // 设置默认被选中项
        mOpv.setSelectOptions(0, 0, 0);
        // 设置选择项监听
        mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3) {
                // Only the province and city are written; the third column's choice is ignored.
                // The two-space separator is collapsed into one comma by RenzhengTask, so "浙江  杭州"
                // is sent as "浙江,杭州".
                String tx = mListProvince.get(option1)
                        + "  " + mListCity.get(option1).get(option2);
                setTextView(R.id.companyAdd, tx);
            }
        });
    }


    /**
     * Both image entry points clear the previous pick and record the target view in selectImage.
     * onActivityResult later uses it to pick the crop size and the file field that receives the
     * result.
     */
    public void toZhizhao(View view) {
        selectPath = null;
        selectedUri = null;
        selectImage = img;
        showPicturePicker(this);
    }

    public void toCompanyPic(View view) {
        selectPath = null;
        selectedUri = null;
        selectImage = company_pic;
        showPicturePicker(this);
    }

    /**
     * Checks six text fields in order, trimming each, and stops at the first empty one with a
     * prompt. The certification type and main brand are not checked here. The upload starts only
     * after the user confirms the dialog.
     */
    public void submit(View view) {
        if (!StringUtil.stringNotNull(txtCompanyName.getText().toString().trim())) {
            showTip("请输入企业全称");
            return;
        }
        if (!StringUtil.stringNotNull(companyAdd.getText().toString().trim())) {
            showTip("请选择企业地址");
            return;
        }
        if (!StringUtil.stringNotNull(txtCompanyAddress.getText().toString().trim())) {
            showTip("请输入企业详细地址");
            return;
        }
        if (!StringUtil.stringNotNull(txtCompanyUser.getText().toString().trim())) {
            showTip("请输入联系人");
            return;
        }
        if (!StringUtil.stringNotNull(txtCompanyPhone.getText().toString().trim())) {
            showTip("请输入联系电话");
            return;
        }
        if (!StringUtil.stringNotNull(jianjie.getText().toString().trim())) {
            showTip("请输入公司简介");
            return;
        }
        showDialog("提示", "确定修改企业认证信息？", new onDialogClick() {
            @Override
            public void onClick() {
                RenzhengTask task = new WriteRenzhengInfoActivity.RenzhengTask();
                showWaitTranslate("正在提交认证信息，请稍后...", task);
                task.execute();
            }
        });
    }

    @OnClick({R.id.renzhengType, R.id.companyAdd, R.id.rl_zhuying})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.renzhengType:
                // Shows the three types as a single-choice list that starts at the current index.
                // Tapping an item updates renzhengTypeIndex at once, while the label is rewritten
                // only by the positive button.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择企业认证类型");
                final String[] type = {"资源公司", "4S店(一级经销商)",
                        "综合品牌汽车展厅"};
                builder.setSingleChoiceItems(type, renzhengTypeIndex,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                renzhengTypeIndex = which;
                            }
                        });
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setTextView(R.id.renzhengType, type[renzhengTypeIndex]);
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
                break;
            case R.id.companyAdd:
                // Hides the soft keyboard first so it does not cover the region picker.
                hintKeyboard();
                mOpv.show();
                break;
            case R.id.rl_zhuying:
                // Tapping the brand row toggles the popup. An open popup is dismissed and dropped;
                // otherwise a fresh list, decorations and index bar are built over the current
                // mDatas.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                } else {
                    View popView = getLayoutInflater().inflate(R.layout.ziying_pop_view, null);

                    mRv = (RecyclerView) popView.findViewById(R.id.rv);
                    mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
                    mAdapter = new CityAdapter(this, mDatas);
                    mRv.setAdapter(mAdapter);
                    mRv.addItemDecoration(mDecoration = new TitleItemDecoration(this, mDatas));
                    //如果add两个，那么按照先后顺序，依次渲染。
                    mRv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                    mTvSideBarHint = (TextView) popView.findViewById(R.id.tvSideBarHint);//HintTextView
                    mIndexBar = (IndexBar) popView.findViewById(R.id.indexBar);//IndexBar
                    //indexbar初始化
                    mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                            .setNeedRealIndex(true)//设置需要真实的索引
                            .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                            .setmSourceDatas(mDatas);//设置数据

                    LinearLayout linear_back = (LinearLayout) popView.findViewById(R.id.linear_back);
                    popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setAnimationStyle(R.style.AnimationRightFade);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    // Before Android N the popup is anchored below the toolbar. From N on it is
                    // placed at an absolute y equal to the top of the window's visible display
                    // frame.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popupWindow.showAsDropDown(toolbar, 0, 0);
                    } else {
                        Rect rectangle = new Rect();
                        //获取根布局
                        View parent = getWindow().getDecorView();
                        parent.getWindowVisibleDisplayFrame(rectangle);
                        //去掉状态栏的高度
                        popupWindow.showAtLocation(toolbar, Gravity.NO_GRAVITY,
                                0, rectangle.top);
                    }
                    // Dims the activity while the popup is open. Both the back control and the
                    // dismiss listener restore full opacity, so every dismissal path removes the
                    // dim.
                    backgroundAlpha(0.5f);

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
                            backgroundAlpha(1f);
                        }
                    });


                    mAdapter.setOnRecyclerViewItemClickListener(this);
                }
                break;
            default:
                break;
        }

    }

    /**
     * A value of exactly 1 clears FLAG_DIM_BEHIND and any other value adds it. The changed
     * attributes take effect only once written back with setAttributes.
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

    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        popupWindow.dismiss();
        backgroundAlpha(1f);
        brandId = mDatas.get(position).getBrandId();
        brandName = mDatas.get(position).getName();
        setTextView(R.id.zhuying, brandName);
    }

    /**
     * 检查并申请存储权限
     */
    public static void verifyStoragePermissions(Activity activity) {

        // Requests all three entries of PERMISSIONS_STORAGE only when write access is not yet
        // granted; otherwise it does nothing.
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

    }

    /**
     * selectedUri and selectPath hold the current pick between the source result and the crop
     * result.
     */
    Uri selectedUri = null;
    String selectPath = null;
    ImageView selectImage;
    String brandName = null;
    /**
     * Starts at 0, the first type, until the member record or the choice dialog sets it.
     */
    private int renzhengTypeIndex;

    /**
     * Handles two stages of the image flow. A crop result is matched by result code, whatever the
     * request code. It stores the path in the file field that matches selectImage and shows the
     * decoded bitmap. Otherwise an OK camera or gallery result yields a uri, which goes to the
     * crop screen with a size chosen by the target view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 115: 裁剪完成后返回图片路径
        if (resultCode == CropImageActivity.CROP_SUCCESS) {
            selectPath = data.getStringExtra("path");
            selectedUri = Uri.fromFile(new File(selectPath));
            if (selectImage.equals(img)) {
                fileImg = new File(selectPath);
            } else if (selectImage.equals(company_pic)) {
                fileCompanyPic = new File(selectPath);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(selectPath);
            selectImage.setImageBitmap(bitmap);
            return;
        }
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // Gallery results carry a content uri. The camera screen instead returns a file path
            // in the image_path extra, which is turned into a file uri.
            case REQUEST_CHOOSE_PICTURE:
                ContentResolver resolver = getContentResolver();
                selectedUri = getPictureUri(data);
                break;
            case REQUEST_TAKE_PICTURE:
                selectPath = data.getStringExtra("image_path");
                selectedUri = Uri.fromFile(new File(selectPath));
                break;
        }
        // selectImage is set only by toZhizhao and toCompanyPic; without it the crop result would
        // have no view or file field to go to.
        if (selectImage == null) {
            showTip("选择照片失败");
            return;
        }
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("uri", selectedUri);
        // The img view is cropped to 150 by 100 and company_pic to a 200 by 200 square.
        if (selectImage.equals(img)) {
            intent.putExtra("cropHeight", 100);
            intent.putExtra("cropWidth", 150);
        } else if (selectImage.equals(company_pic)) {
            intent.putExtra("cropHeight", 200);
            intent.putExtra("cropWidth", 200);
        }
        startActivityForResult(intent, 100);
    }


    /**
     * Requires available external storage. On Android M and later it checks camera permission
     * first; if that is missing it requests only the camera and returns. With the camera granted
     * it checks write storage and requests both if that is missing. The chooser opens only when
     * both are already granted at call time, and always opens below M.
     */
    public void showPicturePicker(final Context context) {
        if (!ImageTools.checkSDCardAvailable()) {
            showTip("未检测到SD卡");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
                return;
            } else {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_STORAGE_CAMERA);
                    return;
                }
                selectePhoto(context);
            }
        } else {
            selectePhoto(context);
        }
    }

    //单选照片
    private void selectePhoto(final Context context) {
        // Camera opens UseCameraActivity. Album sends ACTION_GET_CONTENT for images, using the
        // item position 1 as request code, which matches REQUEST_CHOOSE_PICTURE.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(WriteRenzhengInfoActivity.this, UseCameraActivity.class);
                                startActivityForResult(intent, REQUEST_TAKE_PICTURE);
                                break;
                            case 1:
                                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(openAlbumIntent, which);
                                break;

                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Reads the bundled city.json in a single read sized by available() and parses it as UTF-8
     * into mJsonObj. IO and parse errors are only logged, which leaves mJsonObj unset.
     */
    private void initJsonData() {
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = this.getAssets().open("city.json");
            byte[] buf = new byte[is.available()];
            is.read(buf);
            sb.append(new String(buf, "utf-8"));
            is.close();
            mJsonObj = new JSONObject(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a citylist array of provinces. Each has a name and a city array whose entries have a
     * name and an area array of strings. A parse error partway keeps the provinces already added,
     * because each province's lists are added only after all of its cities are read.
     */
    private void initJsonDatas() {
        try {
            JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String province = jsonP.getString("name");// 省名字

                // Each province adds one city list and one list of area lists. Index i lines up
                // across mListProvince, mListCity and mListArea, which the picker depends on.
                ArrayList<String> options2Items_01 = new ArrayList<String>();
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>();

                JSONArray jsonCs = jsonP.getJSONArray("city");
                for (int j = 0; j < jsonCs.length(); j++) {
                    JSONObject jsonC = jsonCs.getJSONObject(j);//每个市的json对象
                    String city = jsonC.getString("name");//市名字

                    options2Items_01.add(city);
                    ArrayList<String> options3Items_01_01 = new ArrayList<String>();

                    JSONArray jsonAs = jsonC.getJSONArray("area");
                    for (int k = 0; k < jsonAs.length(); k++) {
                        String area = jsonAs.getString(k);//每个区的名字
                        options3Items_01_01.add(area);//区域名字
                    }
                    options3Items_01.add(options3Items_01_01);
                }

                /**
                 * 添加城市数据
                 */
                mListProvince.add(province);

                mListCity.add(options2Items_01);

                mListArea.add(options3Items_01);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed tree is dropped here because only the three lists are kept.
        mJsonObj = null;// 解析完成释放资源
    }


    /**
     * Fetches all brands with an empty parameter map. On success each row becomes a CityBean, with
     * Name used as both city and name, plus BrandId and Logo. On failure the server message is
     * shown and mDatas is left as it was.
     */
    class CarNameTask extends AsyncTask {
        @Override
        public String doInBackground(String... urls) {
            Map<String, String> map = new HashMap<String, String>();
            String resultString = HttpUtil.doPost(WriteRenzhengInfoActivity.this, "Products/GetBrandList", map);
            ActionResult result = ToolUtil.parseResult(resultString);
            list = result.getResultList();
            return result.isSuccess() ? "success" : result.getMessage();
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
            } else {
                showTip(result);
            }
        }

    }


    /**
     * Posts MemberId to load the member record into resultMap. Any exception during the request or
     * parsing becomes a fixed failure text, which onPostExecute shows instead of filling the form.
     */
    class GetMemberInfoTask extends AsyncTask {
        @Override
        public String doInBackground(String... urls) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("MemberId", user.getMemberId());
                String resultString = HttpUtil.doPost(WriteRenzhengInfoActivity.this, "Member/GetMemberByID", map);
                ActionResult result = ToolUtil.parseResult(resultString);
                resultMap = result.getMapList();
                return result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                return "获取企业认证信息失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                setTextView(R.id.txtCompanyName, resultMap.get("CompanyName"));
                if (StringUtil.stringNotNull(resultMap.get("CompanyAddress"))) {
                    // CompanyAddress is stored as "province,city,detail", the form RenzhengTask
                    // writes, so at least three comma parts are expected. For example
                    // "浙江,杭州,文一路1号" gives the region text "浙江 杭州" and the detail "文一路1号".
                    String[] textAddress = resultMap.get("CompanyAddress").split(",");
                    setTextView(R.id.companyAdd, textAddress[0] + " " + textAddress[1]);
                    setTextView(R.id.txtCompanyAddress, textAddress[2]);
                }
                setTextView(R.id.txtCompanyUser, resultMap.get("CompanyContacts"));
                setTextView(R.id.txtCompanyPhone, resultMap.get("CompanyPhone"));
                // AuType is 1-based on the server, and subtracting one gives the index into type.
                // renzhengTypeIndex is kept in step so the choice dialog opens on the stored type.
                setTextView(R.id.renzhengType, type[Integer.parseInt(resultMap.get("AuType")) - 1]);
                setTextView(R.id.zhuying, resultMap.get("MainBrand"));
                brandName = resultMap.get("MainBrand");
                renzhengTypeIndex = Integer.parseInt(resultMap.get("AuType")) - 1;
                if (StringUtil.stringNotNull(resultMap.get("CompanySummary"))) {
                    setTextView(R.id.jianjie, resultMap.get("CompanySummary"));
                } else {
                    jianjie.setHint("请输入企业简介");
                }

                // Both images load thumbnails by server file id through the AsyncLoader. The same
                // ids are resubmitted if no new crop replaces them.
                loader.displayImage("http://images.example/xFile/showImage?thumb=true&FileID=" + resultMap.get("CompanyImg"),
                        (ImageView) findViewById(R.id.img));
                loader.displayImage("http://images.example/xFile/showImage?thumb=true&FileID=" + resultMap.get("CompanyLogo"),
                        (ImageView) findViewById(R.id.company_pic));
            } else {
                showTip(result);
            }

        }

    }

    /**
     * Uploads each newly cropped image and uses the file id from the result's message in place of
     * the old one. A failed upload returns its message before the record is sent. Unchanged images
     * reuse the ids from resultMap. The form fields are then posted, and any exception becomes a
     * fixed failure text.
     */
    class RenzhengTask extends AsyncTask {
        @Override
        public String doInBackground(String... urls) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                Map<String, Object> upMap = new HashMap<String, Object>();
                if (fileImg == null) {
                    map.put("CompanyImg", resultMap.get("CompanyImg"));
                } else {
                    upMap.put("file", fileImg);
                    String resultString = HttpUtil.doPostFile(WriteRenzhengInfoActivity.this, "xFile/UploadUserIdCard", upMap);
                    ActionResult result = ToolUtil.parseResult(resultString);
                    if (!result.isSuccess()) {
                        return result.getMessage();
                    }
                    map.put("CompanyImg", result.getMessage());
                }
                if (fileCompanyPic == null) {
                    map.put("CompanyLogo", resultMap.get("CompanyLogo"));
                } else {
                    // upMap is shared by both uploads. Putting "file" again replaces the first
                    // entry, so each request carries one image.
                    upMap.put("file", fileCompanyPic);
                    String resultString = HttpUtil.doPostFile(WriteRenzhengInfoActivity.this, "xFile/UploadUserIdCard", upMap);
                    ActionResult result = ToolUtil.parseResult(resultString);
                    if (!result.isSuccess()) {
                        return result.getMessage();
                    }
                    map.put("CompanyLogo", result.getMessage());
                }
                map.put("CompanyName", txtCompanyName.getText().toString());
                // Runs of spaces in the picker text become single commas, and the detail address
                // is appended after one more comma. This gives the three-part form that
                // GetMemberInfoTask splits.
                map.put("CompanyAddress", companyAdd.getText().toString().replaceAll(" +", ",") + "," +
                        txtCompanyAddress.getText().toString());
                map.put("CompanyContacts", txtCompanyUser.getText().toString());
                map.put("CompanyPhone", txtCompanyPhone.getText().toString());
                map.put("IsIDCard", "1");
                // Converts the 0-based dialog index back to the server's 1-based AuType, so index
                // 0 is sent as "1".
                map.put("AuType", (renzhengTypeIndex + 1) + "");
                map.put("MainBrand", brandName);
                map.put("CompanySummary", jianjie.getText().toString());

                String resultString = HttpUtil.doPost(WriteRenzhengInfoActivity.this, "Member/CheckIdCard", map);
                ActionResult result = ToolUtil.parseResult(resultString);
                return result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                return "提交认证信息失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // The screen finishes only after a successful submit, once both broadcasts are sent.
            // On failure it stays open with the entered data and shows the message.
            if (result.equals("success")) {
                showTip("企业认证信息提交成功，等待审核");
                Intent intent = new Intent("write.company.info.success");
                sendBroadcast(intent);
                Intent intent2 = new Intent("action.refresh.mine");
                sendBroadcast(intent2);
                finish();
            } else {
                showTip(result);
            }
        }
    }
}
