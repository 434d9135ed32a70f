/*
 * Runs the activity sign-up flow against the backend that BackendRule resets for each test. It
 * logs in, waits for the list, opens an entry's details, picks a vehicle type and fills the form.
 * It checks that sign-up is refused until the privacy notice box is ticked. It then checks the
 * stored order and that the list reloads with the raised count.
 */
package com.torterel.home.jinqiao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.active.ActiveDetailsActivity;
import com.torterel.home.jinqiao.activity.active.PersonalInfoActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActiveActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void signUp() {
        ActiveActivity activity = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        backend.login(activity, "13800000001", "123456");
        // The list loads in the background, so the test polls for the two seeded entries.
        Await.until(() -> activity.dataList.size() == 2);

        // 点活动：详情带着活动的各项
        Click.text(activity, "新车试驾节");
        // Under Robolectric a click only records the intent, so the details screen is built here
        // from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("ActivityId"));
        ActiveDetailsActivity details = Robolectric.buildActivity(ActiveDetailsActivity.class, intent).setup().get();
        assertEquals("活动地点：上海市 上海市浦东新区世纪大道100号", ((TextView) details.findViewById(R.id.address)).getText().toString());
        Click.text(details, "SUV");
        ((EditText) details.findViewById(R.id.et_name)).setText("李四");
        ((EditText) details.findViewById(R.id.et_phone)).setText("13900000009");
        Click.text(details, "立即报名");
        // With the box unticked, the attempt ends in a toast.
        assertEquals("请先阅读个人信息保护声明", ShadowToast.getTextOfLatestToast());
        Click.text(details, "《个人信息保护声明》");
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // Found by id because Click.text matches only shown text. One click ticks the box.
        details.findViewById(R.id.checkBox).performClick();
        Click.text(details, "立即报名");
        // The screen finishes once the sign-up request has returned, so its result can be checked
        // after this.
        Await.until(details::isFinishing);

        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // Row 0 is this sign-up, since the rule gives each test fresh state.
        Map<String, String> order = backend.table("ActivitysOrder").get(0);
        assertEquals("1 李四 13900000009 SUV", order.get("ActivityId") + " " + order.get("RealName") + " " + order.get("Phone") + " " + order.get("VehicleType"));
        // 报名成功的广播：列表重新加载，报名人数加一
        Await.until(() -> activity.dataList.size() == 2 && "13".equals(activity.dataList.get(0).get("ReportedNumber")));
    }
}
