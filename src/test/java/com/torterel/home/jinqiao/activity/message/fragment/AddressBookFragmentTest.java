/*
 * Robolectric tests of the contacts fragment with 张三 logged in through BackendRule. It loads
 * friends into an ExpandableListView by group, saves them as chat contacts, searches them in the
 * friend SearchActivity and reloads on the friend-list broadcast. A second case removes the
 * fragment before its load ends. openContacts is public and serves as the setup for a loaded
 * contacts tab.
 */
package com.torterel.home.jinqiao.activity.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.friend.SearchActivity;
import com.torterel.home.jinqiao.activity.message.db.UserDao;
import com.torterel.home.jinqiao.activity.user.UserDefaultPageActivity;
import com.torterel.home.jinqiao.util.SysConstant;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressBookFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The contacts tab as 张三 sees it once loaded (his friends also saved as chat contacts). */
    public static ExpandableListAdapter openContacts(BackendRule backend, BaseActivity host, int groups) {
        backend.login(host, "13800000001", "123456");
        // commitNow attaches the fragment synchronously, so its views, including listView2, exist
        // by the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AddressBookFragment()).commitNow();
        ExpandableListAdapter adapter = ((ExpandableListView) host.findViewById(R.id.listView2)).getExpandableListAdapter();
        // The adapter is filled after an asynchronous load, so the test waits for the expected
        // number of groups.
        Await.until(() -> adapter.getGroupCount() == groups);
        return adapter;
    }

    /**
     * Each child is a map of row fields, and NickName holds the name that is shown.
     */
    private static String child(ExpandableListAdapter adapter, int group, int child) {
        return ((Map<?, ?>) adapter.getChild(group, child)).get("NickName").toString();
    }

    @Test
    public void friendsByGroupSearchAndReload() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ExpandableListAdapter adapter = openContacts(backend, host, 2);
        assertEquals("我的好友", ((Map<?, ?>) adapter.getGroup(0)).get("CategoryName"));
        // Group 0 (我的好友) starts empty and 李四 sits in group 1. The same friend is also stored in
        // UserDao's chat contacts under member ID 3.
        assertEquals(0, adapter.getChildrenCount(0));
        assertEquals("李四", child(adapter, 1, 0));
        assertEquals("李四", new UserDao(host).getContactList().get("3").getNick());

        // 搜索收到的好友列表
        host.findViewById(R.id.toSearch).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView list = search.findViewById(R.id.listView);
        ((EditText) search.findViewById(R.id.txtSearch)).setText("王");
        assertEquals(0, list.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.txtSearch)).setText("李");
        assertEquals("所在分组：车商", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtDesc)).getText().toString());
        // Clicking the row view that getView returns opens the friend's page with his MemberId.
        list.getAdapter().getView(0, null, list).performClick();
        intent = shadowOf(search).getNextStartedActivity();
        assertEquals(UserDefaultPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6d1f3c2e-5a7b-4c1d-9e2f-000000000003", intent.getStringExtra("MemberId"));

        // 好友有变化时广播，通讯录重新加载
        backend.state().insert("Friends", Map.of("MemberId", "6d1f3c2e-5a7b-4c1d-9e2f-000000000001",
                "FMemberId", "6d1f3c2e-5a7b-4c1d-9e2f-000000000005"));
        host.sendBroadcast(new Intent(SysConstant.ACTION_REFRESH_FRIEND_LIST));
        // This is still the adapter object from the first load, so the reload must update that
        // same adapter.
        Await.until(() -> adapter.getChildrenCount(0) == 1);
        assertEquals("赵六", child(adapter, 0, 0));
    }

    @Test
    public void leaveBeforeTheLoadEnds() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        backend.login(host, "13800000001", "123456");
        AddressBookFragment fragment = new AddressBookFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is removed right after it is added, while its load is still pending.
        // Running three seconds afterwards lets that load finish with its views gone, and the test
        // passes if nothing throws.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // 加载（先等一秒）结束时视图已解绑：不再碰它们
        Await.runFor(3000);
    }
}
