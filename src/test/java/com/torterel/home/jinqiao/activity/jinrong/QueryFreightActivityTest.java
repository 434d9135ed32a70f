/*
 * Tests the freight quote and order form. Cities come from the city list and the car type from its
 * own screen. The quote depends on two asynchronously filled fields: commencePrice for the start
 * city and cityKm for the distance. The main test quotes, fills the order and submits it, then
 * reads the saved LogisticsInfo row. Other tests cover a city that cannot be geocoded, a start
 * price that arrives after the distance, a submit with no car type, a comma-decimal locale and
 * leading-digit deletion.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import static com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivityTest.deleteTheLeadingDigit;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.main.YunjiaXieyiActivity;
import com.torterel.home.jinqiao.activity.util.ListCityActivity;

import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QueryFreightActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void quoteAndOrder() {
        QueryFreightActivity activity = Robolectric.buildActivity(QueryFreightActivity.class).setup().get();
        backend.login(activity, "13800000001", "123456");

        pickCity(activity, "始发地", "上海");
        pickCity(activity, "目的地", "北京");
        // 车型：轿车（起价200，每公里1.5元）
        pickFirstCarType(activity);
        // The type shows on the form even though the type screen returned RESULT_CANCELED.
        assertEquals("轿车", activity.txtCarType.getText().toString());

        // 单价20、2辆：始发地价格与两地距离到了才算价
        activity.editDanjia.setText("20");
        // The quantity is chosen only after both asynchronous values are nonzero, so this total is
        // computed from complete inputs.
        Await.until(() -> activity.commencePrice > 0 && activity.cityKm > 0);
        // The quantity dialog's item 1 means two cars, as CarNum 2 in the saved order shows.
        Click.text(activity, "运输数量");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // (上海450 + 1067.26公里×1.5 + 200 + 20×5) × 2
        assertEquals("总价:   4702元", text(activity, R.id.totalPrice));
        assertEquals("￥4502 元", text(activity, R.id.yunPrice));
        // Insurance 200 is 20 × 5 × 2, and freight 4502 is the total less the insurance.
        assertEquals("￥200 元", text(activity, R.id.baoxianPrice));

        Click.text(activity, "起运时间");
        // The picker is confirmed at its starting value; the saved ShipmentTime is compared with
        // whatever the time field shows.
        submitPicker(activity);
        Click.text(activity, "起运地址");
        submitPicker(activity);
        activity.editName.setText("李四");
        activity.editPhone.setText("13900000009");
        activity.editAddress.setText("中山路1号");
        Click.text(activity, "《物流服务协议》");
        // The agreement link opens its own screen and does not tick the box.
        assertEquals(YunjiaXieyiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The box must be ticked before the order is submitted.
        activity.cbYunjia.performClick();
        Click.text(activity, "提交订单");
        // The form finishes after a successful submit, so isFinishing is the signal that the
        // request came back.
        Await.until(activity::isFinishing);

        assertEquals("订单提交成功,工作人员会尽快与您联系", ShadowToast.getTextOfLatestToast());
        Map<String, String> order = backend.table("LogisticsInfo").get(0);
        // CarType 1 is the first type; ShipmentAddress joins the address picker's default region
        // and the typed street with a hyphen.
        assertEquals("上海 北京 1 2 4702 北京市北京市东城区-中山路1号", order.get("Commence") + " " + order.get("Destination") + " "
                + order.get("CarType") + " " + order.get("CarNum") + " " + order.get("TotalPrice") + " " + order.get("ShipmentAddress"));
        assertEquals(activity.time.getText().toString(), order.get("ShipmentTime"));
    }

    @Test
    public void cityTheMapDoesNotKnow() {
        // 地理编码查不到的城市：提示，不算距离
        QueryFreightActivity activity = Robolectric.buildActivity(QueryFreightActivity.class).setup().get();
        pickCity(activity, "始发地", "保定");
        Await.until(() -> "地址名出错".equals(ShadowToast.getTextOfLatestToast()));
        // lon1 stays 0 when geocoding fails, so no distance is worked out from it.
        assertEquals(0, activity.lon1, 0);
    }

    @Test
    public void quoteTakesTheStartPriceThatComesAfterTheDistance() {
        QueryFreightActivity activity = Robolectric.buildActivity(QueryFreightActivity.class).setup().get();
        pickCity(activity, "目的地", "北京");
        pickFirstCarType(activity);
        activity.editDanjia.setText("20");
        Click.text(activity, "运输数量");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // 始发地价格的回复晚于两地距离
        synchronized (backend.state()) {
            pickCity(activity, "始发地", "上海");
            // Idling inside the block runs the posted work that can go ahead while the start-price
            // reply is held back.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // (上海450 + 1067.26公里×1.5 + 200 + 20×5) × 2
        Await.until(() -> "总价:   4702元".equals(text(activity, R.id.totalPrice)));
    }

    @Test
    public void noCarTypeChosen() {
        // txtType is static and can hold an earlier test's pick, so it is cleared before the form
        // is built.
        ChooseCarTypeActivity.txtType = null;
        QueryFreightActivity activity = Robolectric.buildActivity(QueryFreightActivity.class).setup().get();
        pickCity(activity, "始发地", "上海");
        pickCity(activity, "目的地", "北京");
        Click.text(activity, "车辆类型");
        // A cancel with no data, as when the user backs out without choosing.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Click.text(activity, "提交订单");
        assertEquals("请选择车辆类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distanceWithACommaLocale() {
        Locale before = Locale.getDefault();
        // German formatting uses a comma as the decimal separator; the distance must still come
        // out as 1067.26.
        Locale.setDefault(Locale.GERMANY);
        try {
            QueryFreightActivity activity = Robolectric.buildActivity(QueryFreightActivity.class).setup().get();
            pickCity(activity, "始发地", "上海");
            pickCity(activity, "目的地", "北京");
            Await.until(() -> activity.cityKm > 0);
            assertEquals(1067.26, activity.cityKm, 0.01);
        } finally {
            // The default locale is global to the JVM, so it is restored even when the test fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void deletingTheLeadingDigitOfThePrice() {
        QueryFreightActivity activity = Robolectric.buildActivity(QueryFreightActivity.class).setup().get();
        deleteTheLeadingDigit(activity.editDanjia);
    }

    // 城市列表里搜城市名，点搜索结果
    private static void pickCity(QueryFreightActivity activity, String row, String city) {
        Click.text(activity, row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Same steps as NewReleaseActivityTest.pickCity, typed for this form.
        ListCityActivity list = Robolectric.buildActivity(ListCityActivity.class, intent).setup().get();
        ((EditText) list.findViewById(R.id.et_search)).setText(city);
        // Runs the search posted by the text change, so the result exists before the click.
        shadowOf(Looper.getMainLooper()).idle();
        Click.text(list.findViewById(R.id.recycler_search_result), city);
        shadowOf(activity).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    // 车辆类型页选第一种（轿车），返回
    private static void pickFirstCarType(QueryFreightActivity activity) {
        Click.text(activity, "车辆类型");
        Intent typeIntent = shadowOf(activity).getNextStartedActivity();
        ChooseCarTypeActivity types = Robolectric.buildActivity(ChooseCarTypeActivity.class, typeIntent).setup().get();
        // The type list fills asynchronously, so the click waits for its adapter.
        Await.until(() -> types.listView.getAdapter() != null);
        types.listView.performItemClick(null, 0, 0);
        // The pick reaches the form through the static txtType and not through the result data, so
        // a cancel with no data still sets the type.
        shadowOf(activity).receiveResult(typeIntent, Activity.RESULT_CANCELED, null);
    }

    // 底部选择器（最后弹出的一层）点确定
    private static void submitPicker(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The bottom picker is the last child of the content view.
        content.getChildAt(content.getChildCount() - 1).findViewById(R.id.btnSubmit).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
