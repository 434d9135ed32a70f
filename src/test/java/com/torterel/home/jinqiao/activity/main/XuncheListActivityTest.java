/*
 * Tests XuncheListActivity, the list of car-finding requests. cars waits until the adapter holds
 * exactly count rows, then returns each row's tetx_name text. filter reaches into the private
 * popupViews list by reflection to click a row of one of three filter menus. The tests browse,
 * open and publish, combine filters with a search and then reset the area, and search before the
 * filter menus have loaded.
 */
package com.torterel.home.jinqiao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class XuncheListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    // the cars listed, once the list holds that many
    private static List<String> cars(XuncheListActivity list, int count) {
        // The adapter is null until the first load answers, so it is checked before its count.
        Await.until(() -> list.adapter != null && list.adapter.getCount() == count);
        List<String> cars = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            cars.add(((TextView) list.adapter.getView(i, null, null).findViewById(R.id.tetx_name)).getText().toString());
        }
        return cars;
    }

    // picks a row of a filter menu: 0 区域, 1 规格, 2 品牌
    private static void filter(XuncheListActivity list, int menu, int row) {
        // popupViews holds one ListView per menu, in menu order; the clicked row is passed as both
        // position and id.
        ListView rows = (ListView) ReflectionHelpers.<List<View>>getField(list, "popupViews").get(menu);
        rows.performItemClick(null, row, row);
    }

    @Test
    public void browsesOpensAndPublishes() {
        // the second tab of MainActivity
        XuncheListActivity list = Robolectric.buildActivity(XuncheListActivity.class).setup().get();
        assertEquals(List.of("长安 长安CS75 长安CS75 2018款 1.5T 自动精英型", "奥迪 奥迪A4L 奥迪A4L 2018款 30周年年型 40 TFSI 进取型",
                "宝马 宝马3系 宝马3系 2018款 320Li 时尚型", "奥迪 奥迪Q5L 奥迪Q5L 2018款 40 TFSI 荣享进取型"), cars(list, 4));
        View row = list.adapter.getView(1, null, null);
        assertEquals("白色/黑色，卖  上海市  上海市", ((TextView) row.findViewById(R.id.text_color)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.people_num)).getText().toString());
        row.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(XuncheDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The ID sent on is the request's own ID from its row data; it is 1 here while the row
        // position is also 1.
        assertEquals("1", details.getStringExtra("ID"));
        Click.text(list, "发布");
        assertEquals(XuncheActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // a request posted (XuncheActivity's broadcast) shows up
        backend.state().insert("FindTheCar", Map.of("ID", "5", "MemberId", "", "CarInfor", "长安 长安CS75 新寻车", "Place", "上海市  上海市",
                "mBrandID", "3", "mBrandModelID", "31", "CreateTime", "2030-01-01T00:00:00"));
        // Sending xunche.success makes the list reload, and the new request then comes first among
        // five.
        list.sendBroadcast(new Intent("xunche.success"));
        assertEquals("长安 长安CS75 新寻车", cars(list, 5).get(0));
    }

    @Test
    public void filtersCombineAndReset() {
        XuncheListActivity list = Robolectric.buildActivity(XuncheListActivity.class).setup().get();
        cars(list, 4);
        filter(list, 2, 1); // 奥迪
        assertEquals(2, cars(list, 2).size());
        // Brand 奥迪 leaves the two 奥迪 requests; adding 一汽奥迪 and then 广东省 narrows them to the Q5L
        // alone.
        filter(list, 1, 1); // 一汽奥迪
        filter(list, 0, 6); // 广东省
        assertEquals(List.of("奥迪 奥迪Q5L 奥迪Q5L 2018款 40 TFSI 荣享进取型"), cars(list, 1));
        list.et_search.setText("A4L");
        list.toSearch(null);
        // Searching A4L while those filters are still on matches nothing, so cars(list, 0) waits
        // for the empty list.
        cars(list, 0);
        filter(list, 0, 0); // 全国
        // Resetting the area to 全国 keeps the brand filters and the keyword, which leaves only the
        // A4L.
        assertEquals(List.of("奥迪 奥迪A4L 奥迪A4L 2018款 30周年年型 40 TFSI 进取型"), cars(list, 1));
    }

    // 筛选项还没加载完就搜索：列表按关键字加载
    @Test
    public void searchesBeforeTheFiltersHaveLoaded() {
        XuncheListActivity list = Robolectric.buildActivity(XuncheListActivity.class).setup().get();
        list.et_search.setText("A4L");
        // The search is sent right after setup, before the filter menus are filled, and the list
        // must still load by keyword alone.
        list.toSearch(null);
        assertEquals(List.of("奥迪 奥迪A4L 奥迪A4L 2018款 30周年年型 40 TFSI 进取型"), cars(list, 1));
    }
}
