/*
 * Logs in, opens the notice list and waits for two notices. It checks the first row's title and
 * date, then clicks the row, builds the detail screen from the intent it started and checks the
 * title and body once they load.
 */
package com.torterel.home.jinqiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineMsgActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void noticeListOpensTheNotice() {
        // The activity is only created as a Context for login; the list is the screen under test.
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        MineMsgActivity list = Robolectric.buildActivity(MineMsgActivity.class).setup().get();
        // Notices load asynchronously, so the test polls dataList rather than the adapter count.
        Await.until(() -> list.dataList.size() == 2);
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("端午节放假通知", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2018-06-10", ((TextView) row.findViewById(R.id.time)).getText().toString());

        row.performClick();
        // The row click's intent is passed to the detail screen so it receives the notice's
        // extras.
        MineMsgDetailsActivity details = Robolectric.buildActivity(MineMsgDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The detail text comes in after setup, so the title is polled before either assertion.
        Await.until(() -> details.getTextView(R.id.title).length() > 0);
        assertEquals("端午节放假通知", details.getTextView(R.id.title).getText().toString());
        assertEquals("6月18日客服休息一天，线上下单不受影响。", details.getTextView(R.id.content).getText().toString());
    }
}
