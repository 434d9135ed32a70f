/*
 * Checks the mall home screen with a logged-in user: it fills a RecyclerView grid, and the more,
 * order and message buttons each start a screen. click lets the main thread run out, clicks a view
 * and removes the intent it started from the queue, so each call sees only its own click.
 */
package com.torterel.home.jinqiao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.mine.MineMsgActivity;
import com.torterel.home.jinqiao.activity.mine.MineOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorteRelShoppingActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private Intent click(Activity a, int id) {
        Await.until(() -> true); // 主线程跑完，上一次点击的防抖复位
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    // 商城首页列出前 8 件商品；更多打开汽配周边（按页，10 件一页，共 12 件），我的订单、消息打开各自页面
    @Test
    public void browseTheMall() {
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        TorteRelShoppingActivity a = Robolectric.buildActivity(TorteRelShoppingActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // The adapter is set only once the goods have loaded, so its presence marks that the item
        // count is final.
        Await.until(() -> grid.getAdapter() != null);
        assertEquals(8, grid.getAdapter().getItemCount());
        // A view holder is created and bound by hand rather than read from the grid's children, so
        // the first item can be checked whether or not it has been laid out.
        RecyclerView.ViewHolder first = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(first, 0);
        assertEquals("行车记录仪 1080P 高清夜视", ((TextView) first.itemView.findViewById(R.id.shopName)).getText().toString());
        // The price is shown with a ￥ sign and two decimals.
        assertEquals("￥299.00", ((TextView) first.itemView.findViewById(R.id.shopPrice)).getText().toString());

        Intent more = click(a, R.id.toMore);
        assertEquals("0", more.getStringExtra("cateId"));
        QiPeiZhouBianActivity list = Robolectric.buildActivity(QiPeiZhouBianActivity.class, more).setup().get();
        // The list screen is built from the very intent the more button started, so it loads with
        // cateId 0.
        Await.until(() -> list.dataList.size() == 10);
        assertEquals(MineOrderActivity.class.getName(), click(a, R.id.toMyOrder).getComponent().getClassName());
        assertEquals(MineMsgActivity.class.getName(), click(a, R.id.toMessage).getComponent().getClassName());
    }
}
