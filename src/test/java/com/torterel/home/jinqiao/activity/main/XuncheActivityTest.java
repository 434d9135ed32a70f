/*
 * Posts a car-finding request through XuncheActivity, then checks the backend row and
 * MyXuncheActivity's list. It reuses the popup helpers of ZiyingActivityTest and the row helpers
 * of MyXuncheActivityTest. last waits for a list dialog other than the one passed in, picks its
 * last item and returns that dialog, so nested calls walk through dialogs that open one after
 * another. The second test checks the deposit field's input check when only .5 is left.
 */
package com.torterel.home.jinqiao.activity.main;

import static com.torterel.home.jinqiao.activity.main.ZiyingActivityTest.group;
import static com.torterel.home.jinqiao.activity.main.ZiyingActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.mine.MyXuncheActivity;
import com.torterel.home.jinqiao.activity.mine.MyXuncheActivityTest;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XuncheActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    // picks the last item of the list dialog shown after the one given; returns the dialog
    private static AlertDialog last(Object after) {
        // Comparing with the dialog passed in tells a new dialog apart, since getLatestDialog
        // keeps returning the old one until another is shown; with null, any showing dialog
        // matches. isShowing excludes a dialog that has been made but not shown.
        Await.until(() -> ShadowDialog.getLatestDialog() != after && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // getCount() - 1 is the position of the last item in the dialog's list.
        items.performItemClick(null, items.getCount() - 1, 0);
        return dialog;
    }

    @Test
    public void postsARequestPickedThroughThePopupsAndListsItAsMine() {
        backend.login(Robolectric.buildActivity(Activity.class).get(), "13800000001", "123456");
        // as the centre menu and the list's publish button open it: no extras
        XuncheActivity activity = Robolectric.buildActivity(XuncheActivity.class).setup().get();
        // 奥迪 → 奥迪A4L → 40 TFSI 进取型, once the brands are in
        Await.until(() -> {
            // toCarInfo is called again on every poll until a popup appears, because before the
            // brands are in, a call may open nothing and a single early call would be lost.
            activity.toCarInfo(null);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        popup(null, R.id.rv, 3).getChildAt(0).performClick();
        // Each pick opens the next popup, so the latest popup window is taken after every click
        // and handed to the next popup call.
        PopupWindow brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        group(popup(brands, R.id.recycler_chexing, 1), 2).getChildAt(0).performClick();
        PopupWindow series = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        group(popup(series, R.id.recycler_chexing, 1), 2).getChildAt(0).performClick();
        Await.until(() -> activity.carInfo.length() > 0);
        // carInfo joins brand, series and type with single spaces.
        assertEquals("奥迪 奥迪A4L 奥迪A4L 2018款 30周年年型 40 TFSI 进取型", activity.carInfo.getText().toString());

        // exterior then interior, each option its last choice, the plate city the picker's first
        activity.waiNei.performClick();
        // The inner call picks the last exterior colour; the outer call waits for the interior
        // dialog that follows it and picks its last item too, which is stored as Guise 红色/米色.
        last(last(null));
        Await.until(() -> activity.waiNei.length() > 0);
        for (TextView option : new TextView[]{activity.ticheTime, activity.xuncheYouxiaoqi, activity.carStatus,
                activity.shouxu, activity.hegezheng, activity.piaozhong, activity.dianpiao}) {
            option.performClick();
            // Each option opens one list dialog and takes its last item; the codes stored for
            // these seven options, in this order, are checked below as 4 5 3 5 2 3 4.
            last(null);
        }
        activity.paiAddress.performClick();
        // The plate city picker is confirmed without scrolling, so its first city, 北京市, is taken.
        activity.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        // 5000.5 keeps at most two decimals, which the deposit check accepts; it is stored as
        // DownPayment.
        activity.dingjin.setText("5000.5");
        activity.remark.setText("尽快");
        activity.cb_xunche.setChecked(true);
        Click.text(activity, "发布寻车");
        // The screen finishes once the post has gone through, so isFinishing signals that the
        // reply came back before the toast and broadcast are checked.
        Await.until(activity::isFinishing);
        assertEquals("寻车信息发布成功", ShadowToast.getTextOfLatestToast());
        // The xunche.success broadcast is the same action XuncheListActivityTest sends by hand to
        // make its list reload.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "xunche.success".equals(i.getAction())));

        Map<String, String> posted = backend.find("FindTheCar", "Remark", "尽快");
        // The double space between the two city names is part of the stored Place; 1, 11 and 111
        // are the ids of the brand, series and type picked through the popups.
        assertEquals("红色/米色 5000.5 北京市  北京市 1 11 111", String.join(" ", posted.get("Guise"), posted.get("DownPayment"),
                posted.get("Place"), posted.get("mBrandID"), posted.get("mBrandModelID"), posted.get("BrandTypeId")));
        assertEquals("4 5 3 5 2 3 4", String.join(" ", posted.get("DeliveryTime"), posted.get("IndateFind"), posted.get("CarState"),
                posted.get("Procedure"), posted.get("Certificate"), posted.get("Ticket"), posted.get("ShopTicket")));
        // listed first among my requests
        MyXuncheActivity mine = Robolectric.buildActivity(MyXuncheActivity.class).setup().get();
        // The first row of my requests must carry the same car text as carInfo, which shows the
        // new request is listed first.
        assertEquals(activity.carInfo.getText().toString(),
                MyXuncheActivityTest.text(MyXuncheActivityTest.rows(mine, 0, 3).getView(0, null, null), R.id.tetx_name));
    }

    // 删掉小数点前的数字，剩下 ".5"（光标在开头）：提示，不删
    @Test
    public void aDepositLeftWithoutItsWholeDigits() {
        XuncheActivity activity = Robolectric.buildActivity(XuncheActivity.class).setup().get();
        // The check runs on the text change itself, with no click, and leaves the text as it was.
        activity.dingjin.setText(".5");
        assertEquals("您输入的数字应为保留小数点后两位", ShadowToast.getTextOfLatestToast());
        assertEquals(".5", activity.dingjin.getText().toString());
    }
}
