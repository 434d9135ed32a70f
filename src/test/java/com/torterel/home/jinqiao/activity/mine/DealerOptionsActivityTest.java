/*
 * Checks the dealer's list of their own new-car sources. The shared NewReleaseActivityTest helpers
 * prepare the dealer session and fill the release form. The test checks the first row's text and
 * detail intent, then edits that row through the release form and checks that the source is
 * updated in place. Last, it deletes the row and checks that it is gone from the screen and from
 * the CarSource table.
 */
package com.torterel.home.jinqiao.activity.mine;

import static com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivityTest.A4L;
import static com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivityTest.DEALER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivity;
import com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivityTest;
import com.torterel.home.jinqiao.activity.jinrong.adapter.ListViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DealerOptionsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Package-private so ErshouOptionsActivityTest can import it statically.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOpensEditsAndDeletesMyNewCarSources() {
        // The dealer session comes from the shared helper used by the release-form tests, so both
        // suites start from the same logged-in dealer.
        NewReleaseActivityTest.dealerAtHome(backend, ListViewFragment.newInstance());
        DealerOptionsActivity list = Robolectric.buildActivity(DealerOptionsActivity.class).setup().get();
        // Waits on dataList, the data behind the adapter, because rows load asynchronously after
        // setup.
        Await.until(() -> list.dataList.size() == 3);
        // The ListView is passed as parent, so the row is inflated with real layout params.
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("奥迪 奥迪A4L 2018款 30周年年型 40 TFSI 进取型", text(row, R.id.tetx_name));
        assertEquals("¥ 28.5万", text(row, R.id.text_price));
        // The time label keeps its literal prefix and spacing, so this assertion compares the
        // whole string.
        assertEquals("发布时间:    2018-05-21", text(row, R.id.text_time));
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CheyuanInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Both extras are joined so one assertion checks the source ID and its publisher together.
        assertEquals("201 " + DEALER, detail.getStringExtra("ID") + " " + detail.getStringExtra("MemberId"));

        // 编辑：提交的是这条车源，不另发一条
        row.findViewById(R.id.bianji).performClick();
        // The intent started by the edit button is handed to the release form, which is what makes
        // it edit source 201 instead of creating a new one.
        NewReleaseActivity edit = Robolectric.buildActivity(NewReleaseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        NewReleaseActivityTest.fillIn(edit);
        Click.text(edit, "发布");
        Await.until(() -> "车源信息发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The table still holds three rows after publishing, which shows the edit replaced source
        // 201 rather than adding one.
        assertEquals(3, backend.table("CarSource").size());
        assertEquals(A4L, backend.find("CarSource", "ID", "201").get("CarInfor"));

        // The same row view is used for delete; it is still bound to source 201.
        row.findViewById(R.id.image_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        // Waits for both the toast and the reload to two rows, since either can finish first.
        Await.until(() -> "删除车源信息成功".equals(ShadowToast.getTextOfLatestToast()) && list.dataList.size() == 2);
        assertNull(backend.find("CarSource", "ID", "201"));
    }
}
