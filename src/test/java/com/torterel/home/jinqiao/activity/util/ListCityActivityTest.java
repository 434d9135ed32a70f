/*
 * Exercises the city list opened for picking a destination: a search with no match, clearing the
 * search, a jump through the side letter bar, and picking a city. Each step reads the visible
 * state of the search views, the letter overlay and the city list.
 */
package com.torterel.home.jinqiao.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListCityActivityTest {

    @Test
    public void searchIndexBarAndPick() {
        // 查询运价选目的地时这样打开
        Intent intent = new Intent().putExtra("typeIndex", "EndCity");
        ListCityActivity activity = Robolectric.buildActivity(ListCityActivity.class, intent).setup().get();

        // 搜不到：显示空提示；清除后收起
        ((EditText) activity.findViewById(R.id.et_search)).setText("xyz");
        // "xyz" matches no city, so the empty hint shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        activity.findViewById(R.id.iv_search_clear).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        // Clearing hides both the empty hint and the search result list.
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_search_result).getVisibility());

        // 按索引栏的 S：列表滚到 S 的第一个城市（上海）
        View bar = activity.findViewById(R.id.side_letter_bar);
        // The touch lands at 19.5/27 of the bar's height, the centre of the twentieth of 27 equal
        // bands, which the overlay assertion expects to be S.
        float y = bar.getHeight() * 19.5f / 27;
        long now = SystemClock.uptimeMillis();
        // Pressing the bar shows the touched letter in the overlay; the scroll is checked only
        // after the touch ends.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals("S", ((TextView) activity.findViewById(R.id.tv_letter_overlay)).getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        // Running the main looper lets the posted scroll and layout finish before the first
        // visible row is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_all_city);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        TextView row = (TextView) list.getLayoutManager().findViewByPosition(first).findViewById(R.id.tv_name);
        assertEquals("上海", row.getText().toString());

        // 点城市：结果码 9245，城市名放在 city
        row.performClick();
        // A tap on a row finishes the screen at once and sets the result.
        assertTrue(activity.isFinishing());
        assertEquals(ListCityActivity.LIST_CITY_OK, shadowOf(activity).getResultCode());
        assertEquals("上海", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }
}
