/*
 * Drives a screen that quotes and submits a vehicle-shipping order. The user picks start and end
 * cities through ListCityActivity, a car type through ChooseCarTypeActivity, a car count from a
 * dialog and a per-car price. Each city is geocoded asynchronously, getKM turns the two coordinate
 * pairs into a great-circle distance, and GetPrice recomputes the quote when one of these inputs
 * changes. The start city's base price comes from a server task that also calls GetPrice when it
 * succeeds. Car-type figures are read from static fields of ChooseCarTypeActivity, and
 * toSubmitOrder checks the fields in turn before SubmitTask posts the order with the last computed
 * totalPrice.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.main.YunjiaXieyiActivity;
import com.torterel.home.jinqiao.activity.util.ListCityActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.util.picker.OptionsPickerView;
import com.torterel.home.jinqiao.util.picker.TimePickerView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryFreightActivity extends BaseActivity {

    @BindView(R.id.startCity)
    TextView startCity;
    @BindView(R.id.endCity)
    TextView endCity;
    /**
     * Raw city names returned by ListCityActivity; they feed the geocoder, while the quote and the
     * order read the same names back from the startCity and endCity views.
     */
    String start_city;
    String end_city;
    @BindView(R.id.txtCarType)
    TextView txtCarType;
    @BindView(R.id.txtCarNum)
    TextView txtCarNum;
    @BindView(R.id.edit_danjia)
    EditText editDanjia;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.cb_yunjia)
    CheckBox cbYunjia;
    @BindView(R.id.txt_address)
    TextView txtAddress;

    //经纬度
    double lon1;
    /**
     * Together with lon1, these hold the geocoded start city, and lon2/lat2 hold the end city;
     * they stay 0 until a geocode succeeds, and getKM waits until all four are positive.
     */
    double lat1;
    double lon2;
    double lat2;
    //两城市间距离
    float cityKm;
    /**
     * Base price of the start city, written by GetStartCityPriceTask on its background thread;
     * GetPrice truncates it to int, so 300.8 counts as 300.
     */
    float commencePrice;
    int carCount;
    /**
     * Last computed quote; GetPrice overwrites it and SubmitTask sends it as TotalPrice, so the
     * order carries the value from the most recent GetPrice run.
     */
    int totalPrice;

    private static double DEF_PI = 3.14159265359; // PI
    private static double DEF_2PI = 6.28318530712; // 2*PI
    /**
     * Degrees-to-radians factor used by getLongDistance; DEF_R is the sphere radius in metres that
     * the central angle is multiplied by.
     */
    private static double DEF_PI180 = 0.01745329252; // PI/180.0
    private static double DEF_R = 6370693.5; // radius of earth



    /**
     * Date picker whose selection is written to the time view as yyyy-MM-dd, which SubmitTask
     * sends as ShipmentTime.
     */
    TimePickerView timePicker;

    private JSONObject mJsonObj;
    private OptionsPickerView<String> mOpv;
    //选项1
    private ArrayList<String> mListProvince = new ArrayList<>();

    //选项2
    private ArrayList<ArrayList<String>> mListCity = new ArrayList<>();

    //选项3
    private ArrayList<ArrayList<ArrayList<String>>> mListArea = new ArrayList<>();
    /**
     * Parts of the last address chosen in mOpv; within this class they are only assigned, and the
     * order sends the joined txt_address text instead.
     */
    String provinceName;
    String cityName;
    String areaName;

    /**
     * Labels for the count dialog; position i means i + 1 cars, and SubmitTask strips the 辆 suffix
     * to send the bare number.
     */
    String[] items = {"1辆", "2辆", "3辆","4辆", "5辆", "6辆", "7辆",
            "8辆", "9辆", "10辆", "11辆","12辆", "13辆", "14辆","15辆",
            "16辆", "17辆", "18辆", "19辆", "20辆"};

    /**
     * Car type name remembered from the last non-empty ChooseCarTypeActivity.txtType; it restores
     * the label when the picker returns without a choice.
     */
    String carType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.query_freight);
        ButterKnife.bind(this);

        setTextView(R.id.titleTxt, "查询运价");


        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //时间选择后回调
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateText = sdf.format(date);
                setTextView(R.id.time, dateText);
            }
        });


        //解析省市选择器数据
        initJsonData();
        // initJsonDatas reads mJsonObj, so it must run after initJsonData and before setPicker,
        // which needs the filled lists.
        initJsonDatas();

        //选择地址
        // 条件选择器初始化
        mOpv = new OptionsPickerView<>(this, 1);
        mOpv.setTitle("选择城市");
        // 三级联动效果
        mOpv.setPicker(mListProvince, mListCity, mListArea, true);
        mOpv.setCyclic(false, false, false);
        // 设置默认选中的三级项目
        mOpv.setSelectOptions(0, 0, 0);
        // 监听确定选择按钮
        mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1,int option2, int options3) {
                // The three indices address the parallel lists built by initJsonDatas: options1
                // picks a province, option2 a city within it and options3 an area within that
                // city. The label joins the three names with no separator.
                String address = mListProvince.get(options1) +
                        mListCity.get(options1).get(option2) +
                        mListArea.get(options1).get(option2).get(options3);
                setTextView(R.id.txt_address, address);

                provinceName = mListProvince.get(options1);
                cityName = mListCity.get(options1).get(option2);
                areaName = mListArea.get(options1).get(option2).get(options3);
            }
        });


        // The keyboard allows digits and one decimal point; the two-decimal limit is enforced
        // separately by the watcher below.
        editDanjia.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);


        editDanjia.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听输入的字符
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
                // Rejects an edit that breaks the two-decimal rule by deleting the character just
                // before the cursor; this assumes the offending character was the last one typed
                // at the cursor, so at position 0 there is nothing to delete and the text stays.
                selectionStart = editDanjia.getSelectionStart();
                selectionEnd = editDanjia.getSelectionEnd();
                if (StringUtil.stringNotNull(editDanjia.getText().toString())) {
                    if (selectionStart > 0 && !isOnlyPointNumber(editDanjia.getText().toString())) {
                        showTip("您输入的数字应为保留小数点后两位");
                        s.delete(selectionStart - 1, selectionEnd);
                        editDanjia.setText(s);
                    }
                }
            }
        });

        // The quote is recomputed only when the price field loses focus, not on each keystroke;
        // dispatchTouchEvent clears focus on taps outside the field, which is what usually fires
        // this.
        editDanjia.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (StringUtil.stringNotNull(editDanjia.getText().toString().trim())) {
                        GetPrice();
                    }
                }
            }
        });
    }

    /**
     * Passes typeIndex EndCity so ListCityActivity can tell the two pickers apart; this result
     * comes back under request code 1235, and the start picker's result under 1234.
     */
    public void toEndCity(View v) {
        Intent intent = new Intent(this, ListCityActivity.class);
        intent.putExtra("typeIndex", "EndCity");
        startActivityForResult(intent, 1235);
    }

    public void toStartCiry(View v) {
        Intent intent = new Intent(this, ListCityActivity.class);
        startActivityForResult(intent, 1234);
    }

    public void toChooseAddress(View v) {
        mOpv.show();
    }

    public void toChooseTime(View v) {
        timePicker.show();
    }

    /**
     * The result arrives under 1122; the chosen type is then read from ChooseCarTypeActivity's
     * static fields, not from the returned Intent.
     */
    public void toCarType(View v) {
        startActivityForResult(new Intent(this, ChooseCarTypeActivity.class),
                1122);
    }

    public void toNum(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择运输数量");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // carCount is the car count, 1 to 20, taken from the dialog position plus
                // one; it stays 0 until a count is chosen, which would make the total 0.
                carCount = i + 1;
                setTextView(R.id.txtCarNum, items[i]);
                // Changing the count reprices at once, but GetPrice still returns early while any
                // other required field is empty.
                GetPrice();
            }
        });
        builder.show();
    }

    public void toXieyi(View v) {
        openActivity(YunjiaXieyiActivity.class);
    }

    /**
     * 判断字符串是否为最多保留两位小数的数字
     */
    public static boolean isOnlyPointNumber(String text) {
        // One or more digits, an optional point, then up to two digits: "12", "12." and "12.34"
        // pass, while ".5" and "12.345" fail.
        String regex = "^\\d+\\.?\\d{0,2}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // City results are accepted only with LIST_CITY_OK; the car-type branch is reached only
        // when resultCode is some other value.
        if (resultCode == ListCityActivity.LIST_CITY_OK) {
            if (requestCode == 1234) {
                setTextView(R.id.startCity, data.getStringExtra("city"));
                // Changing the start city reprices through two asynchronous paths, the base-price
                // task and the geocode, which may finish in either order.
                start_city = data.getStringExtra("city");
                //开始获取始发地的价格

                GetStartCityPriceTask getStartCityPriceTask = new GetStartCityPriceTask();
                // The start-city base price is fetched asynchronously; a quote computed before it
                // returns uses the previous or zero commencePrice and is computed again when it does.
                getStartCityPriceTask.execute();

                //查询距离 经纬度
                getLatlon("start", start_city);
            } else if (requestCode == 1235){
                setTextView(R.id.endCity, data.getStringExtra("city"));
                end_city = data.getStringExtra("city");

                //查询距离 经纬度
                getLatlon("end", end_city);

            }

        } else if (requestCode == 1122) {
            // Falls back to the previously chosen type when the picker returns without a
            // selection, and is left empty (the hint "请选择" shows) if none was ever chosen, so
            // GetPrice and submit see no type.
            if (StringUtil.stringNotNull(ChooseCarTypeActivity.txtType)) {
                carType = ChooseCarTypeActivity.txtType;
                setTextView(R.id.txtCarType, ChooseCarTypeActivity.txtType);
                GetPrice();
            } else if (StringUtil.stringNotNull(carType)) {
                setTextView(R.id.txtCarType, carType);
            }else {
                setTextView(R.id.txtCarType, "");
            }
        }
    }

    /**
     * Called after each geocode reply; the reply that completes both coordinate pairs computes the
     * distance, and a later change of either city recomputes it with the new coordinates.
     */
    private void getKM () {
        if (StringUtil.stringNotNull(startCity.getText().toString()) &&
                StringUtil.stringNotNull(endCity.getText().toString()) &&
                lon1 > 0 && lat1 > 0 && lon2 > 0 && lat2 > 0) {

            // cityKm holds the kilometres that getLongDistance returns.
            cityKm = Float.parseFloat(getLongDistance(lon1, lat1, lon2, lat2));
            GetPrice();
        }
    }


    /**
     * 解析城市JSON
     */
    private void initJsonData() {

        // Reads the whole asset in one call into a buffer sized by available(); an IO or parse
        // failure skips the assignment, so mJsonObj stays null.
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = getAssets().open("city.json");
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
     * Expects citylist as an array of provinces, each with a name and a city array whose entries
     * hold a name and an area array of plain strings. It appends to the three lists in lockstep,
     * so index i in mListProvince matches mListCity.get(i) and mListArea.get(i).
     */
    private void initJsonDatas() {
        try {
            JSONArray jsonP = mJsonObj.getJSONArray("citylist");// 获取所有省

            for (int i=0; i<jsonP.length(); i++) {
                JSONObject jsonP_01 = jsonP.getJSONObject(i);   // 每个省的json对象
                String province = jsonP_01.getString("name");   // 获取省名

                ArrayList<String> options2Items_01 = new ArrayList<>();
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();

                JSONArray jsonCs = jsonP_01.getJSONArray("city");   // 获取省里面的市

                for (int j=0; j<jsonCs.length(); j++) {
                    JSONObject jsonC_01 = jsonCs.getJSONObject(j);  // 每个市的json对象

                    String city = jsonC_01.getString("name");   // 获取市名
                    options2Items_01.add(city);

                    ArrayList<String> options3Items_01_01 = new ArrayList<>();
                    JSONArray jsonAs = jsonC_01.getJSONArray("area");   // 获取市里面区域

                    for (int k=0; k<jsonAs.length(); k++) {
                        String area = jsonAs.getString(k);        // 获取区名
                        options3Items_01_01.add(area);
                    }
                    options3Items_01.add(options3Items_01_01);
                }
                mListProvince.add(province);
                mListCity.add(options2Items_01);
                mListArea.add(options3Items_01);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The parsed tree is only needed to fill the lists, so the reference is dropped
        // afterwards.
        if (mJsonObj != null) {
            mJsonObj = null;
        }
    }

    /**
     * Spherical law of cosines on a sphere of radius DEF_R. Two points on the equator one degree
     * of longitude apart give a central angle of about 0.017453 rad, or about 111189.6 m, which
     * trans returns as "111.19".
     */
    public static String getLongDistance(double lon1, double lat1, double lon2,
                                         double lat2) {
        double ew1, ns1, ew2, ns2;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 求大圆劣弧与球心所夹的角(弧度)
        distance = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1)
                * Math.cos(ns2) * Math.cos(ew1 - ew2);
        // 调整到[-1,1]范围内，避免溢出
        if (distance > 1.0)
            distance = 1.0;
        else if (distance < -1.0)
            distance = -1.0;
        // 求大圆劣弧长度
        distance = DEF_R * Math.acos(distance);
        return trans(distance);
    }

    /**
     * Converts metres to kilometres; 1523400.0 becomes "1523.40" and 850.0 becomes ".85". The
     * ".00" pattern always yields two decimals and drops a leading zero, which Float.parseFloat
     * still accepts.
     */
    private static String trans(double distance) {
        distance /= 1000;
        java.text.DecimalFormat df = new java.text.DecimalFormat(".00", new java.text.DecimalFormatSymbols(java.util.Locale.US));
        return df.format(distance);
    }

    /**
     * Runs only when the start city, end city, car type, count and price fields are all non-empty.
     * Empty fields leave the previous totalPrice and details panel unchanged.
     */
    private void GetPrice() {
        if (StringUtil.stringNotNull(startCity.getText().toString()) &&
                StringUtil.stringNotNull(endCity.getText().toString()) &&
                StringUtil.stringNotNull(txtCarType.getText().toString()) &&
                StringUtil.stringNotNull(txtCarNum.getText().toString()) && StringUtil.stringNotNull(editDanjia.getText().toString())) {

            /**
             * 总价＝（始发站价格＋多少公里路程×每多少公里的价格＋车型起价＋货物总金额*5‰）*运输车数.
             * 运价总和＝总价－货物总金额*5‰*运输车数
             */

            totalPrice = (((int) commencePrice +Math.round(ChooseCarTypeActivity.carKm * cityKm) + ChooseCarTypeActivity.carTypePrice + Math.round((Float.parseFloat(editDanjia.getText().toString()) *5))) * carCount);

            findViewById(R.id.yunfei_details).setVisibility(View.VISIBLE);

            if (Float.parseFloat(editDanjia.getText().toString()) > 0) {

                setTextView(R.id.totalPrice, "总价:   "+ totalPrice + "元");
                // This figure rounds after multiplying by carCount, whereas the total rounds per
                // car. In the example, round(12.5 × 5 × 2) = 125, so the freight line shows 2128 −
                // 125 = 2003.
                setTextView(R.id.baoxianPrice, "￥" + Math.round(Float.parseFloat(editDanjia.getText().toString()) *5 *  carCount) + " 元");
                setTextView(R.id.yunPrice, "￥" + (totalPrice -  Math.round(Float.parseFloat(editDanjia.getText().toString()) *5 *  carCount)) + " 元");

            } else {
                // For a price of 0 the details show zeros, but totalPrice keeps the sum computed
                // above, and that is what SubmitTask sends.
                setTextView(R.id.totalPrice,"总价:   0元");
                setTextView(R.id.baoxianPrice, "￥" + 0 + " 元");
                setTextView(R.id.yunPrice, "￥" + 0 + " 元");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击输入框以外区域时取消输入框焦点
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is examined. When a focused EditText is touched outside its
            // on-screen rectangle, it loses focus, which for the price field triggers the
            // repricing listener.
            View v = getCurrentFocus();
            if (v != null && v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                if (!(outRect.contains(x, y))) {
                    v.clearFocus();
                }
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    public void toTorterelKefu(View view) {
        // On confirm, ACTION_DIAL opens the dialer with the number filled in; it does not place
        // the call itself.
        showDialog("客服电话", "400000-0000", "拨打", "取消", new onDialogClick() {
            @Override
            public void onClick() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    public void toSubmitOrder(View view) {
        // The checks run in screen order, and only the first failing one is reported. Submission
        // needs every field, a number that passes ToolUtil.checkMobileNumber and the ticked
        // agreement box.
        if (!StringUtil.stringNotNull(startCity.getText().toString())) {
            showTip("请选择始发地");
        } else if (!StringUtil.stringNotNull(endCity.getText().toString())) {
            showTip("请选择目的地");
        } else if (!StringUtil.stringNotNull(txtCarType.getText().toString())) {
            showTip("请选择车辆类型");
        } else if (!StringUtil.stringNotNull(txtCarNum.getText().toString())) {
            showTip("请选择运输数量");
        } else if (!StringUtil.stringNotNull(editDanjia.getText().toString())) {
            showTip("请输入车辆单价");
        } else if (!StringUtil.stringNotNull(time.getText().toString())) {
            showTip("请选择起运时间");
        } else if (!StringUtil.stringNotNull(editName.getText().toString().trim())) {
            showTip("请输入起运地联系人");
        } else if (!StringUtil.stringNotNull(editPhone.getText().toString())) {
            showTip("请输入联系人手机号");
        } else if (!ToolUtil.checkMobileNumber(editPhone.getText().toString())) {
            showTip("手机号格式错误");
        } else if (!StringUtil.stringNotNull(txtAddress.getText().toString())) {
            showTip("请选择起运地址");
        } else if (!StringUtil.stringNotNull(editAddress.getText().toString())) {
            showTip("请输入起运详细地址");
        } else if (!cbYunjia.isChecked()) {
            showTip("请先阅读物流服务协议");
        } else {
           SubmitTask submitTask = new SubmitTask();
           // The wait dialog opened here is closed by hideWait in SubmitTask.onPostExecute, which
           // runs on both success and failure.
           showWaitTranslate("正在提交订单...", submitTask);
           submitTask.execute();
        }
    }

    /**
     * Geocodes one city and stores its first match as the start or end coordinates according to
     * type ("start" or anything else). The reply arrives through the listener, not as a return
     * value.
     */
    private void getLatlon(final String type,final String cityName) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Replies with any other rCode are ignored silently; a successful reply with no
                // addresses shows a tip and leaves the coordinates unchanged.
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        if (type.equals("start")) {
                            lon1 = address.getLatLonPoint().getLongitude();
                            lat1 = address.getLatLonPoint().getLatitude();

                            getKM();
                        } else {
                            lon2 = address.getLatLonPoint().getLongitude();
                            lat2 = address.getLatLonPoint().getLatitude();

                            getKM();
                        }
                        String adcode = address.getAdcode();//区域编码

                    } else {
                        showTip("地址名出错");
                    }
                }
            }
        });
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(cityName.trim(), "29");
        // Starts the asynchronous search; the listener above receives the result.
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Posts the order from the background thread, reading the views directly. It returns the
     * literal "success" or an error text for onPostExecute to show.
     */
    class SubmitTask extends com.torterel.home.jinqiao.task.AsyncTask {
        @Override
        public String doInBackground(String[] str) {
            String resString;

            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Commence", startCity.getText().toString());
                params.put("Destination", endCity.getText().toString());
                // Sends the static ChooseCarTypeActivity.carType rather than the carType label
                // field of this class.
                params.put("CarType", ""+ ChooseCarTypeActivity.carType);
                params.put("CarNum", txtCarNum.getText().toString().replaceAll("辆", ""));
                params.put("CarPrice",editDanjia.getText().toString());
                params.put("ShipmentTime",time.getText().toString());
                params.put("ShipmentName",editName.getText().toString().trim());
                params.put("ShipmentPhone",editPhone.getText().toString());
                // Joins the picker's province-city-area text and the typed detail address with a
                // hyphen.
                params.put("ShipmentAddress",txtAddress.getText().toString() + "-" + editAddress.getText().toString());
                params.put("Remark", editRemark.getText().toString());
                params.put("TotalPrice", ""+ totalPrice);
                String tempres = HttpUtil.doPost(QueryFreightActivity.this,
                        "LogisticsInfo/AddLogisticsInfo", params);
                ActionResult result = ToolUtil.parseResult(tempres);
                if (result.isSuccess()) {
                    resString = "success";
                } else {
                    resString = result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                resString = "订单提交失败";
            }
            return resString;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // On success the screen closes; any other string is the server message or the fallback
            // text and is shown as a tip.
            if (result.equals("success")) {
                showTip("订单提交成功,工作人员会尽快与您联系");
                finish();
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Fetches the base price for the start city named in the startCity view, storing it in
     * commencePrice for GetPrice.
     */
    class GetStartCityPriceTask extends com.torterel.home.jinqiao.task.AsyncTask {
        @Override
        public String doInBackground(String[] para) {
            String resString;

            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Commence", startCity.getText().toString());

                String tempres = HttpUtil.doPost(QueryFreightActivity.this,
                        "LogisticsInfo/GetCommenceDetail", params);
                ActionResult result = ToolUtil.parseResult(tempres);
                // commencePrice is assigned before isSuccess is checked. A missing or non-numeric
                // CommencePrice throws, which the catch below handles, and the previous value
                // stays.
                commencePrice = Float.parseFloat(result.getMapList().get("CommencePrice"));

                if (result.isSuccess()) {
                    resString = "success";
                } else {
                    resString = result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This text is never displayed, because onPostExecute acts only on "success".
                resString = "json解析错误";
            }
            return resString;
        }

        @Override
        protected void onPostExecute(String result) {
            // 始发地价格到了，重算报价
            if (result.equals("success")) {
                GetPrice();
            }
        }
    }
}
