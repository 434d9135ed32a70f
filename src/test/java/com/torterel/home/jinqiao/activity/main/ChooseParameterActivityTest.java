/*
 * Walks the purchase chain from ChooseParameterActivity through PurchaseContractActivity to
 * AddressOrderActivity against the test backend. Each screen is built from the intent the previous
 * one started, and the rows the backend stored are checked along the way. pick opens a picker from
 * a row and confirms it with btnSubmit, taking the picker's default. Two more tests cover a Pid
 * with no product behind it and a default locale that uses a decimal comma.
 */
package com.torterel.home.jinqiao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.mine.wallet.RechargeActivity;

import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseParameterActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // 点开选择器，按确定（默认第一项）
    private void pick(Activity a, int row) {
        a.findViewById(row).performClick();
        // The submit button belongs to the picker added to the window, not to the activity layout,
        // so it is found from the decor view.
        a.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        // The existing comment in TorteRelShoppingActivityTest gives the purpose of polling an
        // always-true condition: the main thread runs out, so the pick is applied before the next
        // step.
        Await.until(() -> true);
    }

    // 奥迪A4L：购车、上牌城市选北京，签合同（定金 1000.5 元），送到张三的上海默认地址，下单后去付款
    @Test
    public void buyFromParametersToTheOrder() {
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        ChooseParameterActivity choose = Robolectric.buildActivity(ChooseParameterActivity.class,
                new Intent().putExtra("pid", "P1001")).setup().get();
        // list and adapterColor are both set by the load; waiting on both means the colours exist
        // before toOrderPay sends one on.
        Await.until(() -> choose.list != null && choose.adapterColor != null);
        assertEquals("29.5万", text(choose, R.id.price));
        pick(choose, R.id.buyCity);
        pick(choose, R.id.toShangpai);
        choose.findViewById(R.id.toOrderPay).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        // No colour was clicked, so the intent carries the one selected without a click, 白色.
        assertEquals("白色", next.getStringExtra("color"));

        // The contract screen is built from the very intent the choose screen started, so it
        // receives every extra the choose step put in.
        PurchaseContractActivity contract = Robolectric.buildActivity(PurchaseContractActivity.class, next).setup().get();
        Await.until(() -> text(contract, R.id.buy_name).equals("张三"));
        assertEquals("金桥自营店", text(contract, R.id.seller_company));
        ((EditText) contract.findViewById(R.id.dingjin)).setText("1000.5");
        pick(contract, R.id.selecteTime);
        ((CheckBox) contract.findViewById(R.id.cb_hetong)).setChecked(true);
        contract.findViewById(R.id.Submit).performClick();
        // The next screen starts only after the contract reply, so the test peeks at the queue,
        // which does not remove the intent, until one is there; only then is the Contract row
        // read.
        Await.until(() -> shadowOf(contract).peekNextStartedActivity() != null);
        // The deposit is stored exactly as typed, 1000.5.
        assertEquals("1000.5", backend.find("Contract", "Pid", "P1001").get("Deposit"));

        AddressOrderActivity order = Robolectric.buildActivity(AddressOrderActivity.class,
                shadowOf(contract).getNextStartedActivity()).setup().get();
        Await.until(() -> !text(order, R.id.text_amount).isEmpty());
        // The order total is 2715.5 for this car and this deposit; the saved order's PayAmount is
        // checked against the same figure below.
        assertEquals("2715.5", text(order, R.id.text_amount));
        order.findViewById(R.id.toPlaceOrder).performClick();
        Await.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), pay.getComponent().getClassName());
        // The order row is found by the orderId the payment intent carries, which ties the started
        // RechargeActivity to the order just created.
        Map<String, String> made = backend.find("Order", "OrderId", pay.getStringExtra("orderId"));
        assertEquals("1", made.get("OrderState"));
        assertEquals("2715.5", made.get("PayAmount"));
        assertEquals(made.get("OrderNo"), pay.getStringExtra("orderNo"));
        assertTrue(made.get("ProductList").contains("奥迪A4L 2018款"));
    }

    // 商品详情没取到（该商品已不存在）：选好城市下单，不开合同页
    @Test
    public void orderingWithoutTheDetailsStaysPut() {
        ChooseParameterActivity choose = Robolectric.buildActivity(ChooseParameterActivity.class,
                new Intent().putExtra("pid", "P9999")).setup().get();
        Await.until(() -> choose.list != null && choose.adapterColor != null);
        pick(choose, R.id.buyCity);
        pick(choose, R.id.toShangpai);
        choose.findViewById(R.id.toOrderPay).performClick();
        // Without details the click starts nothing, so the queue of started intents is empty and
        // getNextStartedActivity returns null.
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    // 小数点是逗号的语言环境（德语）下结算：运费照常算出
    @Test
    public void settlesInALocaleWithADecimalComma() {
        Locale before = Locale.getDefault();
        // Under German number formatting 1000.5 is written 1000,5; the finally block restores the
        // old default even when an assertion fails, so later tests in the same JVM keep their
        // locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
            // These extras are the ones the contract step hands on, so the order screen can be
            // started directly without the two screens before it.
            Intent contract = new Intent().putExtra("pid", "P1001").putExtra("buynum", "1").putExtra("buycity", "北京市")
                    .putExtra("cardcity", "北京市").putExtra("dingjin", "1000.5").putExtra("name", "奥迪A4L 2018款");
            AddressOrderActivity order = Robolectric.buildActivity(AddressOrderActivity.class, contract).setup().get();
            Await.until(() -> !text(order, R.id.text_amount).isEmpty());
            // The total must equal the figure shown under the default locale, 2715.5, so the
            // amount must not depend on the locale's decimal separator.
            assertEquals("2715.5", text(order, R.id.text_amount));
        } finally {
            Locale.setDefault(before);
        }
    }
}
