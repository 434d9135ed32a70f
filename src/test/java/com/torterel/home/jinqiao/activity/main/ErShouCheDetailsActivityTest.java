/*
 * Checks the used-car detail screen against the test backend. Opened with a Pid for a car already
 * in the logged-in user's favourites, it shows the car and switches to its parameters page. That
 * page's WebView is given HTML through loadDataWithBaseURL, and the test then removes the car from
 * the favourites. A second test adds and removes the details fragment before its request answers,
 * and only requires that nothing throws.
 */
package com.torterel.home.jinqiao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.main.fragment.ErShouCheCanshuFragment;
import com.torterel.home.jinqiao.activity.main.fragment.ErShouCheDetailsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErShouCheDetailsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsedCarItsParametersAndTakesItOffTheFavourites() {
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        // as 我的收藏 opens the 商品二手车 that 张三 keeps
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErShouCheDetailsActivity.class);
        intent.putExtra("Pid", "P2001");
        ErShouCheDetailsActivity activity = Robolectric.buildActivity(ErShouCheDetailsActivity.class, intent).setup().get();
        // The company name and the favourite label fill in separately, so the test waits for both
        // before reading anything.
        Await.until(() -> text(activity, R.id.company_name).length() > 0 && "已收藏".equals(text(activity, R.id.text_shoucang)));
        assertEquals("宝马3系 2015款 320Li 时尚型（二手）", text(activity, R.id.title));
        assertEquals("16.8万", text(activity, R.id.price));
        assertEquals("5.04万", text(activity, R.id.shoufuzuidi));
        assertEquals("地址：北京北京市丰台区", text(activity, R.id.company_address));

        activity.findViewById(R.id.tightclose).performClick();
        Await.until(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem() == 1);
        // Index 1 in the fragment manager's list is cast to the parameters fragment once the pager
        // has moved to page 1.
        ErShouCheCanshuFragment canshu = (ErShouCheCanshuFragment) activity.getSupportFragmentManager().getFragments().get(1);
        WebView parameters = canshu.getView().findViewById(R.id.webView);
        // The WebView shadow records the last loadDataWithBaseURL call; the test polls until one
        // has been recorded, then searches its data.
        Await.until(() -> shadowOf(parameters).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(parameters).getLastLoadDataWithBaseURL().data.contains("过户1次"));

        activity.findViewById(R.id.toShouCang).performClick();
        Await.until(() -> "收藏".equals(text(activity, R.id.text_shoucang)));
        // Clicking toShouCang on a car that is a favourite removes it: the label goes back to 收藏,
        // and find returns null for the Favorite row.
        assertNull(backend.find("Favorite", "Pid", "P2001"));
    }

    // 详情还没回来就离开：回来的结果不再碰已解绑的视图
    @Test
    public void leavingBeforeTheDetailsArrive() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ErShouCheDetailsFragment details = ErShouCheDetailsFragment.setData("P2001");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        // commitNow detaches the fragment at once, before its request answers; runFor then lets
        // the reply arrive, and nothing may throw.
        host.getSupportFragmentManager().beginTransaction().remove(details).commitNow();
        Await.runFor(2000);
    }
}
