/*
 * Tests the used-car publish form with the helpers from NewReleaseActivityTest. It uses the same
 * car and colour popups, then two date pickers, the city picker, the transfer count and the
 * mileage. A publish without a picture must be refused and leave the table unchanged. With a
 * picture the publish succeeds, and the row is read back from UsedCar while the home used-car tab
 * grows by one. A second test applies the leading-digit deletion to both price and mileage.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import static com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivityTest.A4L;
import static com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivityTest.DEALER;
import static com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivityTest.deleteTheLeadingDigit;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.jinrong.adapter.RecyclerViewFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OldReleaseActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    // the date picker (the last layer over the form): today
    private static void pickToday(Activity activity, String row) {
        Click.text(activity, row);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The date picker is the last child of the content view; confirming without turning the
        // wheels keeps today's date, as the assertions below expect.
        content.getChildAt(content.getChildCount() - 1).findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void publishesAUsedCarOnceItHasAPicture() throws Exception {
        ListAdapter homeTab = NewReleaseActivityTest.dealerAtHome(backend, RecyclerViewFragment.newInstance());
        // Two used cars exist before publishing.
        Await.until(() -> homeTab.getCount() == 2);
        // 菜单在 UsedCars/IsPostSourceAuth 通过后这样打开
        OldReleaseActivity activity = Robolectric.buildActivity(OldReleaseActivity.class).setup().get();
        NewReleaseActivityTest.chooseCarAndColours(activity);
        // 裸车价先填上指导价
        Await.until(() -> "32.18".equals(activity.qiwangPrice.getText().toString()));
        activity.qiwangPrice.setText("26.5");
        pickToday(activity, "购买时间");
        pickToday(activity, "上牌时间");
        NewReleaseActivityTest.pickCity(activity, "购买地点", "天津");
        activity.guohu_cishu.setText("1");
        activity.licheng.setText("1.5");

        // 没有图片不能发布
        Click.text(activity, "发布");
        // The toast is read right after the click, with no wait, because the refusal happens at
        // once.
        assertEquals("请至少拍摄一张图片", ShadowToast.getTextOfLatestToast());
        // Still two rows, so the refused publish saved nothing.
        assertEquals(2, backend.table("UsedCar").size());

        byte[] video = NewReleaseActivityTest.addPictureAndVideo(activity, activity.imageContainer, activity.recyclerView);
        Click.text(activity, "发布");
        Await.until(() -> "二手车源信息发布成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> cars = backend.table("UsedCar");
        Map<String, String> car = cars.get(cars.size() - 1);
        // Both dates were confirmed at today, formatted yyyy-MM-dd to match the stored text.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(DEALER, car.get("MemberId"));
        // Model 111 is the one picked by the first entries, as in the new-car test.
        assertEquals("111 " + A4L + " 白色/黑色", car.get("BrandTypeID") + " " + car.get("CarInfor") + " " + car.get("Guise"));
        assertEquals(today + " " + today, car.get("TimeBuy") + " " + car.get("TimeApply"));
        // 现货, 过户1次, 1.5万公里
        assertEquals("26.5 天津 0 1 1.5", car.get("Price") + " " + car.get("Place") + " " + car.get("Transfer") + " "
                + car.get("TransferNum") + " " + car.get("kilometers"));
        // One picture gives one element when ImgUrl is split on commas.
        assertEquals(1, car.get("ImgUrl").split(",").length);
        assertArrayEquals(video, NewReleaseActivityTest.file(backend, car.get("VideoUrl")));
        // 首页的二手车源有了它
        Await.until(() -> homeTab.getCount() == 3);
        assertEquals(A4L, ((Map<?, ?>) homeTab.getItem(0)).get("CarInfor"));
        // 再开发布页：上一条的视频不会随下一条上传
        assertTrue(Robolectric.buildActivity(OldReleaseActivity.class).setup().get().pathList.isEmpty());
    }

    @Test
    public void deletingTheLeadingDigitOfPriceOrMileage() {
        OldReleaseActivity activity = Robolectric.buildActivity(OldReleaseActivity.class).setup().get();
        deleteTheLeadingDigit(activity.qiwangPrice);
        deleteTheLeadingDigit(activity.licheng);
    }
}
