/*
 * Walks from the dealer-shop list to one shop and on to a source's detail intent. The test checks
 * the shop row's title, type and source count of 3. It then builds the shop screen from the intent
 * that the row click recorded. Last, it clicks the shop's first source and checks that the detail
 * intent carries ID 201 and the dealer.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import static com.torterel.home.jinqiao.activity.jinrong.AllNewCarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.mine.CheyuanInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarWeidianActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensADealersShopWithItsSources() {
        CarWeidianActivity activity = Robolectric.buildActivity(CarWeidianActivity.class).setup().get();
        // Only one shop is listed.
        Await.until(() -> activity.dataList.size() == 1);
        View row = activity.adapter.getView(0, null, null);
        assertEquals("天津金桥汽车贸易有限公司", text(row, R.id.txt_title));
        assertEquals("4S店(一级经销商)", text(row, R.id.company_type));
        // The count label must match the three sources the shop screen later loads.
        assertEquals("3", text(row, R.id.ziyuan_number));

        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WeidianDetailsActivity shop = Robolectric.buildActivity(WeidianDetailsActivity.class, intent).setup().get();
        // The source list and the company header load separately, so the wait needs both; waiting
        // on the list alone could read an empty company name.
        Await.until(() -> shop.dataList.size() == 3 && text(shop.getWindow().getDecorView(), R.id.company_name).length() > 0);
        assertEquals("天津金桥汽车贸易有限公司", text(shop.getWindow().getDecorView(), R.id.company_name));
        // The shop's second source uses the same negotiable-price label as the new-car list.
        assertEquals("价格面议", text(shop.adapter.getView(1, null, null), R.id.text_price));

        shop.adapter.getView(0, null, null).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(CheyuanInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is source 201, the same first source as in the new-car list.
        assertEquals("201", detail.getStringExtra("ID"));
        assertEquals(AllNewCarActivityTest.DEALER, detail.getStringExtra("MemberId"));
    }
}
