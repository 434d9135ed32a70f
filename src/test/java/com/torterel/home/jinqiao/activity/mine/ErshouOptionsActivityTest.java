/*
 * Checks the member's list of their own used cars. It logs in as the dealer and waits for two
 * rows, then checks the first row's text and the detail intent it starts. Last, it deletes the row
 * and checks that the UsedCar row is gone.
 */
package com.torterel.home.jinqiao.activity.mine;

import static com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivityTest.DEALER;
import static com.torterel.home.jinqiao.activity.mine.DealerOptionsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErshouOptionsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsOpensAndDeletesMyUsedCars() {
        // The activity is only created, not set up; login just needs it as a Context.
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000003", "123456");
        ErshouOptionsActivity list = Robolectric.buildActivity(ErshouOptionsActivity.class).setup().get();
        // Rows load asynchronously, so the test polls the adapter's data until both used cars are
        // present.
        Await.until(() -> list.dataList.size() == 2);
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("奥迪 奥迪A4L 2018款 30周年年型 40 TFSI 进取型", text(row, R.id.tetx_name));
        // The price prefix has a space after the currency sign here, unlike the favourites list.
        assertEquals("¥ 26.8万", text(row, R.id.text_price));
        assertEquals("发布时间:    2018-05-18", text(row, R.id.text_time));
        // 详情页要卖家的 MemberId 才能打电话、聊天
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ErshouCheyuanInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Both extras are joined so one assertion checks the source id and the seller's id.
        assertEquals("301 " + DEALER, detail.getStringExtra("ID") + " " + detail.getStringExtra("MemberId"));

        row.findViewById(R.id.image_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        // Waits for both the toast and the reload down to one row, since either can finish first.
        Await.until(() -> "删除车源信息成功".equals(ShadowToast.getTextOfLatestToast()) && list.dataList.size() == 1);
        // Deleting from the list removes the backend row itself.
        assertNull(backend.find("UsedCar", "ID", "301"));
    }
}
