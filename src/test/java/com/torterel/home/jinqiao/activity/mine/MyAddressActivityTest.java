/*
 * Tests the shipping address screens for a logged-in member. Each test opens the list, waits for a
 * known number of addresses, and works through the add or edit form or a row's default button. It
 * then checks the list rows and the ShipAddress table. The default flag is expected on exactly one
 * address: the first one saved, or the one picked last.
 */
package com.torterel.home.jinqiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    // 登录后打开收货地址列表（张三有一个默认地址），等列表有 rows 行
    private MyAddressActivity open(int rows) {
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // rows is the expected count; open(0) works because dataList starts empty and the wait
        // passes at once.
        Await.until(() -> list.dataList.size() == rows);
        return list;
    }

    /**
     * Builds a new row from the current data on each call, so after a reload the test calls it
     * again to see the change.
     */
    private View row(MyAddressActivity list, int position) {
        return list.adapter.getView(position, null, list.listView);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // 列表上点开编辑，得到修改地址的界面
    private AddNewAddressActivity edit(MyAddressActivity list) {
        // Only the first row is edited; the form is built from the edit button's intent so it
        // loads that address.
        row(list, 0).findViewById(R.id.bianji).performClick();
        return Robolectric.buildActivity(AddNewAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void firstAddressWithPickedRegionIsTheDefault() {
        // Clearing the table first makes the new address the member's only one.
        backend.table("ShipAddress").clear();
        MyAddressActivity list = open(0);
        ((ViewGroup) list.listView.getParent()).getChildAt(1).performClick();
        // The add button is the second child of the list's parent; its intent opens the form
        // empty.
        AddNewAddressActivity form = Robolectric.buildActivity(AddNewAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        form.txtDeliveryName.setText("李四");
        form.txtContact.setText("13900000002");
        form.txtAddrConent.setText("长安街1号");
        // The region picker opens in the form's window; btnSubmit there accepts its default
        // region, and idling the main looper applies the choice before the form is submitted.
        form.addressDetails.performClick();
        form.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.submit).performClick();
        Await.until(form::isFinishing);
        assertEquals("收货地址保存成功", ShadowToast.getTextOfLatestToast());
        Await.until(() -> list.dataList.size() == 1);
        // Province, city and district are joined with hyphens, then a space and the street.
        assertEquals("北京市-北京市-东城区 长安街1号", text(row(list, 0), R.id.details));
        assertEquals("13900000002", backend.find("ShipAddress", "Consignee", "李四").get("Mobile"));
        // No default was chosen, yet the only address is stored with IsDefault "1".
        assertEquals("1", backend.find("ShipAddress", "Consignee", "李四").get("IsDefault"));
    }

    @Test
    public void editedAddressKeepsItsRegionAndDeletingTheLastEmptiesTheList() {
        MyAddressActivity list = open(1);
        AddNewAddressActivity form = edit(list);
        form.txtDeliveryName.setText("张三丰");
        form.findViewById(R.id.submit).performClick();
        Await.until(form::isFinishing);
        // Only the name changes; the list shows it once it reloads.
        Await.until(() -> text(row(list, 0), R.id.name).equals("张三丰"));
        // The region is kept although the form never reopened the picker.
        assertEquals("上海市-上海市-浦东新区 世纪大道100号", text(row(list, 0), R.id.details));
        // Editing keeps the default flag.
        assertEquals("1", backend.find("ShipAddress", "ShipAddId", "1").get("IsDefault"));

        form = edit(list);
        // Delete is on the edit form, not the list row; btnRight confirms it.
        form.findViewById(R.id.delete_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        Await.until(() -> list.dataList.isEmpty());
        // Deleting the last address empties the table as well as the list.
        assertEquals(0, backend.table("ShipAddress").size());
    }

    @Test
    public void settingTheDefaultLeavesOneDefault() {
        // A second address for the same member, not default; the returned map is read again after
        // the click.
        Map<String, String> other = backend.state().insert("ShipAddress", Map.of("ShipAddId", "2",
                "MemberId", backend.find("Member", "ID", "1").get("MemberId"), "Consignee", "李四", "Mobile", "13900000002",
                "ProvinceName", "北京市", "CityName", "北京市", "DistrictName", "东城区", "Address", "长安街1号", "IsDefault", "0"));
        MyAddressActivity list = open(2);
        // fei_moren is the button on a non-default row; clicking it makes that row the default.
        row(list, 1).findViewById(R.id.fei_moren).performClick();
        Await.until(() -> "默认地址设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the second row shows the default mark now.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.moren).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.moren).getVisibility());
        assertEquals("1", other.get("IsDefault"));
        // The former default is set to "0", leaving one default.
        assertEquals("0", backend.find("ShipAddress", "ShipAddId", "1").get("IsDefault"));
    }
}
