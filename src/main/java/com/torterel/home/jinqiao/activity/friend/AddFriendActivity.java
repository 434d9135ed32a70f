/*
 * Screen that offers three ways to add a friend: search by nickname, search by phone number, or
 * scan a code. The scan path runs in steps: a tap asks for camera permission with request code 1,
 * permissionSuccess then starts CodeScanActivity for a result, and onActivityResult turns the
 * scanned text into a map that ActionCode acts on against this activity.
 */
package com.torterel.home.jinqiao.activity.friend;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.util.CodeScanActivity;
import com.torterel.home.jinqiao.entity.ActionCode;
import com.torterel.home.jinqiao.util.ToolUtil;

/**
 * 添加好友
 */

public class AddFriendActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_add);
        ButterKnife.bind(this);
        setTextView(R.id.titleTxt, "添加好友");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scanner's success code is handled; a cancelled or failed scan is ignored.
        if (resultCode == CodeScanActivity.RESULT_CODE_SCAN_OK){
            // replaceAll reads its first argument as a regular expression, so the question mark is
            // escaped to strip the fixed address prefix literally. What remains must be JSON for
            // jsonToMap.
            ActionCode ac =new  ActionCode(ToolUtil.jsonToMap(data.getStringExtra("result").replaceAll("http://app.carshop.example/download.html\\?","")));
             ac.deal(this);
        }
    }

    @OnClick({R.id.AddFriendNickname, R.id.PhoneAdd, R.id.Saoyisao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.AddFriendNickname://搜索昵称添加好友

                openActivity(AddFriendNicknameActivity.class);
                break;
            case R.id.PhoneAdd://搜索手机号添加好友
                openActivity(AddFriendToPhoneActivity.class);
                break;
            case R.id.Saoyisao://扫一扫添加好友
                // Request code 1 must match the case in permissionSuccess, or the scanner never
                // opens.
                requestPermission(new String[]{Manifest.permission.CAMERA}, 1);
                break;
        }

            }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        switch (requestCode) {
            case 1 :{
                Intent intent = new Intent(AddFriendActivity.this, CodeScanActivity.class);
                // onActivityResult tests only the result code, not this request code 100.
                startActivityForResult(intent, 100);
            }
        }
    }
}
