/*
 * Drives the member's order tabs through MineOrderActivity. Each tab is a fragment found by its
 * index in the fragment manager: index 0 lists all orders and index 3 lists shipped ones. The
 * first test reads the rows, opens an order's details and cancels the pending order. The second
 * edits a seeded order before login so that it lands on the shipped tab with an image.
 */
package com.torterel.home.jinqiao.activity.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.mine.MineOrderActivity;
import com.torterel.home.jinqiao.activity.mine.OrderDetailsActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
        // Index 0 of the fragment manager's list is the all-orders tab.
        AllOrdersFragment all = (AllOrdersFragment) a.getSupportFragmentManager().getFragments().get(0);
        // The orders load asynchronously; rows are built only after both seeded orders have
        // arrived.
        Await.until(() -> all.dataList.size() == 2);
        // Rows are built through the adapter with the real ListView as parent, so layout
        // parameters resolve as they would in the list.
        View row = all.adapter.getView(0, null, all.listView);
        assertEquals("待付款", text(row, R.id.orderStatus));
        assertEquals("宝马3系 2018款 320Li 时尚型", text(row, R.id.orderName));
        assertEquals("配货中", text(all.adapter.getView(1, null, all.listView), R.id.orderStatus));

        // The fragment starts the details screen through its host activity, so the intent is taken
        // from the activity's shadow.
        row.performClick();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The details screen holds no direct view fields here, so its views are found through the
        // window's decor view.
        assertEquals("交易单号： 201806051420002", text(details.getWindow().getDecorView(), R.id.orderNum));
        assertEquals("￥3000元", text(details.getWindow().getDecorView(), R.id.totalMoney));

        row.findViewById(R.id.cancelOrder).performClick();
        Await.until(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the list reloads and drops from two orders to one.
        Await.until(() -> all.dataList.size() == 1);
        // OrderId "2" is the pending order; cancelling removes its row from the backend.
        assertNull(backend.find("Order", "OrderId", "2"));
    }

    // 已发货页的订单行载入订单的图片
    @Test
    public void shippedOrderRowLoadsItsImage() {
        String img = "http://app.autoshop.example/xFile/showImage?FileID=p1";
        // The seeded order is changed in place before the screen opens, so the first load already
        // sees the new state and image.
        Map<String, String> order = backend.find("Order", "OrderId", "1");
        // OrderState "3" moves the order onto the shipped tab read below.
        order.put("OrderState", "3");
        // The image address is placed inside the ProductList JSON text by replacing its empty
        // ShowImg value, which the seed data must contain exactly as written.
        order.put("ProductList", order.get("ProductList").replace("\"ShowImg\":\"\"", "\"ShowImg\":\"" + img + "\""));
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        MineOrderActivity a = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        // Index 3 in the fragment manager's list is the shipped tab.
        ClosedGoodsFragment shipped = (ClosedGoodsFragment) a.getSupportFragmentManager().getFragments().get(3);
        Await.until(() -> shipped.dataList.size() == 1);
        ImageView image = shipped.adapter.getView(0, null, shipped.listView).findViewById(R.id.orderImg);
        // Glide 的请求挂在 ImageView 的 tag 上，model 即载入的地址
        assertEquals(img, ReflectionHelpers.getField(image.getTag(), "model"));
    }
}
