package com.torterel.home.jinqiao.activity.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.mine.MineOrderActivity;
import com.torterel.home.jinqiao.activity.mine.OrderDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllOrdersFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // 张三的订单：待付款的宝马（最新）和配货中的长安；看详情，再取消待付款的那单
    @Test
    public void viewAndCancelMyOrders() {
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        MineOrderActivity a = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        AllOrdersFragment all = (AllOrdersFragment) a.getSupportFragmentManager().getFragments().get(0);
        Await.until(() -> all.dataList.size() == 2);
        View row = all.adapter.getView(0, null, all.listView);
        assertEquals("待付款", text(row, R.id.orderStatus));
        assertEquals("宝马3系 2018款 320Li 时尚型", text(row, R.id.orderName));
        assertEquals("配货中", text(all.adapter.getView(1, null, all.listView), R.id.orderStatus));

        row.performClick();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("交易单号： 201806051420002", text(details.getWindow().getDecorView(), R.id.orderNum));
        assertEquals("￥3000元", text(details.getWindow().getDecorView(), R.id.totalMoney));

        row.findViewById(R.id.cancelOrder).performClick();
        Await.until(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> all.dataList.size() == 1);
        assertNull(backend.find("Order", "OrderId", "2"));
    }
}
