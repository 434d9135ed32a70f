/*
 * Runs the home tab fragment inside a bare FragmentActivity against the test backend. It waits for
 * the list to hold two entries, then clicks the second row while logged in. It checks that the
 * started intent targets ErshouCheyuanInfoActivity and carries that row's ID and MemberId extras.
 */
package com.torterel.home.jinqiao.activity.jinrong.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.activity.mine.ErshouCheyuanInfoActivity;
import com.torterel.home.jinqiao.util.SysConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void homeTabListsUsedCarsAndOpensOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerViewFragment tab = RecyclerViewFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Loading is asynchronous, so the test polls until dataList holds both entries; asking the
        // adapter for position 1 any earlier could index past the list.
        Await.until(() -> tab.dataList.size() == 2);

        // SysConstant.isLogin is a static field set just before the click, so the click runs in
        // the logged-in state; being static, it stays set for any later test in the same process.
        SysConstant.isLogin = true;
        // Passing null for convertView and parent asks the adapter for a freshly built view of the
        // second row, which is then clicked directly.
        tab.adapter.getView(1, null, null).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ErshouCheyuanInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("302", detail.getStringExtra("ID"));
        assertEquals("6d1f3c2e-5a7b-4c1d-9e2f-000000000003", detail.getStringExtra("MemberId"));
    }
}
