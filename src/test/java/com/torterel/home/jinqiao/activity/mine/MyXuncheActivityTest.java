/*
 * Tests the "my car requests" host, a ViewPager with status tabs, each holding a list. The static
 * helpers open the host for a logged-in member, wait for a tab's list to reach a count and delete
 * a row through its dialog. Some are public and generic over subclasses of the host, so other
 * tests can use them. The test checks the rows in each tab and the detail screen a row opens, then
 * deletes a request and checks that its quotes are gone too.
 */
package com.torterel.home.jinqiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyXuncheActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    // logged in as 张三, the host opened from the Mine tab as MineActivity opens it (no extras)
    static <T extends MyXuncheActivity> T open(BackendRule backend, Class<T> host) {
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        return Robolectric.buildActivity(host).setup().get();
    }

    // the rows of a tab, once it lists count
    public static ListAdapter rows(MyXuncheActivity host, int tab, int count) {
        // A one-element array lets the lambda store the adapter it last saw and return it after
        // the wait.
        ListAdapter[] rows = {null};
        Await.until(() -> {
            // getItem on this pager adapter returns the tab's fragment; its view is null until the
            // fragment is created, so that case yields null and the wait keeps polling.
            View page = ((FragmentStatePagerAdapter) host.viewpager.getAdapter()).getItem(tab).getView();
            // The ListView wraps its adapter in a HeaderViewListAdapter when it has headers or
            // footers; unwrapping reaches the adapter that holds only the data rows.
            rows[0] = page == null ? null : ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
            // Both checks are needed, since the list can exist before its data arrives.
            return rows[0] != null && rows[0].getCount() == count;
        });
        // Passing 0 as count waits for a tab to empty, as the delete check does.
        return rows[0];
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // deletes the row after the confirm dialog
    static void delete(View row) {
        // Opens the confirm dialog; btnRight on the latest dialog confirms it.
        row.findViewById(R.id.image_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
    }

    @Test
    public void listsOpensAndDeletesMyRequests() {
        MyXuncheActivity host = open(backend, MyXuncheActivity.class);
        assertEquals("我的寻车", ((TextView) host.findViewById(R.id.titleTxt)).getText().toString());
        // 全部: 张三's two requests, newest first; 寻车中 and 交易中 one each
        View first = rows(host, 0, 2).getView(0, null, null);
        assertEquals("奥迪 奥迪A4L 奥迪A4L 2018款 30周年年型 40 TFSI 进取型", text(first, R.id.tetx_name));
        assertEquals("发布时间:  2018-05-20 10:00", text(first, R.id.text_time));
        assertEquals("寻车中", text(first, R.id.txt_status));
        assertEquals("交易中", text(rows(host, 0, 2).getView(1, null, null), R.id.txt_status));
        // txt_people on the tab 1 row shows a count of 1.
        assertEquals("1", text(rows(host, 1, 1).getView(0, null, null), R.id.txt_people));
        View dealing = rows(host, 2, 1).getView(0, null, null);
        // The request in tab 2 shows its quote amount.
        assertEquals("30.8万", text(dealing, R.id.txt_baojia));

        // a row opens its detail: my own request, no quote of mine on it
        dealing.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The detail screen is told the request type through the "type" extra.
        assertEquals("XC", intent.getStringExtra("type"));
        XuncheDetailsActivity details = Robolectric.buildActivity(XuncheDetailsActivity.class, intent).setup().get();
        // Details load asynchronously, so the pickup time is polled first.
        Await.until(() -> ((TextView) details.findViewById(R.id.tiche_time)).length() > 0);
        assertEquals("宝马 宝马3系 宝马3系 2018款 320Li 时尚型", ((TextView) details.findViewById(R.id.tetx_name)).getText().toString());
        assertEquals("提车时间:  1-3天", ((TextView) details.findViewById(R.id.tiche_time)).getText().toString());
        assertEquals("店车店票:  店车店票", ((TextView) details.findViewById(R.id.dianpiao)).getText().toString());
        // The quote field is hidden on one's own request.
        assertEquals(View.GONE, details.findViewById(R.id.txt_baojia).getVisibility());

        // 交易中's delete takes the request away, and the quotes on it
        delete(dealing);
        Await.until(() -> "删除寻车信息成功".equals(ShadowToast.getTextOfLatestToast()));
        // Waits for tab 2 to reload with no rows.
        rows(host, 2, 0);
        assertNull(backend.find("FindTheCar", "ID", "2"));
        // No QuotedPrice row refers to request 2 after it is deleted.
        assertNull(backend.find("QuotedPrice", "FindTheCarID", "2"));
    }
}
