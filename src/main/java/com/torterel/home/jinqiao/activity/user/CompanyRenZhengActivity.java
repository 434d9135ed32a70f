/*
 * Collects a company verification form, and submit checks it field by field before RenzhengTask
 * uploads the licence and optional logo and then posts all values. onCreate starts CarNameTask to
 * fill brandList in the background and loads province and city lists from assets into the address
 * picker. The brand dialog refuses to open until brandList is set. Both images share one handler,
 * so toZhizhao or toCompanyPic must set selectImage before a picture comes back.
 */
package com.torterel.home.jinqiao.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;
import com.torterel.home.jinqiao.util.picker.OptionsPickerView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 企业认证：第一次填写，字段和布局同修改页mine.WriteRenzhengInfoActivity。营业执照和企业logo裁剪后经
 * xFile/UploadUserIdCard上传，主营品牌取自Products/GetBrandList，地区取自city.json，由Member/CheckIdCard提交，等待审核
 */
public class CompanyRenZhengActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The chosen index plus one is sent as AuType, so the order of this array fixes the codes 1 to
     * 3.
     */
    final String[] type = {"资源公司", "4S店(一级经销商)", "综合品牌汽车展厅"};

    EditText txtCompanyName, txtCompanyAddress, txtCompanyUser, txtCompanyPhone, jianjie;
    ImageView img, company_pic, selectImage;
    File fileImg, fileCompanyPic;
    /**
     * A value of -1 means no type is picked yet; submit rejects any negative index.
     */
    int renzhengTypeIndex = -1;
    String brandName;
    //品牌
    List<Map<String, String>> brandList;
    /**
     * Parallel lists: mListCity.get(i) holds the cities of mListProvince.get(i), and the picker
     * listener relies on this.
     */
    private ArrayList<String> mListProvince = new ArrayList<>();
    private ArrayList<ArrayList<String>> mListCity = new ArrayList<>();
    private OptionsPickerView<String> mOpv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_renzheng_info);
        setTextView(R.id.titleTxt, "企业认证");
        txtCompanyName = (EditText) findViewById(R.id.txtCompanyName);
        txtCompanyAddress = (EditText) findViewById(R.id.txtCompanyAddress);
        txtCompanyUser = (EditText) findViewById(R.id.txtCompanyUser);
        txtCompanyPhone = (EditText) findViewById(R.id.txtCompanyPhone);
        jianjie = (EditText) findViewById(R.id.jianjie);
        img = (ImageView) findViewById(R.id.img);
        company_pic = (ImageView) findViewById(R.id.company_pic);
        findViewById(R.id.renzhengType).setOnClickListener(this);
        findViewById(R.id.companyAdd).setOnClickListener(this);
        findViewById(R.id.rl_zhuying).setOnClickListener(this);
        // The brand request runs alongside the rest of setup. If it fails, its message is shown
        // and brandList stays null.
        new CarNameTask().execute();
        initJsonData();
        // The picker receives the lists after initJsonData has filled them. If the asset fails to
        // load, both lists stay empty.
        mOpv = new OptionsPickerView<String>(this, 0);
        mOpv.setTitle("选择城市");
        mOpv.setPicker(mListProvince, mListCity, null, true);
        mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3) {
                // 和修改页一样显示"省  市"，提交时空格换成逗号
                setTextView(R.id.companyAdd, mListProvince.get(option1) + "  " + mListCity.get(option1).get(option2));
            }
        });
    }

    /**
     * Marks the licence view as the target for the next picked image, passing 150 and 100 to
     * showSelectPic.
     */
    public void toZhizhao(View view) {
        selectImage = img;
        showSelectPic(view, true, 150, 100);
    }

    public void toCompanyPic(View view) {
        selectImage = company_pic;
        showSelectPic(view, true, 200, 200);
    }

    @Override
    public void onSetSelectImage(File imgFile, Bitmap bitmap) {
        // Picks the file field by comparing references: any target other than img fills
        // fileCompanyPic. If selectImage were still null, setImageBitmap would throw.
        if (selectImage == img) {
            fileImg = imgFile;
        } else {
            fileCompanyPic = imgFile;
        }
        selectImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.renzhengType:
                new AlertDialog.Builder(this).setTitle("请选择企业认证类型")
                        .setItems(type, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                renzhengTypeIndex = which;
                                setTextView(R.id.renzhengType, type[which]);
                            }
                        }).show();
                break;
            case R.id.companyAdd:
                hintKeyboard();
                mOpv.show();
                break;
            case R.id.rl_zhuying:
                // brandList is written by CarNameTask off the UI thread. Until that request
                // succeeds, the dialog has nothing to list.
                if (brandList == null) {
                    showTip("品牌加载中,请稍后再试");
                    return;
                }
                // Rows are read from the Name key of each brand map, and the current brandName is
                // passed along with them.
                showSelectDialog("请选择主营品牌", "Name", brandList, brandName, true, new OnSelectListener() {
                    @Override
                    public void itemClick(int position, String value) {
                        brandName = value;
                        setTextView(R.id.zhuying, brandName);
                    }
                });
                break;
        }
    }

    /**
     * Checks run in screen order and stop at the first failure, showing one tip. The logo is the
     * only image not required, and text is trimmed before each check.
     */
    public void submit(View view) {
        if (fileImg == null) {
            showTip("请上传营业执照");
            return;
        }
        if (!StringUtil.stringNotNull(txtCompanyName.getText().toString().trim())) {
            showTip("请输入企业全称");
            return;
        }
        if (renzhengTypeIndex < 0) {
            showTip("请选择企业认证类型");
            return;
        }
        if (!StringUtil.stringNotNull(getTextView(R.id.companyAdd).getText().toString().trim())) {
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
        if (brandName == null) {
            showTip("请选择主营品牌");
            return;
        }
        if (!StringUtil.stringNotNull(jianjie.getText().toString().trim())) {
            showTip("请输入公司简介");
            return;
        }
        RenzhengTask task = new RenzhengTask();
        showWaitTranslate("正在提交认证信息，请稍后...", task);
        task.execute();
    }

    // city.json的省和市，两个列表的下标对应
    private void initJsonData() {
        try {
            // available() is taken as the file size, and one read fills the buffer. Any failure,
            // including bad JSON, is only logged.
            InputStream is = getAssets().open("city.json");
            byte[] buf = new byte[is.available()];
            is.read(buf);
            is.close();
            // Expected shape: {citylist:[{name, city:[{name}]}]}. Province and city names both
            // come from the name keys.
            JSONArray jsonArray = new JSONObject(new String(buf, "utf-8")).getJSONArray("citylist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                JSONArray jsonCs = jsonP.getJSONArray("city");
                ArrayList<String> cities = new ArrayList<String>();
                for (int j = 0; j < jsonCs.length(); j++) {
                    cities.add(jsonCs.getJSONObject(j).getString("name"));
                }
                // A province and its city list are added together after the inner loop. An
                // exception inside one province therefore adds neither, and the lists stay
                // aligned.
                mListProvince.add(jsonP.getString("name"));
                mListCity.add(cities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class CarNameTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            String resultString = HttpUtil.doPost(CompanyRenZhengActivity.this, "Products/GetBrandList", new HashMap<String, String>());
            ActionResult result = ToolUtil.parseResult(resultString);
            if (result.isSuccess()) {
                brandList = result.getResultList();
            }
            // The literal "success" tells onPostExecute that the call worked; any other string is
            // a server message shown as a tip.
            return result.isSuccess() ? "success" : result.getMessage();
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("success")) {
                showTip(result);
            }
        }
    }

    class RenzhengTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                // 营业执照和logo（选了才有）各上传一次，回复的message是文件ID
                String[] keys = {"CompanyImg", "CompanyLogo"};
                // keys and files share indexes: index 0 is the required licence and index 1 the
                // optional logo. A null logo is skipped, so CompanyLogo is then left out of the
                // request.
                File[] files = {fileImg, fileCompanyPic};
                for (int i = 0; i < keys.length; i++) {
                    if (files[i] == null) {
                        continue;
                    }
                    Map<String, Object> upMap = new HashMap<String, Object>();
                    upMap.put("file", files[i]);
                    String resultString = HttpUtil.doPostFile(CompanyRenZhengActivity.this, "xFile/UploadUserIdCard", upMap);
                    ActionResult result = ToolUtil.parseResult(resultString);
                    // The first failed upload ends the submission and returns its message; an
                    // earlier successful upload is not undone.
                    if (!result.isSuccess()) {
                        return result.getMessage();
                    }
                    map.put(keys[i], result.getMessage());
                }
                map.put("CompanyName", txtCompanyName.getText().toString());
                // "省,市,详细地址"，修改页按逗号拆开
                map.put("CompanyAddress", getTextView(R.id.companyAdd).getText().toString().replaceAll(" +", ",") + ","
                        + txtCompanyAddress.getText().toString());
                map.put("CompanyContacts", txtCompanyUser.getText().toString());
                map.put("CompanyPhone", txtCompanyPhone.getText().toString());
                map.put("IsIDCard", "1");
                // AuType is the 1-based position in type: picking the second entry (index 1) sends
                // 2.
                map.put("AuType", (renzhengTypeIndex + 1) + "");
                map.put("MainBrand", brandName);
                map.put("CompanySummary", jianjie.getText().toString());
                String resultString = HttpUtil.doPost(CompanyRenZhengActivity.this, "Member/CheckIdCard", map);
                ActionResult result = ToolUtil.parseResult(resultString);
                return result.isSuccess() ? "success" : result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                return "提交认证信息失败";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The wait dialog closes for either outcome. On success, two broadcasts ask other
            // screens to refresh before the activity finishes.
            hideWait();
            if (result.equals("success")) {
                showTip("企业认证信息提交成功，等待审核");
                sendBroadcast(new Intent(SysConstant.WRITE_COMPANY_INFO_SUCCESS));
                sendBroadcast(new Intent("action.refresh.mine"));
                finish();
            } else {
                showTip(result);
            }
        }
    }
}
