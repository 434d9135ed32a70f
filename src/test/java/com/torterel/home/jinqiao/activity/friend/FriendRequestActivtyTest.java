/*
 * Inserts a second pending request, logs in as the member who receives it, and lists the requests
 * in FriendRequestActivty. One request is accepted into a group and the other refused, each
 * through FriendRequestInfoActivity. Acceptance is checked in the Friends rows for both
 * directions, refusal in RStatus, and refusing the same request again must fail. The info screen's
 * result is handed back with receiveResult, after which the list reloads.
 */
package com.torterel.home.jinqiao.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestActivtyTest {
    private static final String ZHANGSAN = "6d1f3c2e-5a7b-4c1d-9e2f-000000000001";
    private static final String WANGWU = "6d1f3c2e-5a7b-4c1d-9e2f-000000000004";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a fresh row from the adapter rather than reading a laid-out child, so any position
     * can be read.
     */
    private View row(FriendRequestActivty list, int position) {
        return list.listView.getAdapter().getView(position, null, list.listView);
    }

    /** Taps the request's row and opens the screen it starts. */
    private FriendRequestInfoActivity deal(FriendRequestActivty list, int position) {
        // Passes the position as both position and id; the intent started by the tap becomes the
        // info screen.
        list.listView.performItemClick(row(list, position), position, position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(FriendRequestInfoActivity.class, intent).setup().get();
    }

    @Test
    public void acceptIntoAGroupOrRefuse() {
        // A pending request ("0"), F_Id 22, sent by another member to the logged-in one; together
        // with the seeded request it makes two rows.
        backend.state().insert("ElkFriends", Map.of("F_Id", "22", "MemberId", "6d1f3c2e-5a7b-4c1d-9e2f-000000000005",
                "FMemberId", ZHANGSAN, "FriendsCategoryID", "", "Remark", "", "RStatus", "0", "CreatorTime", "2024-05-04T10:00:00"));
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        FriendRequestActivty list = Robolectric.buildActivity(FriendRequestActivty.class).setup().get();
        // The inserted request lands at position 0 and the seeded one at 1, as the rows used below
        // show.
        Await.until(() -> list.listView.getAdapter().getCount() == 2);
        assertEquals("我是王五，想买辆二手车", ((TextView) row(list, 1).findViewById(R.id.txtDesc)).getText().toString());

        // 同意王五，分到车商
        FriendRequestInfoActivity info = deal(list, 1);
        assertEquals("王五", info.getTextView(R.id.txtUserName).getText().toString());
        Click.text(info, "同意");
        // 等分组取回：等待框之后的分组选择框
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Position 1 stores category "11".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Await.until(info::isFinishing);
        assertEquals("处理请求成功", ShadowToast.getTextOfLatestToast());
        // Accepting writes a Friends row each way: the accepter's row for the requester gets "11",
        // the requester's own row an empty category.
        assertEquals("11", backend.find("Friends", "FMemberId", WANGWU).get("FriendsCategoryID"));
        assertEquals("", backend.find("Friends", "MemberId", WANGWU).get("FriendsCategoryID"));
        // Null data is passed; only the result code matters to the list.
        shadowOf(list).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), null);
        Await.until(() -> "已同意".equals(((TextView) row(list, 1).findViewById(R.id.txtStatus)).getText().toString()));

        // 拒绝赵六；已处理的请求再处理时报失败
        FriendRequestInfoActivity refuse = deal(list, 0);
        Click.text(refuse, "拒绝");
        Await.until(refuse::isFinishing);
        // "1" is the stored status after refusal.
        assertEquals("1", backend.find("ElkFriends", "F_Id", "22").get("RStatus"));
        // A new info screen from the same intent repeats the already handled request.
        FriendRequestInfoActivity again = Robolectric.buildActivity(FriendRequestInfoActivity.class, refuse.getIntent()).setup().get();
        Click.text(again, "拒绝");
        Await.until(() -> "该请求已处理".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open.
        assertFalse(again.isFinishing());
    }
}
