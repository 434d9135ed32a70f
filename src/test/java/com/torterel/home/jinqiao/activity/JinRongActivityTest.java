/*
 * Tests the home tab JinRongActivity. home() builds it and waits for brands, news and banner.
 * next() reads the next started intent, skipping those without a component. brand() and banner()
 * click the first brand and the first banner page. The first test covers news reloading on
 * pull-down, every entry leading to LoginActivity before login and to its own screen after, and
 * the logistics dialog. The others cover the customer service dialog and the silent login at
 * start, which stores the friends for chat.
 */
package com.torterel.home.jinqiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.Pull;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.jinrong.AllErshouCarActivity;
import com.torterel.home.jinqiao.activity.jinrong.AllNewCarActivity;
import com.torterel.home.jinqiao.activity.jinrong.CarWeidianActivity;
import com.torterel.home.jinqiao.activity.jinrong.QueryFreightActivity;
import com.torterel.home.jinqiao.activity.main.CarDetailsActivity;
import com.torterel.home.jinqiao.activity.main.FenqigouActivity;
import com.torterel.home.jinqiao.activity.main.TorteRelShoppingActivity;
import com.torterel.home.jinqiao.activity.main.ZiXunActivity;
import com.torterel.home.jinqiao.activity.main.ZiyingActivity;
import com.torterel.home.jinqiao.activity.message.ChatActivity;
import com.torterel.home.jinqiao.activity.message.db.UserDao;
import com.torterel.home.jinqiao.activity.user.LoginActivity;
import com.torterel.home.jinqiao.util.SysConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JinRongActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Skips intents that have no component, which the inline note marks as permission requests.
     * Returns null once none are left.
     */
    private static Intent next(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null); // 权限申请
        return next;
    }

    // the home tab once its banner, news and hot brands are in
    private static JinRongActivity home() {
        JinRongActivity home = Robolectric.buildActivity(JinRongActivity.class).setup().get();
        ViewFlipper news = home.findViewById(R.id.vf);
        // The three parts load separately, so all must be in: exactly 3 brands, at least one news
        // page and 1 banner item.
        Await.until(() -> home.linearScrollView.getChildCount() == 3 && news.getChildCount() > 0 && home.advertList.size() == 1);
        return home;
    }

    private static Intent brand(JinRongActivity home) {
        home.linearScrollView.getChildAt(0).performClick();
        return next(home);
    }

    private static Intent banner(JinRongActivity home) {
        ((ViewGroup) home.banner.getChildAt(0)).getChildAt(0).performClick();
        return next(home);
    }

    @Test
    public void showsTheHomeAndEachEntryOpensItsScreenOnceLoggedIn() {
        JinRongActivity home = home();
        ViewFlipper news = home.findViewById(R.id.vf);
        assertEquals("车市回暖，五月销量同比上涨", ((TextView) news.getChildAt(0).findViewById(R.id.guanggao1)).getText().toString());
        // pulled down, the news is loaded again in place of the pages shown
        int pages = news.getChildCount();
        // Changes the stored title so the reloaded text can be told apart from the old one.
        backend.find("News", "Title", "车市回暖，五月销量同比上涨").put("Title", "车市回暖，六月销量同比上涨");
        Pull.down(home.refreshLayout);
        Await.until(() -> "车市回暖，六月销量同比上涨".equals(((TextView) news.getChildAt(0).findViewById(R.id.guanggao1)).getText().toString()));
        assertEquals(pages, news.getChildCount());
        assertEquals("奥迪", ((TextView) home.linearScrollView.getChildAt(0).findViewById(R.id.carName)).getText().toString());

        // The first nine entries line up by index with screens below. The last two open dialogs
        // once logged in and are tested on their own.
        String[] entries = {"新车车源", "二手车源", "今日欢答", "车服务", "金融服务", "欢答商城", "活动", "资讯", "搜索车源", "欢答物流", "客服"};
        for (String entry : entries) {
            Click.text(home, entry);
            // Before login every entry leads to LoginActivity. The entry name is the assert
            // message, so a failure names the entry.
            assertEquals(entry, LoginActivity.class.getName(), next(home).getComponent().getClassName());
        }
        assertEquals(LoginActivity.class.getName(), brand(home).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), banner(home).getComponent().getClassName());

        // Logs in through the app's own login task, with the already built home as the activity.
        backend.login(home, "13800000001", "123456");
        Class<?>[] screens = {AllNewCarActivity.class, AllErshouCarActivity.class, ZiyingActivity.class, CarWeidianActivity.class,
                FenqigouActivity.class, TorteRelShoppingActivity.class, ActiveActivity.class, ZiXunActivity.class,
                DefaultPageSearchActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Click.text(home, entries[i]);
            Intent opened = next(home);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The third entry carries the name extra and the ninth carries pageName. The others
            // are checked only by their screen.
            if (i == 2) {
                assertEquals("ZY", opened.getStringExtra("name"));
            } else if (i == 8) {
                assertEquals("CS", opened.getStringExtra("pageName"));
            }
        }
        Intent brand = brand(home);
        assertEquals(ZiyingActivity.class.getName(), brand.getComponent().getClassName());
        // A brand click passes the brand's id, name code and text.
        assertEquals("1", brand.getStringExtra("brand"));
        assertEquals("YZ", brand.getStringExtra("name"));
        assertEquals("奥迪", brand.getStringExtra("txt"));
        Intent banner = banner(home);
        assertEquals(CarDetailsActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("P1001", banner.getStringExtra("Pid"));

        // 物流服务
        Click.text(home, "欢答物流");
        Dialog logistics = ShadowDialog.getLatestDialog();
        // Choosing an option both starts the screen and dismisses the dialog, as the last assert
        // checks.
        Click.text(logistics.getWindow().getDecorView(), "运价查询");
        assertEquals(QueryFreightActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(logistics.isShowing());
    }

    @Test
    public void customerServiceChatsOrCalls() {
        // Logs in through a plain Activity before home is built, so home starts already logged in.
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        JinRongActivity home = home();
        Click.text(home, "客服");
        Dialog service = ShadowDialog.getLatestDialog();
        Click.text(service.getWindow().getDecorView(), "在线客服");
        Intent chat = next(home);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Bundle conversation = chat.getBundleExtra("conversation");
        // The chat opens with the support user as a single chat (chatType 1).
        assertEquals("Support001", conversation.getString("userId"));
        assertEquals(1, conversation.getInt("chatType"));
        assertFalse(service.isShowing());

        Click.text(home, "客服");
        Click.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "客服电话");
        // Read directly, not through next(): an ACTION_DIAL intent has no component, so next()
        // would skip it.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void logsInSilentlyAtStartAndKeepsTheFriendsForTheChat() {
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        // Only the flag is cleared, so home must log in again by itself at start.
        SysConstant.isLogin = false;
        JinRongActivity home = Robolectric.buildActivity(JinRongActivity.class).setup().get();
        Await.until(() -> SysConstant.isLogin);
        // The friends reach the local database through UserDao in the background, so the test
        // polls until contact "3" is stored.
        Await.until(() -> new UserDao(home).getContactList().containsKey("3"));
        assertEquals("李四", new UserDao(home).getContactList().get("3").getNick());
    }
}
