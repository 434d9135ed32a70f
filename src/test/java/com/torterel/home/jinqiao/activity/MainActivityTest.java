/*
 * Drives MainActivity against the in-memory backend of BackendRule, checking its tab host, the
 * publish popup menu and the version check made at start. The content of a tab is read as the
 * LocalActivityManager's current activity. Started screens are read from the shadow's queue of
 * started intents, which started() drains past intents that have no component. Login, backend rows
 * and SysConstant's static fields are shared state, so tests set them before the activity is
 * built. Asynchronous results are waited for with Await.until.
 */
package com.torterel.home.jinqiao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.PassThroughTabShadows;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.jinrong.NewReleaseActivity;
import com.torterel.home.jinqiao.activity.jinrong.OldReleaseActivity;
import com.torterel.home.jinqiao.activity.main.XuncheActivity;
import com.torterel.home.jinqiao.activity.main.XuncheListActivity;
import com.torterel.home.jinqiao.activity.mine.IdentifyActivity;
import com.torterel.home.jinqiao.activity.posts.PostsReleaseActivity;
import com.torterel.home.jinqiao.activity.sys.CheckVersionActivity;
import com.torterel.home.jinqiao.activity.sys.MustUpdateActivity;
import com.torterel.home.jinqiao.activity.user.LoginActivity;
import com.torterel.home.jinqiao.util.PopupMenuUtil;
import com.torterel.home.jinqiao.util.SysConstant;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

// the tab activities are really created (see PassThroughTabShadows)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PassThroughTabShadows.RealTabActivity.class, PassThroughTabShadows.RealTabHost.class,
        PassThroughTabShadows.RealTabSpec.class, PassThroughTabShadows.NoSdkSandboxActivities.class,
        PassThroughTabShadows.ActivityWithRealParent.class})
public class MainActivityTest {
    // A fresh backend for each test; its login and its rows are what MainActivity's requests see.
    @Rule
    public BackendRule backend = new BackendRule();

    // This is meaningful only because the @Config shadows really create the tab activities, so a
    // real Activity instance sits behind each tab.
    private static Activity tab(MainActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    // the next screen started (permission requests aside)
    private static String started(Activity activity) {
        // Polls the shadow's queue and skips intents without a component, then returns the class
        // name of the first explicit one, or null once the queue is empty. Each call consumes what
        // it reads, so consecutive asserts see consecutive launches.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutShowsHomeAndLocatesButTheOtherTabsAskForLogin() {
        // Reset to 0.0 so that the wait below passes only once the activity writes the mocked
        // latitude; being static, the field could otherwise hold a value left by another test.
        SysConstant.GDlat = 0.0;
        // Granted before setup() so that the permission checks made while the activity starts
        // already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // A fixed fix at 31.23 / 121.47 is registered as the GPS provider's last known location;
        // the assertions below compare against exactly these numbers.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // setup() runs the lifecycle through resume, so the first tab is already attached when it
        // is inspected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(tab(main) instanceof JinRongActivity);
        // located at start (the stand-in's city is what Android's geocoder gives, none here)
        Await.until(() -> SysConstant.GDlat == 31.23);
        // The longitude is read only after the latitude has arrived, with a tolerance of 0.001.
        assertEquals(121.47, SysConstant.GDlng, 0.001);

        // Every guarded entry, the centre publish button included, must start LoginActivity while
        // logged out and leave the home tab current, so the switch is refused rather than
        // performed.
        for (int button : new int[]{R.id.tabButton2, R.id.tabButton4, R.id.tabButton5, R.id.center}) {
            main.findViewById(button).performClick();
            assertEquals(LoginActivity.class.getName(), started(main));
            assertTrue(tab(main) instanceof JinRongActivity);
        }
    }

    // the publish menu's entry, once it is shown
    private static void menu(MainActivity main, int item) {
        // Clicks the centre button only when the popup is not already showing, so consecutive
        // menu() calls work whether or not the previous entry closed it.
        if (!PopupMenuUtil.getInstance()._isShowing()) {
            main.findViewById(R.id.center).performClick();
        }
        // Entries are found in the popup window's content view, not in the activity, because the
        // menu lives in its own window.
        PopupMenuUtil.popupWindow.getContentView().findViewById(item).performClick();
    }

    // The one-element array lets the lambda hand out its result; started() is retried until some
    // intent appears, for launches that follow an asynchronous check.
    private static String startedOnceDone(Activity activity) {
        String[] next = {null};
        Await.until(() -> (next[0] = started(activity)) != null);
        return next[0];
    }

    @Test
    public void loggedInEachTabShowsItsScreenAndTheMenuPublishes() {
        // Built before login, so the tab checks below run with the member already logged in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        backend.login(main, "13800000001", "123456");
        // Each tab button swaps the current tab activity; the sequence ends back on the home tab
        // before the menu is used.
        main.findViewById(R.id.tabButton2).performClick();
        assertTrue(tab(main) instanceof XuncheListActivity);
        main.findViewById(R.id.tabButton4).performClick();
        assertTrue(tab(main) instanceof Message2Activity);
        main.findViewById(R.id.tabButton5).performClick();
        assertTrue(tab(main) instanceof MineActivity);
        main.findViewById(R.id.tabButton1).performClick();
        assertTrue(tab(main) instanceof JinRongActivity);

        // These two entries start their screens synchronously, so started() is read without
        // waiting.
        menu(main, R.id.xunche);
        assertEquals(XuncheActivity.class.getName(), started(main));
        menu(main, R.id.fabuCircle);
        assertEquals(PostsReleaseActivity.class.getName(), started(main));

        // 张三 has no verification: publishing a car is refused, with the way to verification
        menu(main, R.id.xinche);
        // The refusal dialog appears only after an asynchronous check, hence the wait for it to be
        // showing.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The texts are read from the dialog window's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("企业认证成功后才有发布车源权限，立即前往认证？", ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString());
        // btnRight is the accepting button, and it leads to IdentifyActivity.
        dialog.findViewById(R.id.btnRight).performClick();
        assertEquals(IdentifyActivity.class.getName(), started(main));
        // The second-hand entry checks personal verification rather than company verification, so
        // its message differs.
        menu(main, R.id.ershouche);
        Await.until(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("个人认证成功后才有发布车源权限，立即前往认证？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtContent)).getText().toString());
        // Dismissed so that no dialog is left showing for the following menu clicks.
        ShadowDialog.getLatestDialog().dismiss();

        // verified as a company and in person
        Map<String, String> member = backend.find("Member", "Phone", "13800000001");
        // The member row is edited in place; with both fields at "2", the next menu clicks reach
        // the release screens, which shows the check re-reads the member.
        member.put("IsCompany", "2");
        member.put("IsIDAuditin", "2");
        menu(main, R.id.xinche);
        // startedOnceDone is used because the launch follows the asynchronous verification check.
        assertEquals(NewReleaseActivity.class.getName(), startedOnceDone(main));
        menu(main, R.id.ershouche);
        assertEquals(OldReleaseActivity.class.getName(), startedOnceDone(main));
    }

    @Test
    public void aNewVersionIsOfferedAtStartAndAForcedOneTakesOver() {
        // Inserted before the activity is built so that the start-up check finds it; the returned
        // map is the live row, edited again further down.
        Map<String, String> version = backend.state().insert("AppVersion", Map.of("AppId", "1", "VersionCode", "2",
                "VersionName", "1.1", "VersionDescription", "修正了若干问题", "IsMustUpdate", "false"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The title is "新版本", then three spaces, then the VersionName.
        assertEquals("新版本   1.1", shadowOf(offer).getTitle().toString());
        // Accepting the offer leads to CheckVersionActivity, which is started asynchronously, so
        // its launch is polled.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(CheckVersionActivity.class.getName(), startedOnceDone(main));

        // With IsMustUpdate set to true, a second MainActivity finishes itself; waiting on
        // isFinishing ensures the intent for MustUpdateActivity is already queued.
        version.put("IsMustUpdate", "true");
        MainActivity forced = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(forced::isFinishing);
        assertEquals(MustUpdateActivity.class.getName(), started(forced));
    }
}
