/*
 * Logs in, builds Message2Activity and checks its three custom tab titles. It then selects the
 * contacts tab and waits for the expandable contacts list to load two groups. Last, it checks that
 * publishing starts PostsReleaseActivity for a result and that back finishes the screen.
 */
package com.torterel.home.jinqiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.activity.posts.PostsReleaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Message2ActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheCircleMessagesAndContactsAndPublishesAPost() {
        // A throwaway Activity serves only as the Context for login, which must happen before the
        // screen is built so its requests run as the member.
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        Message2Activity messages = Robolectric.buildActivity(Message2Activity.class).setup().get();
        String[] titles = {"车友圈", "消息", "通讯录"};
        for (int i = 0; i < titles.length; i++) {
            // Titles come from each tab's custom view, via its tab_text TextView.
            assertEquals(titles[i], ((TextView) messages.tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        }
        messages.tabs.getTabAt(2).select();
        assertEquals(2, messages.viewpager.getCurrentItem());
        ExpandableListView contacts = messages.findViewById(R.id.listView2);
        // Contacts load asynchronously, so the wait is for the adapter to be set and to report two
        // groups.
        Await.until(() -> contacts.getExpandableListAdapter() != null && contacts.getExpandableListAdapter().getGroupCount() == 2);

        Click.text(messages, R.string.posts_publish);
        // Publishing uses startActivityForResult, so the for-result queue is read instead of the
        // plain one.
        assertEquals(PostsReleaseActivity.class.getName(), shadowOf(messages).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Click.text(messages, R.string.back);
        assertTrue(messages.isFinishing());
    }
}
