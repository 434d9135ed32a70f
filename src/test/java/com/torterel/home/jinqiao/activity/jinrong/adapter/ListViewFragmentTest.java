/*
 * Tests the home tab's new-car source list hosted in a bare activity. The test fills a first page
 * of ten and checks that a row opens the login screen until SysConstant.isLogin is set, then opens
 * the source's detail. It then checks that an empty second page leaves the ten rows and the
 * content view in place instead of switching to the no-data view.
 */
package com.torterel.home.jinqiao.activity.jinrong.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Pull;
import com.torterel.home.jinqiao.activity.mine.CheyuanInfoActivity;
import com.torterel.home.jinqiao.activity.user.LoginActivity;
import com.torterel.home.jinqiao.util.SysConstant;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListViewFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void homeTabOpensSourcesAndKeepsThemWhenALaterPageIsEmpty() {
        // Eight sources with IDs 900 through 907 and no MemberId.
        for (int i = 0; i < 8; i++) {
            Map<String, String> source = new HashMap<>();
            source.put("ID", "90" + i);
            source.put("CarInfor", "奥迪 奥迪Q5L " + i);
            source.put("Price", "38");
            source.put("CreateTime", "2018-04-01T00:00:00");
            backend.state().insert("CarSource", source);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListViewFragment tab = ListViewFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The first page stops at ten rows.
        Await.until(() -> tab.dataList.size() == 10);

        tab.adapter.getView(0, null, null).performClick();
        // Not logged in yet, so the row click leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The static login flag is set directly instead of logging in; as a static it stays set
        // for later code in the same JVM.
        SysConstant.isLogin = true;
        tab.adapter.getView(0, null, null).performClick();
        // Row 0 is source 201, which was in the backend before the inserts.
        assertEquals("201", shadowOf(activity).getNextStartedActivity().getStringExtra("ID"));

        // the last source is taken off before page two is pulled: page two comes back empty
        backend.table("CarSource").removeIf(r -> r.get("ID").equals("907"));
        Pull.up(tab.listView);
        // Waiting for loading to start and then stop frames the page-two request; waiting only for
        // "not loading" could pass before the request began.
        Await.until(() -> ListViewFragment.loadMoreView.isLoading());
        Await.until(() -> !ListViewFragment.loadMoreView.isLoading());
        // The empty page adds nothing, and the ten rows already shown are kept.
        assertEquals(10, tab.dataList.size());
        assertEquals(View.VISIBLE, tab.content1.getVisibility());
        // The no-data view stays hidden, because the list is not empty.
        assertEquals(View.GONE, tab.contentNoData1.getVisibility());
    }
}
