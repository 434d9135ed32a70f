/*
 * Robolectric test of the business-circle feed. openFeed logs in, attaches the fragment and waits
 * until the ListView shows one row for each Posts row in the backend. row renders a post's view by
 * its position after the header views. The test likes and comments on the second post and checks
 * both the shown counters and the backend tables.
 */
package com.torterel.home.jinqiao.activity.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BusinessCircleFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The circle tab as 张三 sees it, once its first page has loaded: the list, header and footers included. */
    public static ListView openFeed(BackendRule backend, BaseActivity host) {
        backend.login(host, "13800000001", "123456");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BusinessCircleFragment()).commitNow();
        final ListView list = host.findViewById(R.id.listView);
        // The adapter count includes header and footer views, so both are subtracted before
        // comparing with the Posts table size. For example, with one header and one footer a count
        // of 4 means two posts.
        Await.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == backend.table("Posts").size());
        return list;
    }

    /** The row of the position'th post (newest first). */
    public static View row(ListView list, int position) {
        // Positions in the ListView adapter count the header views first, so the post index is
        // shifted by the header count.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    @Test
    public void likeAndCommentInTheFeed() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ListView list = openFeed(backend, host);
        // row is rendered once through getView and read again after each click, so the click
        // handlers must update that same view.
        final View row = row(list, 1);
        assertEquals("金桥客服", ((TextView) row.findViewById(R.id.txtMemberName)).getText().toString());
        assertEquals("欢迎来到金桥车友圈，晒车、问价、约自驾都可以在这里发。", ((TextView) row.findViewById(R.id.txtContent)).getText().toString());

        row.findViewById(R.id.contentZan).performClick();
        // Liking raises the shown count to 2 and adds a PostsThumb row with 张三's MemberId.
        Await.until(() -> "赞(2)".equals(((TextView) row.findViewById(R.id.txtZanCount)).getText().toString()));
        assertNotNull(backend.find("PostsThumb", "MemberId", "6d1f3c2e-5a7b-4c1d-9e2f-000000000001"));

        row.findViewById(R.id.contentPing).performClick();
        // The comment click opens a dialog, and its txtContent field and queren button submit the
        // comment.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtContent)).setText("油耗 50%+ 省");
        dialog.findViewById(R.id.queren).performClick();
        Await.until(() -> "评论(2)".equals(((TextView) row.findViewById(R.id.txtPingCount)).getText().toString()));
        // 原样保存
        assertEquals("1", backend.find("PostsComment", "Contents", "油耗 50%+ 省").get("PostsId"));
    }
}
