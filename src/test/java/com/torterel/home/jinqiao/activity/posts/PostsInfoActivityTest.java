/*
 * Checks the post detail screen, opened by tapping a row of the circle tab set up by
 * BusinessCircleFragmentTest. open waits until the likers line is filled, which signals that the
 * details and comments are loaded. The first test replies to a comment on another member's post,
 * then deletes one of the member's own posts. The second adds likers to check how their names are
 * joined.
 */
package com.torterel.home.jinqiao.activity.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.message.fragment.BusinessCircleFragmentTest;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostsInfoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Taps the position'th post of the circle tab and opens the detail screen it starts, its comments loaded. */
    private PostsInfoActivity open(int position) {
        // A plain BaseActivity hosts the feed so that the detail screen's start intent can be read
        // from its shadow.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ListView list = BusinessCircleFragmentTest.openFeed(backend, host);
        BusinessCircleFragmentTest.row(list, position).performClick();
        PostsInfoActivity info = Robolectric.buildActivity(PostsInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The likers line is empty until loading ends; even a post with no likes shows a sentence
        // there.
        Await.until(() -> !info.getTextView(R.id.txtZanStr).getText().toString().isEmpty());
        return info;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void viewAPostReplyAndDeleteMyOwn() {
        // Position 1 is the seeded post with PostsId "1", the one the likers test adds thumbs to.
        PostsInfoActivity info = open(1);
        assertEquals("金桥客服觉得很赞", text(info.getWindow().getDecorView(), R.id.txtZanStr));
        // The delete control is hidden on a post by another member.
        assertEquals(View.GONE, info.findViewById(R.id.deleteContent).getVisibility());
        // contentPing holds one child view per top-level comment.
        final View comment = info.contentPing.getChildAt(0);
        assertEquals("有问题可以随时留言。", text(comment, R.id.txtContent));

        // Tapping a comment's text opens a reply dialog rather than a new comment.
        comment.findViewById(R.id.txtContent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("回复评论", text(dialog.getWindow().getDecorView(), R.id.txtTitle));
        // 含 + 和 % 的回复原样显示
        ((EditText) dialog.findViewById(R.id.txtContent)).setText("首付 30%+ 可以吗");
        dialog.findViewById(R.id.queren).performClick();
        // The comment row is looked up again on each poll instead of reusing comment, so the check
        // reads whatever view is current once the reply shows.
        Await.until(() -> ((LinearLayout) info.contentPing.getChildAt(0).findViewById(R.id.childContent)).getChildCount() == 1);
        View reply = ((LinearLayout) info.contentPing.getChildAt(0).findViewById(R.id.childContent)).getChildAt(0);
        assertEquals("张三", text(reply, R.id.name1));
        // The reply text is shown after two leading spaces.
        assertEquals("  首付 30%+ 可以吗", text(reply, R.id.text));
        // The reply is saved with the comment it answers as Parent_CId "1".
        assertEquals("1", backend.find("PostsComment", "Contents", "首付 30%+ 可以吗").get("Parent_CId"));

        // 自己的动态可以删除
        PostsInfoActivity mine = open(0);
        assertEquals("暂时还没有人赞过", text(mine.getWindow().getDecorView(), R.id.txtZanStr));
        mine.deleteContent.performClick();
        // btnRight confirms the delete in the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        Await.until(mine::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("Posts", "PostsId", "2"));
    }

    @Test
    public void likersNamesJoined() {
        // 11 人赞过：全部名字加人数
        for (int i = 0; i < 10; i++) {
            // Each liker needs a Member row so that its nickname can be shown.
            Map<String, String> m = backend.state().insert("Member", Map.of("MemberId", "m" + i, "NickName", "车友" + i));
            backend.state().insert("PostsThumb", Map.of("PostsId", "1", "MemberId", m.get("MemberId")));
        }
        // One seeded liker plus the ten added make 11.
        String names = text(open(1).getWindow().getDecorView(), R.id.txtZanStr);
        // The names appear in insertion order after the seeded liker, joined by "、".
        assertTrue(names, names.startsWith("金桥客服、车友0、车友1、"));
        // Every name is listed, and the total is added after the last one.
        assertTrue(names, names.endsWith("、车友9等11人觉得很赞"));
    }
}
