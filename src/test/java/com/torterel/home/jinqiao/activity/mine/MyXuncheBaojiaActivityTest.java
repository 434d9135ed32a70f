/*
 * Checks the screen that lists the logged-in member's quotes on other members' car-finding
 * requests, split across three tabs. The screen is opened through MyXuncheActivityTest.open, and
 * its rows are read through the rows helper from the same class. One row is then followed into the
 * request it quotes, and finally that quote is deleted through the delete helper. Each step waits
 * on backend data, so the assertions keep the order: list first, then details, then the delete.
 */
package com.torterel.home.jinqiao.activity.mine;

import static com.torterel.home.jinqiao.activity.mine.MyXuncheActivityTest.delete;
import static com.torterel.home.jinqiao.activity.mine.MyXuncheActivityTest.rows;
import static com.torterel.home.jinqiao.activity.mine.MyXuncheActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.main.XuncheDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyXuncheBaojiaActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsOpensAndDeletesMyQuotes() {
        MyXuncheBaojiaActivity host = MyXuncheActivityTest.open(backend, MyXuncheBaojiaActivity.class);
        assertEquals("我的寻车报价", ((TextView) host.findViewById(R.id.titleTxt)).getText().toString());
        // 全部: 张三's two quotes on others' requests; 报价中 and 交易中 one each
        assertEquals("交易中", text(rows(host, 0, 2).getView(1, null, null), R.id.txt_status));
        assertEquals("38.6万", text(rows(host, 2, 1).getView(0, null, null), R.id.txt_baojia));
        View quoting = rows(host, 1, 1).getView(0, null, null);
        assertEquals("长安 长安CS75 长安CS75 2018款 1.5T 自动精英型", text(quoting, R.id.tetx_name));
        assertEquals("报价中", text(quoting, R.id.txt_status));
        assertEquals("11.5万", text(quoting, R.id.txt_baojia));

        // a row opens the request it quotes, with my quote on it
        quoting.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The extra carries the request's ID ("3"), not the quote's; the quote removed later is
        // QuotedPrice ID "1".
        assertEquals("3", intent.getStringExtra("ID"));
        XuncheDetailsActivity details = Robolectric.buildActivity(XuncheDetailsActivity.class, intent).setup().get();
        // The details screen fills in asynchronously and only shows txt_baojia once the member's
        // own quote is known, so its text is read only after it becomes visible.
        Await.until(() -> details.findViewById(R.id.txt_baojia).getVisibility() == View.VISIBLE);
        // The label, a colon and two spaces come before the value, in both this line and the next.
        assertEquals("我的报价:  11.5万", ((TextView) details.findViewById(R.id.txt_baojia)).getText().toString());
        assertEquals("上牌地点:  江苏省  南京市", ((TextView) details.findViewById(R.id.paiAddress)).getText().toString());

        delete(quoting);
        Await.until(() -> "删除寻车报价信息成功".equals(ShadowToast.getTextOfLatestToast()));
        // The returned adapter is discarded; the call is made for its check that the quoting tab
        // now holds zero rows.
        rows(host, 1, 0);
        // The quote row is gone from the backend table, not just from the list.
        assertNull(backend.find("QuotedPrice", "ID", "1"));
    }
}
