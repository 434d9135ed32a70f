/*
 * Collects a personal verification: real name, ID number, a city from ListCityActivity, and front
 * and back ID photos. toCardTrue and toCardFalse record which ImageView was tapped, so
 * onSetSelectImage knows which file field to fill. submit checks the fields, then RenzhengTask
 * uploads both photos one after the other and posts their returned ids with the text fields. On
 * success it broadcasts refreshes and closes the screen.
 */
package com.torterel.home.jinqiao.activity.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.util.ListCityActivity;
import com.torterel.home.jinqiao.entity.ActionResult;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.HttpUtil;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.util.SysConstant;
import com.torterel.home.jinqiao.util.ToolUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人认证：真实姓名、身份证号、所在城市和身份证正反面照。照片经xFile/UploadUserIdCard上传，
 * 和企业认证（mine.WriteRenzhengInfoActivity）一样由Member/CheckIdCard提交，等待审核
 */
public class UserRenZhengActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches for the city picker.
     */
    private static final int REQUEST_CITY = 1;

    EditText txtRealName, txtIdCard;
    ImageView selectImage;
    //身份证正面照、反面照
    File fileCardTrue, fileCardFalse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_renzheng);
        setTextView(R.id.titleTxt, "个人认证");
        txtRealName = (EditText) findViewById(R.id.txtRealName);
        txtIdCard = (EditText) findViewById(R.id.txtIdCard);
    }

    public void toCity(View view) {
        startActivityForResult(new Intent(this, ListCityActivity.class), REQUEST_CITY);
    }

    public void toCardTrue(View view) {
        // The tapped view itself becomes the target, so these handlers must be attached to
        // ImageViews or the cast throws.
        selectImage = (ImageView) view;
        showSelectPic(view, false);
    }

    public void toCardFalse(View view) {
        selectImage = (ImageView) view;
        showSelectPic(view, false);
    }

    @Override
    public void onSetSelectImage(String path) {
        // The front photo is recognised by the view id img1; any other target is treated as the
        // back photo.
        if (selectImage.getId() == R.id.img1) {
            fileCardTrue = new File(path);
        } else {
            fileCardFalse = new File(path);
        }
        selectImage.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a LIST_CITY_OK result updates the city label; any other result leaves the previous
        // text.
        if (requestCode == REQUEST_CITY && resultCode == ListCityActivity.LIST_CITY_OK) {
            setTextView(R.id.txtCity, data.getStringExtra("city"));
        }
    }

    /**
     * Checks stop at the first failure, and both photos are required. The city label is not
     * checked here and is sent as CityName exactly as it reads.
     */
    public void submit(View view) {
        if (!StringUtil.stringNotNull(txtRealName.getText().toString().trim())) {
            showTip("请输入真实姓名");
            return;
        }
        if (!StringUtil.stringNotNull(txtIdCard.getText().toString().trim())) {
            showTip("请输入身份证号");
            return;
        }
        if (fileCardTrue == null) {
            showTip("请上传身份证正面照");
            return;
        }
        if (fileCardFalse == null) {
            showTip("请上传身份证反面照");
            return;
        }
        RenzhengTask task = new RenzhengTask();
        showWaitTranslate("正在提交认证信息，请稍后...", task);
        task.execute();
    }

    class RenzhengTask extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                // 两张照片各上传一次，回复的message是文件ID
                String[] keys = {"CardTrueImg", "CardFalseImg"};
                File[] files = {fileCardTrue, fileCardFalse};
                // Unlike the company form, no file is skipped here, because submit requires both.
                // A failed upload stops the loop and returns its message without posting the form.
                for (int i = 0; i < keys.length; i++) {
                    Map<String, Object> upMap = new HashMap<String, Object>();
                    upMap.put("file", files[i]);
                    String resultString = HttpUtil.doPostFile(UserRenZhengActivity.this, "xFile/UploadUserIdCard", upMap);
                    ActionResult result = ToolUtil.parseResult(resultString);
                    if (!result.isSuccess()) {
                        return result.getMessage();
                    }
                    map.put(keys[i], result.getMessage());
                }
                // The name and ID number are trimmed, just as they were when validated.
                map.put("RealName", txtRealName.getText().toString().trim());
                map.put("IdCard", txtIdCard.getText().toString().trim());
                map.put("CityName", getTextView(R.id.txtCity).getText().toString());
                String resultString = HttpUtil.doPost(UserRenZhengActivity.this, "Member/CheckIdCard", map);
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
            if (result.equals("success")) {
                showTip("个人认证信息提交成功，等待审核");
                sendBroadcast(new Intent(SysConstant.ACTION_REFRESH_USER_INFO));
                sendBroadcast(new Intent("action.refresh.mine"));
                finish();
            } else {
                showTip(result);
            }
        }
    }
}
