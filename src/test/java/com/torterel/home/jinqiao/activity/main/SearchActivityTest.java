/*
 * Tests SearchActivity, which lists cars for the ModelId, price and keyword extras it is opened
 * with. open and cars are static and package-visible. cars waits until the list shows exactly
 * count rows, then returns their car names in order. The tests search by keyword, open a result,
 * and filter by a country in the constellation grid, checking that the keyword still applies after
 * a filter.
 */
package com.torterel.home.jinqiao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    // as ZiyingActivity's search box and the model popup open it
    static SearchActivity open(String modelId, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("ModelId", modelId);
        intent.putExtra("price", "0");
        intent.putExtra("keyword", keyword);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    // the names of the cars listed, once the list holds that many
    static List<String> cars(SearchActivity activity, int count) {
        // The null check on listView comes first, so the poll does not fail while the view is not
        // there; both parts are rechecked on every poll.
        Await.until(() -> activity.findViewById(R.id.listView) != null && rows(activity).getCount() == count);
        ListAdapter rows = rows(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each name comes from a view built fresh from the adapter, one per position, so rows
            // that are not laid out on screen still count.
            names.add(((TextView) rows.getView(i, null, null).findViewById(R.id.carName)).getText().toString());
        }
        return names;
    }

    private static ListAdapter rows(SearchActivity activity) {
        // Unwraps the HeaderViewListAdapter so positions start at the first car rather than at a
        // header.
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void findsCarsByKeywordAndOpensOne() {
        SearchActivity activity = open("0", "奥迪");
        assertEquals(List.of("奥迪A4L 2018款 30周年年型 40 TFSI 进取型", "奥迪Q5L 2018款 40 TFSI 荣享进取型"), cars(activity, 2));
        rows(activity).getView(1, null, null).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Position 1 is the Q5L row, so its Pid P1002 is sent on.
        assertEquals("P1002", details.getStringExtra("Pid"));

        // the keyword stays with a filter: of the 德系 cars (the first country), the two 奥迪
        ((GridView) activity.findViewById(R.id.constellation)).performItemClick(null, 1, 1);
        assertEquals(List.of("奥迪A4L 2018款 30周年年型 40 TFSI 进取型", "奥迪Q5L 2018款 40 TFSI 荣享进取型"), cars(activity, 2));
    }

    @Test
    public void filtersByTheCountryChosen() {
        SearchActivity activity = open("0", "");
        cars(activity, 4);
        // 自主 is the fourth country in the grid (after 不限), its item code is 1
        GridView countries = (GridView) activity.findViewById(R.id.constellation);
        // Both position and id passed here are 4, and the four cars listed before narrow to one.
        countries.performItemClick(null, 4, 4);
        assertEquals(List.of("长安CS75 2018款 1.5T 自动精英型"), cars(activity, 1));
    }
}
