/*
 * Screen for adding or editing a shipping address. The "option" intent extra picks add or edit
 * mode, edit mode prefills the form from intent extras, and a three-level province, city and
 * district picker is built from the city.json asset. On submit the form is checked in order, then
 * SubmitTask posts it to ShipAddress/OperateAddress; DeleteTask instead posts the ShipAddId to
 * ShipAddress/DeleteAddress. Each task hands "success" or an error text to onPostExecute, which on
 * success broadcasts action.refresh.task.list and closes the screen.
 */
package com.torterel.home.jinqiao.activity.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.util.picker.OptionsPickerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddressActivity extends BaseActivity {
    @BindView(R.id.txtDeliveryName)
    EditText txtDeliveryName;
    @BindView(R.id.txtContact)
    EditText txtContact;
    @BindView(R.id.address_details)
    TextView addressDetails;
    @BindView(R.id.txtAddrConent)
    EditText txtAddrConent;
    @BindView(R.id.toggleTotal)
    CheckBox toggleTotal;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * Snapshot of the text fields taken in onViewClicked just before SubmitTask starts; the
     * background task reads these instead of the views.
     */
    String name = "", phone = "", address = "", detailAddress = "";
    /* 解析省市区的JSON数据Json对象 */
    private JSONObject mJsonObj;
    /* 地区选择器 */
    private OptionsPickerView<String> mOpv;
    /* 省JSON数据 */
    private ArrayList<String> mListProvince = new ArrayList<>();
    /* 市JSON数据 */
    private ArrayList<ArrayList<String>> mListCity = new ArrayList<>();
    /* 区县JSON数据 */
    private ArrayList<ArrayList<ArrayList<String>>> mListArea = new ArrayList<>();
    /**
     * Set from the option extra in onCreate: true for "add", false for any other value; decides
     * whether shipAddId is sent and which controls are shown.
     */
    boolean addFlag = true;
    /**
     * Filled by the picker; in edit mode initData starts them from the address being edited.
     */
    String provinceName, cityName, areaName;
    /**
     * Edit mode only: parsed from the IsDefault extra, where 1 checks toggleTotal and any other
     * number leaves it unchecked.
     */
    int isDefault;
    /**
     * Values of the address being edited, copied from intent extras by initData in both modes.
     */
    String xg_name = "", xg_phone = "", xg_province = "", xg_city = "", xg_area = "", xg_address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_address);
        ButterKnife.bind(this);
        // Runs before the mode check, so provinceName, cityName and areaName take the extras'
        // values in both modes; in add mode they keep whatever the intent supplied until a picker
        // selection replaces them.
        initData();
        if (getIntent().getStringExtra("option").equals("add")) {
            addFlag = true;
            // listSize is only read here in add mode; in edit mode it keeps its initial "1".
            listSize = getIntent().getStringExtra("listSize");
        } else {
            addFlag = false;
        }
        if (addFlag) {
            ((TextView) findViewById(R.id.txtTitle)).setText("添加收货地址");
            findViewById(R.id.delete_address).setVisibility(View.GONE);
            findViewById(R.id.rl_moren_address).setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.txtTitle)).setText("修改收货地址");
            findViewById(R.id.delete_address).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_moren_address).setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);
            // Integer.parseInt throws on a missing or non-numeric IsDefault extra, so callers
            // opening edit mode must supply a number.
            isDefault = Integer.parseInt((getIntent().getStringExtra("IsDefault")));
            initEditData();
        }
        // The JSON must be parsed and flattened into the three lists before setPicker receives
        // them below.
        initJsonData();
        initJsonDatas();
        mOpv = new OptionsPickerView<>(this, 1);
        mOpv.setTitle("选择城市");
        // The lists are index-aligned: mListCity.get(p) holds province p's cities and
        // mListArea.get(p).get(c) holds city c's districts.
        mOpv.setPicker(mListProvince, mListCity, mListArea, true);
        mOpv.setCyclic(false, false, false);
        // Every wheel starts at index 0 in both modes, even when an existing address is being
        // edited.
        mOpv.setSelectOptions(0, 0, 0);
        mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: selection (2, 0, 3) shows province 2, its first city and that city's
                // fourth district joined with no separator, and stores the three parts separately
                // for SubmitTask.
                String tx = mListProvince.get(options1)
                        + mListCity.get(options1).get(option2)
                        + mListArea.get(options1).get(option2).get(options3);
                setTextView(R.id.address_details, tx);
                provinceName = mListProvince.get(options1);
                cityName = mListCity.get(options1).get(option2);
                areaName = mListArea.get(options1).get(option2).get(options3);
            }
        });
    }


    private void initData() {
        xg_name = getIntent().getStringExtra("Consignee");
        xg_phone = getIntent().getStringExtra("Mobile");
        xg_province = getIntent().getStringExtra("ProvinceName");
        xg_city = getIntent().getStringExtra("CityName");
        xg_area = getIntent().getStringExtra("DistrictName");
        provinceName = xg_province;
        cityName = xg_city;
        areaName = xg_area;
        xg_address = getIntent().getStringExtra("Address");
    }

    private void initEditData() {
        txtDeliveryName.setText(xg_name);
        txtContact.setText(xg_phone);
        // Same no-separator join the picker writes, so the region check in onViewClicked passes
        // without reopening the picker.
        addressDetails.setText(xg_province + xg_city + xg_area);
        txtAddrConent.setText(xg_address);
        if (isDefault == 1) {
            toggleTotal.setChecked(true);
        } else {
            toggleTotal.setChecked(false);
        }
    }


    /**
     * Asks for confirmation first; DeleteTask is created and executed only inside the dialog's
     * onClick.
     */
    public void delete(View view) {
        showDialog("提示", "确定删除该地址？", new onDialogClick() {
            @Override
            public void onClick() {
                DeleteTask t = new DeleteTask();
                showWaitTranslate("删除中...", t);
                t.execute();
            }
        });
    }

    @OnClick({R.id.address_details, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_details:
                hintKeyboard();
                mOpv.show();
                break;
            case R.id.submit:
                // Name and detail address are trimmed but phone is not, so the phone reaches
                // checkMobileNumber exactly as typed.
                name = txtDeliveryName.getText().toString().trim();
                phone = txtContact.getText().toString();
                // The region is taken from the label text, which only the picker listener or
                // initEditData fills.
                address = addressDetails.getText().toString();
                detailAddress = txtAddrConent.getText().toString().trim();
                // Checks run in order and stop at the first failure with a single tip; an empty
                // phone gets the empty tip rather than the format tip.
                if (!StringUtil.stringNotNull(name)) {
                    showTip("收货人不能为空");
                    requestFocus(txtDeliveryName);
                } else if (!StringUtil.stringNotNull(phone)) {
                    showTip("手机号码不能为空");
                    requestFocus(txtContact);
                } else if (!ToolUtil.checkMobileNumber(phone)) {
                    showTip("手机号码格式不正确");
                    requestFocus(txtContact);
                } else if (!StringUtil.stringNotNull(address)) {
                    showTip("请选择所在地区");
                } else if (!StringUtil.stringNotNull(detailAddress)) {
                    showTip("详细地址不能为空");
                } else {
                    SubmitTask t = new SubmitTask();
                    showWaitTranslate("正在提交信息，请稍后...", t);
                    t.execute();
                }

                break;
        }
    }

    class DeleteTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String s;
            try {
                Map<String, String> map = new HashMap<>();
                // ShipAddId comes from the launching intent and is the only parameter sent.
                map.put("shipAddId", getIntent().getStringExtra("ShipAddId"));
                String json = HttpUtil.doPost(AddNewAddressActivity.this, "ShipAddress/DeleteAddress", map);
                ActionResult result = ToolUtil.parseResult(json);
                // The result is either the literal "success", the server's message, or the fixed
                // failure text when the request or parsing throws; onPostExecute tells them apart
                // by comparing with "success".
                s = result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                s = "删除收货地址失败";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("删除收货地址成功");
                // Receivers registered for this action are notified before this screen finishes.
                Intent intent = new Intent("action.refresh.task.list");
                sendBroadcast(intent);
                finish();
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Existing address count sent by the caller in add mode; "0" forces the new address to be the
     * default.
     */
    private String listSize = "1";

    /**
     * 提交修改的地址信息
     * 参数：1、shipAddId，修改地址
     * 2、IsDefault， 是否默认配送地址
     * 3、consignee 收货人
     * 4、mobile 联系电话
     * 5、address 收货地址
     * 6、provinceName 省
     * 7、cityName 市
     * 8、districtName 区
     */
    class SubmitTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("consignee", name);
                map.put("mobile", phone);
                map.put("address", detailAddress);
                map.put("provinceName", provinceName);
                map.put("cityName", cityName);
                map.put("districtName", areaName);
                if (!addFlag) {
                    map.put("shipAddId", getIntent().getStringExtra("ShipAddId"));
                }
                // Example: with listSize "0" and toggleTotal unchecked, IsDefault is still "1";
                // with listSize "3" it follows the checkbox. In edit mode listSize stays "1", so
                // the checkbox state set by initEditData is sent back unless changed.
                if (listSize.equals("0")) {
                    map.put("IsDefault", "1");
                } else if (toggleTotal.isChecked()) {
                    map.put("IsDefault", "1");
                } else {
                    map.put("IsDefault", "0");
                }
                String json = HttpUtil.doPost(AddNewAddressActivity.this, "ShipAddress/OperateAddress", map);
                ActionResult result = ToolUtil.parseResult(json);
                // A failed response returns the server's message, and onPostExecute has a separate
                // tip for a null one; any exception falls through to the fixed failure text.
                return result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "保存收货地址失败";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Comparing from the literal side keeps a null result out of equals.
            if ("success".equals(result)) {
                showTip("收货地址保存成功");
                Intent intent = new Intent("action.refresh.task.list");
                sendBroadcast(intent);
                finish();
            } else if (result != null) {
                showTip(result);
            } else {
                showTip("收货地址保存失败");
            }
        }
    }

    /**
     * 从assets文件夹中读取省市区的json文件，然后转化为json对象
     */
    private void initJsonData() {
        try {
            StringBuffer sb = new StringBuffer();
            // city.json in assets is read into a buffer sized by available() and decoded as UTF-8.
            InputStream is = getAssets().open("city.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            sb.append(new String(buffer, "utf-8"));
            is.close();
            // If reading or parsing throws, the error is only printed and mJsonObj stays null.
            mJsonObj = new JSONObject(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将json对象转化为java对象
     */
    private void initJsonDatas() {

        try {
            // Expected shape: a citylist array of provinces with name and city, each city with a
            // name and an area array of plain strings.
            JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String province = jsonP.getString("name");// 省名字

                ArrayList<String> options2Items_01 = new ArrayList<>();
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();

                JSONArray jsonCs = jsonP.getJSONArray("city");// 当前省的城市数组
                for (int j = 0; j < jsonCs.length(); j++) {

                    JSONObject jsonC = jsonCs.getJSONObject(j);// 每个市的json对象
                    String city = jsonC.getString("name");
                    options2Items_01.add(city);


                    ArrayList<String> options3Items_01_01 = new ArrayList<>();

                    // 三级联动效果
                    JSONArray jsonAs = jsonC.getJSONArray("area");// 该城市对应地区所有数据
                    for (int k = 0; k < jsonAs.length(); k++) {

                        String area = jsonAs.getString(k);
                        options3Items_01_01.add(area);
                    }
                    options3Items_01.add(options3Items_01_01);
                }

                /**
                 * 数据源
                 */
                mListProvince.add(province);
                mListCity.add(options2Items_01);
                mListArea.add(options3Items_01);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed object is not needed once copied into the lists; nothing else reads mJsonObj.
        mJsonObj = null;
    }

    // 按下输入框以外的区域时，输入框失去焦点
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is examined, and the event is always passed on to super, so the tapped
        // view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null && view instanceof EditText) {
                Rect r = new Rect();
                view.getGlobalVisibleRect(r);
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                // Compares the raw touch point with the focused EditText's global visible rect; a
                // tap outside clears focus, a tap inside keeps it.
                if (!r.contains(x, y)) {
                    view.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open picker; Back with the picker closed finishes the activity,
            // and returning true consumes the key in both cases.
            if (mOpv.isShowing()) {
                mOpv.dismiss();
            } else finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
