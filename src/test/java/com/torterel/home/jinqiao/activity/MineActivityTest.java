/*
 * Builds MineActivity for a logged-in member and waits for its member-info task. It then checks
 * the greeting, the verification badges, each menu row's target screen and the avatar's target.
 * Logging out goes through a SystemSettingActivity built from the started intent. Its result is
 * fed back by hand with receiveResult, because Robolectric does not deliver results between
 * separately built activities.
 */
package com.torterel.home.jinqiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.activity.mine.CollectionActivity;
import com.torterel.home.jinqiao.activity.mine.DealerOptionsActivity;
import com.torterel.home.jinqiao.activity.mine.ErshouOptionsActivity;
import com.torterel.home.jinqiao.activity.mine.IdentifyActivity;
import com.torterel.home.jinqiao.activity.mine.MineMsgActivity;
import com.torterel.home.jinqiao.activity.mine.MineOrderActivity;
import com.torterel.home.jinqiao.activity.mine.MyAddressActivity;
import com.torterel.home.jinqiao.activity.mine.MyXuncheActivity;
import com.torterel.home.jinqiao.activity.mine.MyXuncheBaojiaActivity;
import com.torterel.home.jinqiao.activity.mine.TransactionReminderActivity;
import com.torterel.home.jinqiao.activity.mine.WalletActivity;
import com.torterel.home.jinqiao.activity.sys.SystemSettingActivity;
import com.torterel.home.jinqiao.activity.user.LoginActivity;
import com.torterel.home.jinqiao.activity.user.UserInfoActivity;
import com.torterel.home.jinqiao.util.LoginManager;
import com.torterel.home.jinqiao.util.SysConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    // the Mine tab of the member, once its verification is read
    private MineActivity mine(String phone) {
        // Login needs a Context before MineActivity exists, so a plain Activity is used for it.
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), phone, "123456");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // resultMap is filled on the task's thread: wait for that thread to end, then for its onPostExecute
        Await.until(() -> mine.resultMap != null
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof MineActivity.GetMemberInfoTask));
        // Runs the main-looper work the task posted, so the views reflect resultMap when mine()
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return mine;
    }

    private static String opened(Activity activity) {
        // Throws a NullPointerException if nothing was started, which fails the test at that row.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheVerifiedMemberAndEachRowOpensItsScreen() {
        // This phone's member is verified both ways; the logout test uses a member whose company
        // badge stays hidden.
        MineActivity mine = mine("13800000003");
        assertEquals("欢迎您，李四", ((TextView) mine.findViewById(R.id.txtTip)).getText().toString());
        assertEquals(View.VISIBLE, mine.userCertified.getVisibility());
        assertEquals(View.VISIBLE, mine.companyCertified.getVisibility());

        // rows and screens are parallel arrays: rows[i] must open screens[i], so they change
        // together.
        int[] rows = {R.string.mine_order, R.string.mine_wallet, R.string.mine_collect, R.string.mine_address, R.string.mine_identify,
                R.string.mine_dealer_options, R.string.mine_ershou_options, R.string.mine_xunche, R.string.mine_xunche_baojia,
                R.string.mine_msg, R.string.mine_transaction_reminder, R.string.mine_setting};
        Class<?>[] screens = {MineOrderActivity.class, WalletActivity.class, CollectionActivity.class, MyAddressActivity.class,
                IdentifyActivity.class, DealerOptionsActivity.class, ErshouOptionsActivity.class, MyXuncheActivity.class,
                MyXuncheBaojiaActivity.class, MineMsgActivity.class, TransactionReminderActivity.class, SystemSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each click consumes exactly one started intent in opened(), keeping row and screen
            // in step.
            Click.text(mine, rows[i]);
            assertEquals(screens[i].getName(), opened(mine));
        }
        // The avatar is clicked as a view rather than by text.
        Click.view(mine.mine_head);
        assertEquals(UserInfoActivity.class.getName(), opened(mine));
    }

    @Test
    public void loggingOutInTheSettingsShowsTheLoginAndForgetsThePassword() {
        MineActivity mine = mine("13800000001");
        assertEquals(View.GONE, mine.companyCertified.getVisibility());
        Click.text(mine, R.string.mine_setting);
        // The intent is kept because it both builds the settings screen and identifies the request
        // in receiveResult.
        Intent settings = shadowOf(mine).getNextStartedActivity();
        SystemSettingActivity setting = Robolectric.buildActivity(SystemSettingActivity.class, settings).setup().get();
        Click.text(setting, R.string.system_logout);
        // btnRight confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        // Hands the settings screen's result code and data back to mine, as the framework would on
        // return.
        shadowOf(mine).receiveResult(settings, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        assertFalse(SysConstant.isLogin);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.contentNoLogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.contentIsLogin).getVisibility());
        // The remembered password is emptied to "" rather than left as it was.
        assertEquals("", LoginManager.getCurrentLoginInfo(mine).getRemeberLoginPwd());
        Click.text(mine, R.string.mine_login);
        assertEquals(LoginActivity.class.getName(), opened(mine));
    }
}
