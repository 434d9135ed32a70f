/*
 * Drives the used-car list screen against the backend rule. It inserts eleven more cars, waits for
 * a first page of ten, and checks the price text of the top row. It then searches by keyword,
 * pulls for the second page and checks that each row keeps the keyword. Last, it checks that a row
 * click records an intent for the used-car detail screen carrying the car's ID and dealer. Each
 * step reads dataList only after Await.until has seen the expected count, because loading is
 * asynchronous.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Pull;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.mine.ErshouCheyuanInfoActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllErshouCarActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void browsesAndSearchesUsedCarsPageByPage() {
        // with the seeded one, 12 used cars of 宝马 among 13
        for (int i = 0; i < 11; i++) {
            // Each car is a string map keyed by the table's column names; concatenating "80" with
            // i gives IDs 800 through 8010.
            Map<String, String> car = new HashMap<>();
            car.put("ID", "80" + i);
            car.put("MemberId", AllNewCarActivityTest.DEALER);
            car.put("CarInfor", "宝马 宝马3系 2016款 " + i);
            car.put("Price", "18");
            car.put("CreateTime", "2018-04-01T00:00:00");
            backend.state().insert("UsedCar", car);
        }
        AllErshouCarActivity activity = Robolectric.buildActivity(AllErshouCarActivity.class).setup().get();
        // Thirteen cars exist, but only ten arrive before any pull.
        Await.until(() -> activity.dataList.size() == 10);
        // Every inserted car costs 18, so a top row showing 26.8 is a car that was already in the
        // backend.
        assertEquals("¥26.8万", AllNewCarActivityTest.text(activity.adapter.getView(0, null, null), R.id.price));

        ((EditText) activity.findViewById(R.id.et_search)).setText("宝马");
        activity.findViewById(R.id.toSearch).performClick();
        // A search also yields ten rows, so the count alone does not prove the search ran; the
        // prefix loop below does.
        Await.until(() -> activity.dataList.size() == 10);
        Pull.up((ListView) activity.findViewById(R.id.listView));
        // 10 + 2 = 12: the pull loads the remaining matching cars, and the loop checks that page
        // two was filtered by the keyword too.
        Await.until(() -> activity.dataList.size() == 12);
        for (Map<String, String> row : activity.dataList) {
            assertTrue(row.get("CarInfor"), row.get("CarInfor").startsWith("宝马"));
        }

        // A null convertView makes the adapter build a fresh row with its own click listener;
        // Robolectric records the started intent instead of launching the screen.
        activity.adapter.getView(0, null, null).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ErshouCheyuanInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is the car that was already in the backend, so its ID is 302 and not one of the
        // 80x IDs.
        assertEquals("302", detail.getStringExtra("ID"));
        assertEquals(AllNewCarActivityTest.DEALER, detail.getStringExtra("MemberId"));
    }
}
