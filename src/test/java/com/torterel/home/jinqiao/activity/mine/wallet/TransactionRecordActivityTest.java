/*
 * Checks that the recharge record screen lists only the member's recharges, newest first, with
 * each row showing title, time and signed amount.
 */
package com.torterel.home.jinqiao.activity.mine.wallet;

import static org.junit.Assert.assertEquals;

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
public class TransactionRecordActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    // 张三的充值记录：两笔充值，最新的在前；消费不在其中
    @Test
    public void listsTheRecharges() {
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        TransactionRecordActivity a = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
        // The seeded account table holds three records, but only the two recharges are listed.
        Await.until(() -> a.dataList.size() == 2);
        View row = a.adapter.getView(0, null, a.listView);
        assertEquals("支付宝充值", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The time is shown in full, with seconds.
        assertEquals("2018-06-01 08:15:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
        // Recharge amounts get a leading plus sign and two decimals, so 100 shows as "+100.00".
        assertEquals("+100.00", ((TextView) row.findViewById(R.id.text_content)).getText().toString());
        // The older 500 recharge comes second.
        assertEquals("+500.00", ((TextView) a.adapter.getView(1, null, a.listView).findViewById(R.id.text_content)).getText().toString());
    }
}
