/*
 * Checks that the search screen, opened with pageName CS, passes the typed keyword to
 * SearchResult1Activity. The result list holds both new and used sources, each row labelled with
 * its status, and a used row opens ErshouCheyuanInfoActivity with that source's ID and MemberId.
 */
package com.torterel.home.jinqiao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.main.SearchResult1Activity;
import com.torterel.home.jinqiao.activity.mine.ErshouCheyuanInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultPageSearchActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void searchesNewAndUsedSourcesAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultPageSearchActivity.class);
        intent.putExtra("pageName", "CS");
        DefaultPageSearchActivity activity = Robolectric.buildActivity(DefaultPageSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("宝马");
        // Clicked by id; it starts the result screen only as a recorded intent.
        activity.findViewById(R.id.toSearch).performClick();

        // The result screen is built from the intent that the search screen recorded.
        SearchResult1Activity result = Robolectric.buildActivity(SearchResult1Activity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = result.findViewById(R.id.listView);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so the rows are read from the
        // inner adapter, whose count leaves out header and footer views.
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Results arrive in the background, so the test polls until both rows are in.
        Await.until(() -> rows.getCount() == 2);
        assertEquals("新车", text(rows.getView(0, null, list), R.id.car_status));
        // With a null convertView, getView builds a fresh row, so rows are checked without being
        // laid out in the list.
        View used = rows.getView(1, null, list);
        assertEquals("宝马 宝马3系 2018款 320Li 时尚型", text(used, R.id.tetx_name));
        assertEquals("二手车", text(used, R.id.car_status));

        // The click is on the row view itself, so the handler that starts the detail screen is set
        // on the row.
        used.performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(ErshouCheyuanInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("302", detail.getStringExtra("ID"));
        assertEquals("6d1f3c2e-5a7b-4c1d-9e2f-000000000003", detail.getStringExtra("MemberId"));
    }

    /**
     * Reads a child TextView's text by id.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
