/*
 * Robolectric test of the news screen, using data from the backend rule. It waits for the category
 * tabs and for each category's list, then opens one news item through the intent its row starts.
 * It checks that the details page renders the article body, then shares the item to WeChat and
 * checks the shared text and the toast.
 */
package com.torterel.home.jinqiao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZiXunActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void readAndShare() {
        ZiXunActivity activity = Robolectric.buildActivity(ZiXunActivity.class).setup().get();
        // The tabs are filled after an asynchronous load, so the test waits for all three before
        // it reads the label of the third tab.
        Await.until(() -> activity.tabs.getTabCount() == 3);
        assertEquals("用车指南", ((TextView) activity.tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_text)).getText().toString());

        // 每个类型一页，列出该类型的资讯
        Await.until(() -> newsCount(activity, 0) == 2 && newsCount(activity, 2) == 1);
        Click.text(activity, "车市回暖，五月销量同比上涨");
        // A row click only starts the details activity through an intent, so the test takes that
        // intent from the shadow and builds the details activity from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("NewsId"));

        ZiXunDetailsActivity details = Robolectric.buildActivity(ZiXunDetailsActivity.class, intent).setup().get();
        assertTrue(shadowOf(details.webView).getLastLoadDataWithBaseURL().data.contains("五月乘用车销量同比上涨"));
        // 分享到微信：标题和链接交给分享
        Click.text(details, "微信");
        // The intent started by the share click wraps the real share intent in EXTRA_INTENT, as a
        // chooser does, so the title and link are read from the inner intent.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("车市回暖，五月销量同比上涨\nhttp://auto-portal.example/", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts the news rows on one ViewPager page. The page fragment's ListView has a
     * HeaderViewListAdapter, so its wrapped adapter is unwrapped and header and footer views are
     * left out of the count.
     */
    private static int newsCount(ZiXunActivity activity, int page) {
        ListView list = (ListView) ((ZiXunActivity.MyAdapter) activity.viewpager.getAdapter()).getItem(page).getView().findViewById(R.id.listView);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
