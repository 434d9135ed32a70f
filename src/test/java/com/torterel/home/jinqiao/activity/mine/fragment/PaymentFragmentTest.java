/*
 * Pays a pending order from the pending-payment tab. The pay button on the order's row starts
 * RechargeActivity, which is expected to show the order total. A payment forced to succeed then
 * finishes that screen. The test checks that it starts MineOrderActivity again and that the
 * backend order has moved to its next state.
 */
package com.torterel.home.jinqiao.activity.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.mine.MineOrderActivity;
import com.torterel.home.jinqiao.activity.mine.wallet.RechargeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    // 待付款页上张三的宝马，立即支付（支付宝付成），订单转为配货中，回到我的订单
    @Test
    public void payAnOrder() {
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        MineOrderActivity a = Robolectric.buildActivity(MineOrderActivity.class).setup().get();
        // Index 1 of the fragment manager's list is the pending-payment tab, which holds one
        // seeded order.
        PaymentFragment payment = (PaymentFragment) a.getSupportFragmentManager().getFragments().get(1);
        Await.until(() -> payment.dataList.size() == 1);
        payment.adapter.getView(0, null, payment.listView).findViewById(R.id.order_pay).performClick();
        RechargeActivity pay = Robolectric.buildActivity(RechargeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The pay screen shows the order total as a bare number, with no currency sign or
        // decimals.
        assertEquals("3000", ((TextView) pay.findViewById(R.id.money)).getText().toString());
        // Without this switch the payment would fail and the screen would stay open.
        PayTask.setNextPaid(true);
        pay.toPay(null);
        Await.until(pay::isFinishing);
        Intent next = shadowOf(pay).getNextStartedActivity();
        // A successful payment starts the order list again instead of only closing.
        assertEquals(MineOrderActivity.class.getName(), next.getComponent().getClassName());
        // OrderId "2" now has OrderState "2".
        assertEquals("2", backend.find("Order", "OrderId", "2").get("OrderState"));
    }
}
