/*
 * Tests the new-car source list. One test checks that a keyword search still filters the second
 * page and that a second-page row opens its own detail. The other checks that a price at or below
 * zero shows "价格面议", both in the list and on the detail screen built from the click's intent.
 * DEALER and the text helper are imported by the shop test and used by the used-car list test in
 * this package, so changing them affects those tests.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Pull;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.mine.CheyuanInfoActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllNewCarActivityTest {
    /**
     * Member ID that the inserted rows carry and that detail intents must pass on as MemberId.
     */
    static final String DEALER = "6d1f3c2e-5a7b-4c1d-9e2f-000000000003";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void searchKeepsItsKeywordOnTheSecondPage() {
        // with the seeded one, 12 sources of 奥迪 among 14
        for (int i = 0; i < 11; i++) {
            // Concatenating "90" with i gives IDs 900 through 9010.
            Map<String, String> source = new HashMap<>();
            source.put("ID", "90" + i);
            source.put("MemberId", DEALER);
            source.put("CarInfor", "奥迪 奥迪Q5L 2018款 " + i);
            source.put("Price", "38");
            source.put("CreateTime", "2018-04-01T00:00:00");
            backend.state().insert("CarSource", source);
        }
        AllNewCarActivity activity = Robolectric.buildActivity(AllNewCarActivity.class).setup().get();
        // Only the first page of ten loads before a pull, although fourteen sources exist.
        Await.until(() -> activity.dataList.size() == 10);

        ((EditText) activity.findViewById(R.id.et_search)).setText("奥迪");
        activity.findViewById(R.id.toSearch).performClick();
        Await.until(() -> activity.dataList.size() == 10);
        Pull.up((ListView) activity.findViewById(R.id.listView));
        // 10 + 2: page two holds the last two matching sources, and the prefix loop fails if any
        // row from another brand came in.
        Await.until(() -> activity.dataList.size() == 12);
        for (Map<String, String> row : activity.dataList) {
            assertTrue(row.get("CarInfor"), row.get("CarInfor").startsWith("奥迪"));
        }

        // Row 11 is the last row and came from the pull, so this checks that clicks on second-page
        // rows use their own row data.
        activity.adapter.getView(11, null, null).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheyuanInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The expected ID is read from dataList because the test does not fix where each inserted
        // row lands in the list.
        assertEquals(activity.dataList.get(11).get("ID"), detail.getStringExtra("ID"));
        assertEquals(DEALER, detail.getStringExtra("MemberId"));
    }

    @Test
    public void priceAtOrBelowZeroIsNegotiable() {
        AllNewCarActivity activity = Robolectric.buildActivity(AllNewCarActivity.class).setup().get();
        // With no inserts, the list holds three sources.
        Await.until(() -> activity.dataList.size() == 3);
        // newest first: 201 at 28.5, 202 at 0
        assertEquals("¥28.5万", text(activity.adapter.getView(0, null, null), R.id.text_price));
        // Row 1 is the zero-price source, so its label replaces the number.
        android.view.View row = activity.adapter.getView(1, null, null);
        assertEquals("价格面议", text(row, R.id.text_price));

        row.performClick();
        // The detail screen is built from the intent the row click recorded, so it gets exactly
        // the extras the list set.
        CheyuanInfoActivity detail = Robolectric.buildActivity(CheyuanInfoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The detail screen loads its data asynchronously, so the wait keeps reading the price
        // field from the decor view until it shows the label.
        Await.until(() -> "价格面议".equals(text(detail.getWindow().getDecorView(), R.id.txt_price)));
    }

    /**
     * Reads the text of the view with this id anywhere under the given view; a missing id or a
     * non-TextView fails with an exception rather than returning empty text.
     */
    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
