/*
 * Opens a member's home page while logged in as the seeded member and checks the member-dependent
 * buttons, the post list, and the friend actions. The QR test chains four screens by hand: the
 * page's code dialog is saved as a PNG, fed to the scan screen as an album pick, and the scan
 * result is passed back to the add-friend screen, which must open the same member's page. The
 * friend test moves a friend to the first group offered and then deletes them, checking the
 * backend's Friends rows after each step.
 */
package com.torterel.home.jinqiao.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.friend.AddFriendActivity;
import com.torterel.home.jinqiao.activity.util.CodeScanActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserDefaultPageActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The member's page as 张三 sees it, loaded. */
    private UserDefaultPageActivity open(String memberId) {
        // A throwaway Activity is used only as the context for logging in, so the page loads as
        // seen by that member.
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDefaultPageActivity.class).putExtra("MemberId", memberId);
        UserDefaultPageActivity page = Robolectric.buildActivity(UserDefaultPageActivity.class, intent).setup().get();
        // A non-empty member name is the signal that the page's member data has arrived.
        Await.until(() -> !page.getTextView(R.id.txtMemberName).getText().toString().isEmpty());
        return page;
    }

    @Test
    public void memberPageAndItsQrCodeReadBackByTheScan() throws Exception {
        UserDefaultPageActivity page = open("6d1f3c2e-5a7b-4c1d-9e2f-000000000002");
        assertEquals("金桥客服", page.getTextView(R.id.txtMemberName).getText().toString());
        // Member ...0002 is not a friend of the logged-in member, so add-friend shows and
        // send-message is hidden; member ...0003 is a friend, and the opposite holds.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnAddFriend).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnSendMsg).getVisibility());
        // Exactly one post is listed for this member, and its comment counter reads one.
        Await.until(() -> page.contentList.getChildCount() == 1);
        assertEquals("评论(1)", ((TextView) page.contentList.getChildAt(0).findViewById(R.id.txtPingCount)).getText().toString());

        // 二维码：存成图片，扫一扫读出，添加好友界面打开这个会员的主页
        Click.text(page, "二维码");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The QR code is taken from the dialog's image view as a bitmap and written to a cache
        // PNG, so it can be handed to the scanner as a picked file Uri.
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imgCode)).getDrawable()).getBitmap();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // The camera permission is granted before the tap that is expected to start the scan
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Click.text(add, "扫一扫添加好友");
        Intent toScan = shadowOf(add).getNextStartedActivity();
        CodeScanActivity scan = Robolectric.buildActivity(CodeScanActivity.class, toScan).setup().get();
        // The scan screen starts its own album pick when created; answering that pick with the
        // saved PNG makes it decode the code and set its result.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The scan result is handed back to the add-friend screen under its original request
        // intent, toScan, because Robolectric does not deliver results between activities.
        shadowOf(add).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Intent opened = shadowOf(add).getNextStartedActivity();
        assertEquals(UserDefaultPageActivity.class.getName(), opened.getComponent().getClassName());
        // The decoded code leads to the same member id the page was opened with.
        assertEquals("6d1f3c2e-5a7b-4c1d-9e2f-000000000002", opened.getStringExtra("MemberId"));
    }

    @Test
    public void moveAFriendToAnotherGroupAndDeleteThem() {
        UserDefaultPageActivity page = open("6d1f3c2e-5a7b-4c1d-9e2f-000000000003");
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnSendMsg).getVisibility());
        Click.text(page, "更多");
        Click.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "移动分组");
        // 等分组取回：等待框之后的分组选择框
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Position 0 is taken; the assertions below show it is the default group, which is named
        // "我的好友" and stored as an empty FriendsCategoryID.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Await.until(() -> "修改好友分组成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我的好友", page.getTextView(R.id.txtGroupName).getText().toString());
        assertEquals("", backend.find("Friends", "FMemberId", "6d1f3c2e-5a7b-4c1d-9e2f-000000000003").get("FriendsCategoryID"));

        Click.text(page, "更多");
        Click.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除好友");
        // btnRight is the confirm button of the delete prompt; the page closes once the deletion
        // succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        Await.until(page::isFinishing);
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        // Both directions of the friendship are gone: no row has the friend as MemberId or as
        // FMemberId.
        assertNull(backend.find("Friends", "MemberId", "6d1f3c2e-5a7b-4c1d-9e2f-000000000003"));
        assertNull(backend.find("Friends", "FMemberId", "6d1f3c2e-5a7b-4c1d-9e2f-000000000003"));
    }
}
