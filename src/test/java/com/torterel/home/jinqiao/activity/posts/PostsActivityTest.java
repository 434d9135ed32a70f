/*
 * Checks the post feed screen. A post with "+" and "%" in its text is inserted into the backend
 * after login and must appear unaltered. Commenting on it through the row's dialog must then
 * update that row's comment count and store the comment against that post.
 */
package com.torterel.home.jinqiao.activity.posts;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theFeedScreenShowsTextsAsWrittenAndComments() {
        backend.login(Robolectric.buildActivity(BaseActivity.class).setup().get(), "13800000001", "123456");
        // The inserted post has a later CreatorTime than the seeded ones, which is why it is
        // expected as the first row below.
        backend.state().insert("Posts", Map.of("PostsId", "3", "MemberId", "6d1f3c2e-5a7b-4c1d-9e2f-000000000001",
                "Contents", "a+b 50%", "CreatorTime", "2024-05-03 08:00:00"));
        PostsActivity posts = Robolectric.buildActivity(PostsActivity.class).setup().get();
        final ListView list = posts.listView;
        // The adapter count includes the list's header and footer views, so both are subtracted to
        // count posts: two seeded plus this one make 3.
        Await.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // The first post sits right after the header views, so its adapter position equals the
        // header count.
        final View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("a+b 50%", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());

        // Tapping the row's comment control opens a dialog that takes the comment text.
        row.findViewById(R.id.contentPing).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtContent)).setText("同去");
        dialog.findViewById(R.id.queren).performClick();
        // The count is read from the same row view, so the row is updated in place once the
        // comment is saved.
        Await.until(() -> "评论(1)".equals(((TextView) row.findViewById(R.id.txtPingCount)).getText().toString()));
        // The stored comment points at PostsId "3", the post inserted above.
        assertEquals("3", backend.find("PostsComment", "Contents", "同去").get("PostsId"));
    }
}
