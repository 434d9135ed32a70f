/*
 * Exercises CarDetailsActivity and its two detail fragments against the test backend, opening the
 * screen the way the car lists do, with a Pid extra. open waits until two text fields are filled,
 * which is how the tests tell that the asynchronous detail load is done. The text helpers read a
 * TextView by id, either from a given view or from the whole window. The tests cover showing the
 * car, toggling the favourite, picking specs in the spec dialog, booking a viewing and writing
 * reviews. They also cover rebinding spec rows, a Pid with no product behind it, and removing the
 * fragments before their request answers.
 */
package com.torterel.home.jinqiao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.main.fragment.DetailsFragment;
import com.torterel.home.jinqiao.activity.main.fragment.ShoppingDetailsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CarDetailsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    // as the car lists open it: the product's Pid
    private CarDetailsActivity open(String pid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class);
        intent.putExtra("Pid", pid);
        CarDetailsActivity activity = Robolectric.buildActivity(CarDetailsActivity.class, intent).setup().get();
        // Both cankao_price and fgvnfk must be non-empty before the helper returns; returning
        // earlier would let assertions read empty text from views the load has not filled yet.
        Await.until(() -> text(activity, R.id.cankao_price).length() > 0 && text(activity, R.id.fgvnfk).length() > 0);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(CarDetailsActivity activity, int id) {
        // Looking up from the decor view searches the whole window, so views inside the fragments
        // are found as well as those in the activity layout.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    @Config(qualifiers = "h800dp") // tall enough for the spec sheet to show both specs
    public void showsTheCarTogglesTheFavouriteAndGoesOnToBuy() {
        // Logs in through a throwaway Activity first, so the favourite and the later steps run for
        // that account.
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        CarDetailsActivity activity = open("P1001");
        assertEquals("奥迪A4L 2018款 30周年年型 40 TFSI 进取型", text(activity, R.id.title));
        assertEquals("29.5万", text(activity, R.id.price));
        assertEquals("指导价: 32.18 万", text(activity, R.id.cankao_price));

        activity.findViewById(R.id.toBuyCarXuzhi).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so the
        // check on toBuy further down sees only the intent that click starts.
        assertEquals(GoucheXuzhiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after the looper has run
        activity.findViewById(R.id.toAllCanshu).performClick();
        // The click moves the ViewPager to its second page, index 1; the switch may land after the
        // click returns, so the test polls for it.
        Await.until(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem() == 1);

        activity.findViewById(R.id.shoucang).performClick();
        // The favourite call goes to the backend and the label changes only after the reply, so
        // the test waits for 已收藏 before reading the stored Favorite row.
        Await.until(() -> "已收藏".equals(text(activity, R.id.text_shoucang)));
        assertEquals("P1001", backend.find("Favorite", "Pid", "P1001").get("Pid"));

        // choose the specs: one value of each
        activity.findViewById(R.id.choose).performClick();
        // getLatestDialog returns the most recently created dialog, here the one the choose click
        // opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView specs = sheet.findViewById(R.id.recyclerTitle);
        // Two children means both spec rows are bound; they fill in after the spec data arrives,
        // so the count is polled.
        Await.until(() -> specs.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            RecyclerView values = specs.getChildAt(i).findViewById(R.id.recycle_child);
            // Row i clicks its value i: the first value of row 0 and the second value of row 1, so
            // the submitted choice reads 白色;米色, the picks joined by a semicolon in row order.
            values.getChildAt(i).performClick();
        }
        sheet.findViewById(R.id.submit).performClick();
        assertEquals("白色;米色", text(activity, R.id.text_shop_canshu));

        activity.findViewById(R.id.toBuy).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torterel.home.jinqiao.activity.main.ChooseParameterActivity", buy.getComponent().getClassName());
        // The next screen gets the product id under the lower-case key pid, not under Pid, which
        // is the key this screen is opened with.
        assertEquals("P1001", buy.getExtras().getString("pid"));
    }

    @Test
    public void booksAViewing() {
        CarDetailsActivity activity = open("P1001");
        ((EditText) activity.findViewById(R.id.mobile)).setText("13900000009");
        activity.findViewById(R.id.yuyue).performClick();
        // The booking reply is asynchronous; the success toast marks that it was saved, after
        // which the Bespoke row can be looked up by the mobile number typed above.
        Await.until(() -> "预约成功,工作人员会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("P1001", backend.find("Bespoke", "Mobile", "13900000009").get("Pid"));
        assertEquals("1", backend.find("Bespoke", "Mobile", "13900000009").get("StoreId"));
    }

    @Test
    public void readsAndWritesReviews() {
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        CarDetailsActivity activity = open("P1001");
        // The ListView wraps its adapter in a HeaderViewListAdapter because it has a header or
        // footer; unwrapping gives counts and positions without that extra view.
        ListAdapter reviews = ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
        Await.until(() -> reviews.getCount() == 1);
        assertEquals("提车一个月，油耗不高。", text(reviews.getView(0, null, null), R.id.content));

        activity.findViewById(R.id.writePingjia).performClick();
        // The write button shows a PopupWindow rather than a dialog, so the popup is taken from
        // the shadow application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_commentaries)).setText("空间够大");
        popup.getContentView().findViewById(R.id.comment).performClick();
        Await.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the list reloads to two reviews, and the new one sits at
        // position 0, ahead of the older review.
        Await.until(() -> reviews.getCount() == 2);
        assertEquals("空间够大", text(reviews.getView(0, null, null), R.id.content));
        // The stored comment carries the logged-in member's name, which ties it to the login at
        // the start of the test.
        assertEquals("张三", backend.find("Comment", "Message", "空间够大").get("MemberName"));
    }

    // 值 i 一行（规格 row）里的单选钮
    private static RadioButton value(RecyclerView specs, int row, int i) {
        RecyclerView values = specs.getChildAt(row).findViewById(R.id.recycle_child);
        // Each value item is a ViewGroup whose first child is the RadioButton; row and i index
        // children that are currently attached, so they work only while those rows are laid out,
        // hence the tall screen qualifier on the test using it.
        return (RadioButton) ((ViewGroup) values.getChildAt(i)).getChildAt(0);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void specRowsBoundAgainKeepTheirOwnChoiceAndSpacing() {
        CarDetailsActivity activity = open("P1001");
        activity.findViewById(R.id.choose).performClick();
        RecyclerView specs = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerTitle);
        Await.until(() -> specs.getChildCount() == 2);
        value(specs, 0, 0).performClick();
        // the rows bound again, as scrolling does
        specs.getAdapter().notifyDataSetChanged();
        // Waits a fixed 1000 ms rather than on a condition, because no single value signals that
        // the rebind has finished.
        Await.runFor(1000);
        assertTrue(value(specs, 0, 0).isChecked());
        // Only row 0's first value was clicked, so row 1's first value, at the same position in
        // its own list, must stay unchecked after the rebind.
        assertFalse(value(specs, 1, 0).isChecked());
        // Each inner value list must still carry exactly one item decoration after the rows are
        // bound a second time, so rebinding must not add another spacing decoration.
        assertEquals(1, ((RecyclerView) specs.getChildAt(0).findViewById(R.id.recycle_child)).getItemDecorationCount());
    }

    // 商品已不存在（详情取不到）时点选择：不开规格框
    @Test
    public void choosingSpecsWithoutTheDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class);
        intent.putExtra("Pid", "P9999");
        CarDetailsActivity activity = Robolectric.buildActivity(CarDetailsActivity.class, intent).setup().get();
        Fragment shop = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShoppingDetailsFragment).findFirst().get();
        // The shop fragment is found by type among the attached fragments, and its private
        // canshuId field is polled by reflection until set, so the click below comes after the
        // detail request has answered.
        Await.until(() -> ReflectionHelpers.getField(shop, "canshuId") != null);
        activity.findViewById(R.id.choose).performClick();
        // No dialog has been shown in this test, so getLatestDialog stays null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // 详情还没回来就离开：回来的结果不再碰已解绑的视图
    @Test
    public void leavingBeforeTheDetailsArrive() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Fragment details = DetailsFragment.setData("P1001");
        Fragment shop = ShoppingDetailsFragment.setData("P1001");
        // commitNow runs each transaction at once, so both fragments are attached and then
        // detached before their requests answer.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).add(android.R.id.content, shop).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(details).remove(shop).commitNow();
        // Lets the late replies arrive for two seconds; the test passes as long as nothing throws
        // while they are handled.
        Await.runFor(2000);
    }
}
