/*
 * Robolectric tests of the car listing screen that the home tiles open. They cover the self-run
 * and quality listings in a RecyclerView grid, the hot-cars fragment, the brand, series and model
 * popups that end in a filtered search, the Enter key in the search box, a finish broadcast while
 * no panel is open, and group titles on reused rows in two adapters. The helpers start the
 * activity with the extras the tiles set and wait for lists that fill asynchronously before
 * reading them.
 */
package com.torterel.home.jinqiao.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.bean.CarXingBean;
import com.torterel.home.jinqiao.activity.bean.CarXingOneBean;
import com.torterel.home.jinqiao.activity.main.adapter.CarXingAdapter;
import com.torterel.home.jinqiao.activity.main.adapter.CarXingTitleAdapter;
import com.torterel.home.jinqiao.activity.main.fragment.LoveFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZiyingActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    // as the home tiles open it: name ZY (self-run cars), or YZ with a hot brand
    private static ZiyingActivity open(String name, String brand) {
        // Every activity opened here gets the same txt extra. Only name and brand differ between
        // cases, and brand is null for the ZY case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiyingActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("brand", brand);
        intent.putExtra("txt", "宝马");
        return Robolectric.buildActivity(ZiyingActivity.class, intent).setup().get();
    }

    /**
     * Returns the carName text of grid child index once the RecyclerView has exactly count
     * children laid out, so index must be below count.
     */
    private static String grid(ZiyingActivity activity, int count, int index) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        Await.until(() -> grid.getChildCount() == count);
        return ((TextView) grid.getChildAt(index).findViewById(R.id.carName)).getText().toString();
    }

    @Test
    public void browsesSelfRunAndQualityCars() {
        ZiyingActivity activity = open("ZY", null);
        assertEquals("长安CS75 2018款 1.5T 自动精英型", grid(activity, 3, 2));
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        // The click only starts an intent, and that intent carries the product id under Pid: P1004
        // for the third self-run car.
        assertEquals("P1004", shadowOf(activity).getNextStartedActivity().getStringExtra("Pid"));

        // 猜你喜欢: the hot cars
        Fragment love = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(LoveFragment.class, love.getClass());
        // The ListView adapter wraps header views, so the hot-car count is taken from the wrapped
        // adapter.
        ListAdapter hot = ((HeaderViewListAdapter) ((ListView) love.getView().findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
        Await.until(() -> hot.getCount() == 2);
        // A getView call with a null convertView inflates a new row for the second hot car, apart
        // from whatever the ListView has on screen.
        assertEquals("宝马3系 2018款 320Li 时尚型", ((TextView) hot.getView(1, null, null).findViewById(R.id.tetx_name)).getText().toString());

        // A second activity with name YZ and brand 2 lists a single car, the same 宝马3系 that the
        // hot list shows.
        ZiyingActivity quality = open("YZ", "2");
        assertEquals("宝马3系 2018款 320Li 时尚型", grid(quality, 1, 0));
        assertEquals("宝马", ((TextView) quality.findViewById(R.id.text_carType)).getText().toString());
    }

    // the popup shown after the one given, once its list holds count rows
    static RecyclerView popup(PopupWindow after, int list, int count) {
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != after);
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
        Await.until(() -> rows.getChildCount() == count);
        return rows;
    }

    /**
     * Returns the nested recyclerChild list of the first group row once it holds count rows; this
     * helper only reaches group 0.
     */
    static RecyclerView group(RecyclerView groups, int count) {
        RecyclerView rows = groups.getChildAt(0).findViewById(R.id.recyclerChild);
        Await.until(() -> rows.getChildCount() == count);
        return rows;
    }

    @Test
    public void theModelChosenInThePopupsFiltersTheSearch() throws Exception {
        ZiyingActivity activity = open("ZY", null);
        // mDatas is private and loads asynchronously, so reflection reads it. showPops is called
        // only after mDatas is non-null, so the brand popup has rows to show.
        java.lang.reflect.Field brands = ZiyingActivity.class.getDeclaredField("mDatas");
        brands.setAccessible(true);
        Await.until(() -> {
            try {
                return brands.get(activity) != null;
            } catch (IllegalAccessException e) {
                // The lambda turns the checked IllegalAccessException into an AssertionError, so a
                // failed reflection read fails the test.
                throw new AssertionError(e);
            }
        });
        // 品牌 → 奥迪 → 奥迪A4L → 40 TFSI 进取型
        activity.showPops(null);
        // The brand popup has three rows, and clicking the first (奥迪) opens the series popup.
        popup(null, R.id.rv, 3).getChildAt(0).performClick();
        // Each popup is kept so that the next popup call can wait for the window that replaces it.
        PopupWindow brandPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The series popup holds one group with two children. Its first child opens the model
        // popup, which has the same layout.
        group(popup(brandPopup, R.id.recycler_chexing, 1), 2).getChildAt(0).performClick();
        PopupWindow seriesPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        group(popup(seriesPopup, R.id.recycler_chexing, 1), 2).getChildAt(0).performClick();

        // Choosing the model starts SearchActivity with ModelId 111. Building that activity from
        // the intent checks that the filter returns the single matching car.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("111", search.getStringExtra("ModelId"));
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        assertEquals(List.of("奥迪A4L 2018款 30周年年型 40 TFSI 进取型"), SearchActivityTest.cars(results, 1));
    }

    // 搜索框按一次回车（按下、抬起）只开一个搜索页
    @Test
    public void oneEnterOpensOneSearch() {
        ZiyingActivity activity = open("ZY", null);
        activity.et_search.setText("奥迪");
        // The search box gets focus before the key events are sent, as when the user is typing in
        // it.
        shadowOf(activity).setCurrentFocus(activity.et_search);
        // Both halves of one Enter press are sent, and the second getNextStartedActivity must
        // return null, so only one half may start a search.
        activity.et_search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.et_search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("奥迪", shadowOf(activity).getNextStartedActivity().getStringExtra("keyword"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // 选车型后的关闭广播到来时，面板都没打开过
    @Test
    public void theFinishBroadcastWithNoPanelOpen() {
        ZiyingActivity activity = open("ZY", null);
        // The broadcast that follows a model choice is sent before any popup has opened. After two
        // seconds of main-looper time the activity must still be running.
        activity.sendBroadcast(new Intent("action.refresh.search.finish"));
        // idleFor moves the paused main looper's clock forward and runs any delayed work the
        // receiver queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
    }

    // 一行先绑到没有标题的组，再绑到有标题的组：标题显示出来
    @Test
    public void aRecycledRowShowsItsGroupTitle() {
        ZiyingActivity activity = open("ZY", null);
        RecyclerView parent = new RecyclerView(activity);
        // Group 0 has an empty ModelClass and group 1 has a non-empty one. Gson parses the
        // unquoted keys and single quotes because it reads leniently.
        CarXingOneBean series = new Gson().fromJson("{rows:[{ModelClass:'',Details:[]},{ModelClass:'一汽奥迪',Details:[]}]}", CarXingOneBean.class);
        assertEquals(View.VISIBLE, titleOfRowBoundTwice(new CarXingAdapter(activity, series), parent).getVisibility());

        // The same check runs for the title adapter, whose groups are keyed on Key instead of
        // ModelClass.
        CarXingBean models = new Gson().fromJson("{rows:[{Key:'',Details:[]},{Key:'2018款',Details:[]}]}", CarXingBean.class);
        assertEquals(View.VISIBLE, titleOfRowBoundTwice(new CarXingTitleAdapter(activity, models), parent).getVisibility());
    }

    /** 同一行先绑第0项再绑第1项，返回它的标题栏 */
    private static <VH extends RecyclerView.ViewHolder> View titleOfRowBoundTwice(RecyclerView.Adapter<VH> adapter, RecyclerView parent) {
        // Creates one holder and binds it to position 0 and then to position 1, as happens when a
        // row is reused. The title view must match position 1, so it cannot keep state left from
        // the first bind.
        VH row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        return row.itemView.findViewById(R.id.linear_title);
    }
}
