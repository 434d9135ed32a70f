/*
 * Covers three ways of sending a friend request from AddFriendActivity: by nickname, by phone and
 * by scanned code. Each checks the ElkFriends row stored in the backend, looked up by the target's
 * member id. Each entry screen is built from the intent the add-friend screen started after login.
 * The helpers then pick a group from the group dialog, fill the target field and tap send. The
 * nickname test finally logs in as the target and sees the request pending.
 */
package com.torterel.home.jinqiao.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.user.UserDefaultPageActivity;
import com.torterel.home.jinqiao.activity.util.CodeScanActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {
    /**
     * The target member's id, used as the FMemberId key for finding request rows.
     */
    private static final String ZHAOLIU = "6d1f3c2e-5a7b-4c1d-9e2f-000000000005";

    @Rule
    public BackendRule backend = new BackendRule();

    /** 张三 logged in, on the add-friend screen. */
    private AddFriendActivity open() {
        // Built before login, because login needs the screen only as a Context.
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        backend.login(add, "13800000001", "123456");
        return add;
    }

    /** What the entry of the add-friend screen starts. */
    private Intent entry(String text) {
        AddFriendActivity add = open();
        // The entry starts its screen synchronously, so the next started intent is read without
        // waiting.
        Click.text(add, text);
        return shadowOf(add).getNextStartedActivity();
    }

    private void pickGroup(Activity screen, int position) {
        Click.text(screen, "分组");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    private void send(Activity screen, String who) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(who);
        Click.text(screen, "发送好友请求");
    }

    @Test
    public void addByNickname() {
        AddFriendNicknameActivity search = Robolectric.buildActivity(AddFriendNicknameActivity.class, entry("搜索昵称添加好友")).setup().get();
        // Waits until items is loaded before the group dialog is opened.
        Await.until(() -> search.items != null);
        send(search, "赵六");
        // Sending without a group is refused locally with a toast, so the check needs no wait.
        assertEquals("请选择分组", ShadowToast.getTextOfLatestToast());
        pickGroup(search, 1);
        send(search, "无名氏");
        // An unknown nickname is reported only after the server lookup, hence the wait.
        Await.until(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) search.findViewById(R.id.remark)).setText("我是张三");
        send(search, "赵六");
        // Success finishes the screen; the toast is read after that.
        Await.until(search::isFinishing);
        assertEquals("好友请求发送成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> request = backend.find("ElkFriends", "FMemberId", ZHAOLIU);
        assertEquals("11", request.get("FriendsCategoryID"));
        assertEquals("我是张三", request.get("Remark"));

        // 赵六的好友请求里有张三的请求，待处理
        backend.login(search, "13800000005", "123456");
        FriendRequestActivty requests = Robolectric.buildActivity(FriendRequestActivty.class).setup().get();
        Await.until(() -> requests.listView.getAdapter().getCount() == 1);
        View row = requests.listView.getAdapter().getView(0, null, requests.listView);
        assertEquals("张三", ((TextView) row.findViewById(R.id.txtNickName)).getText().toString());
        // btnDeal being visible marks the request as still pending.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnDeal).getVisibility());
    }

    @Test
    public void addByPhone() {
        AddFriendToPhoneActivity search = Robolectric.buildActivity(AddFriendToPhoneActivity.class, entry("搜索手机号添加好友")).setup().get();
        Await.until(() -> search.items != null);
        pickGroup(search, 0);
        assertEquals("我的好友", search.txtFenzu.getText().toString());
        // A ten-digit number fails the local format check, so no request is sent.
        send(search, "1380000000");
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        send(search, "13800000005");
        Await.until(search::isFinishing);
        // Group position 0 is stored with an empty FriendsCategoryID.
        assertEquals("", backend.find("ElkFriends", "FMemberId", ZHAOLIU).get("FriendsCategoryID"));
    }

    @Test
    public void addByQrCode() {
        AddFriendActivity add = open();
        // The camera permission is granted so that the scan entry starts the scanner instead of
        // asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Click.text(add, "扫一扫添加好友");
        Intent scan = shadowOf(add).getNextStartedActivity();
        // 扫到赵六主页上的二维码（其读出见 UserDefaultPageActivityTest）
        shadowOf(add).receiveResult(scan, CodeScanActivity.RESULT_CODE_SCAN_OK, new Intent().putExtra("result",
                "http://app.carshop.example/download.html?{\"ac\":\"user\",\"msg\":\"" + ZHAOLIU + "\"}"));
        UserDefaultPageActivity page = Robolectric.buildActivity(UserDefaultPageActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // The add button becomes visible only once the page has loaded the member.
        Await.until(() -> page.findViewById(R.id.btnAddFriend).getVisibility() == View.VISIBLE);
        Click.text(page, "加为好友");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        Await.until(() -> "添加好友请求已发送，等待对方同意".equals(ShadowToast.getTextOfLatestToast()));
        // MemberId is the sender, so it must be the logged-in member's id.
        assertEquals("6d1f3c2e-5a7b-4c1d-9e2f-000000000001", backend.find("ElkFriends", "FMemberId", ZHAOLIU).get("MemberId"));
    }
}
