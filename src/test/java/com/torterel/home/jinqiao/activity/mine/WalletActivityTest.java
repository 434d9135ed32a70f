/*
 * Checks wallet recharges from start to finish. The recharge helper waits for the seeded balance,
 * taps recharge and fills the amount on the screen that opens, and open logs in first. The paid
 * case turns on a successful payment before paying and then checks both the shown balance and the
 * new account record. The unpaid case leaves that switch off and checks that nothing is written.
 */
package com.torterel.home.jinqiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.mine.wallet.ChongZhiActivity;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    // 张三的小金库：余额 400.00（充值 500、100，消费 200）；点充值，填金额
    private ChongZhiActivity recharge(WalletActivity wallet, String money) {
        TextView account = wallet.findViewById(R.id.txtAccount);
        // The balance is loaded asynchronously, so the recharge starts only once the seeded figure
        // is on screen.
        Await.until(() -> account.getText().toString().equals("400.00"));
        // toRecharge is called directly with a null View instead of a click; the screen it starts
        // is then built from the recorded intent.
        wallet.toRecharge(null);
        ChongZhiActivity a = Robolectric.buildActivity(ChongZhiActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.et_money)).setText(money);
        return a;
    }

    private WalletActivity open() {
        // Logging in needs a Context, so a bare Activity is built only to supply one.
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        return Robolectric.buildActivity(WalletActivity.class).setup().get();
    }

    @Test
    public void paidRechargeShowsInTheBalanceAndRecords() {
        WalletActivity wallet = open();
        ChongZhiActivity a = recharge(wallet, "50");
        // Without this switch the payment fails, as unpaidRechargeAddsNothing shows through its
        // failure toast.
        PayTask.setNextPaid(true);
        a.toPay(null);
        Await.until(a::isFinishing);
        TextView account = wallet.findViewById(R.id.txtAccount);
        // 400.00 plus the 50 entered gives 450.00, formatted with two decimals.
        Await.until(() -> account.getText().toString().equals("450.00"));
        List<Map<String, String>> records = backend.table("MemberAccount");
        // Three seeded records plus the new recharge make four; the new one is last, at index 3,
        // stored as "50.00" with type "CZ".
        assertEquals(4, records.size());
        assertEquals("50.00", records.get(3).get("Amount"));
        assertEquals("CZ", records.get(3).get("ActType"));
    }

    @Test
    public void unpaidRechargeAddsNothing() {
        ChongZhiActivity a = recharge(open(), "50");
        a.toPay(null);
        Await.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // Still only the three seeded records.
        assertEquals(3, backend.table("MemberAccount").size());
    }
}
