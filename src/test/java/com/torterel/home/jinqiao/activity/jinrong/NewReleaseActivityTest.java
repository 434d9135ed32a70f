/*
 * Tests publishing a new-car source and holds the form helpers that the used-car publish test
 * reuses. A dealer logs in with the home source tab open. The form is then filled through popups,
 * list dialogs, the city picker and the album and video pickers. The published row is read back
 * from the backend table, including the stored video bytes, and the home tab is expected to grow
 * by one. The static chosen field links calls of choose, so dialogs must be opened and answered
 * one at a time in order.
 */
package com.torterel.home.jinqiao.activity.jinrong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.jinrong.adapter.ListViewFragment;
import com.torterel.home.jinqiao.activity.util.ListCityActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class NewReleaseActivityTest {
    /**
     * Member ID that the dealer login maps to; a published row's MemberId must equal it.
     */
    public static final String DEALER = "6d1f3c2e-5a7b-4c1d-9e2f-000000000003";
    /**
     * CarInfor expected after taking the first brand, series and model; both publish tests compare
     * against it.
     */
    public static final String A4L = "奥迪 奥迪A4L 奥迪A4L 2018款 30周年年型 40 TFSI 进取型";

    @Rule
    public BackendRule backend = new BackendRule();

    /** The company-verified dealer 李四 logs in; the home screen's source tab (whose list the publish reloads) is open. */
    public static ListAdapter dealerAtHome(BackendRule backend, Fragment tab) {
        // A bare FragmentActivity hosts the tab, so the test needs only the fragment and not the
        // whole home screen.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        backend.login(home, "13800000003", "123456");
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The list view wraps its adapter for header and footer views, so the wrapped adapter is
        // returned and its count covers data rows only.
        return ((HeaderViewListAdapter) ((ListView) tab.getView().findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
    }

    // the popup shown after the one given, once its list holds count rows
    private static RecyclerView popup(PopupWindow after, int list, int count) {
        // The new popup is found by identity against the one passed in, because the latest popup
        // stays the old one until the next popup is shown.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != after);
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
        // Rows load asynchronously, so the child count is awaited before any child is clicked.
        Await.until(() -> rows.getChildCount() == count);
        return rows;
    }

    private static void pickFirstOfGroup(RecyclerView groups, int count) {
        // Each group row holds a nested recyclerChild list; only the first group's first entry is
        // picked.
        RecyclerView rows = groups.getChildAt(0).findViewById(R.id.recyclerChild);
        Await.until(() -> rows.getChildCount() == count);
        rows.getChildAt(0).performClick();
    }

    /** 品牌车型 through the three popups: 奥迪 → 奥迪A4L → 40 TFSI 进取型; then 外观/内饰 白色/黑色 from the colour lists. */
    static void chooseCarAndColours(Activity activity) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The click is retried inside the poll until a new popup appears, so a click made before
        // the form is ready does not stall the test.
        Await.until(() -> {
            Click.text(activity, "品牌车型");
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before;
        });
        // The first of three brands is picked; each popup then becomes the reference for finding
        // the next one.
        popup(before, R.id.rv, 3).getChildAt(0).performClick();
        PopupWindow brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The next popup holds one group of two entries, and its first entry is picked; the same
        // pattern repeats once more below.
        pickFirstOfGroup(popup(brands, R.id.recycler_chexing, 1), 2);
        PopupWindow series = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pickFirstOfGroup(popup(series, R.id.recycler_chexing, 1), 2);
        // After the third pick the form shows the full A4L text.
        Await.until(() -> A4L.equals(text(activity, R.id.carPinpai)));

        Click.text(activity, "外观/内饰");
        // Two list dialogs appear in turn, and the first item of each gives "白色/黑色".
        choose(0);
        choose(0);
        Await.until(() -> "白色/黑色".equals(text(activity, R.id.text_wainei)));
    }

    /**
     * The dialog answered last; the next choose waits for a different dialog, so it never clicks
     * the one it just used.
     */
    private static android.app.Dialog chosen;

    // the list dialog shown next (once its items are loaded): its item
    static void choose(int item) {
        // The dialog must also be showing, because a dialog that is created but not yet shown has
        // no items to click.
        Await.until(() -> {
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != chosen && latest.isShowing();
        });
        // Recorded before the click so that the next call can tell a new dialog from this one.
        chosen = ShadowDialog.getLatestDialog();
        ((AlertDialog) chosen).getListView().performItemClick(null, item, item);
    }

    /**
     * Opens the city list from the given form row, searches for the name, clicks the matching
     * result, and passes the list's result code and intent back to the form, as onActivityResult
     * would.
     */
    static void pickCity(Activity activity, String row, String city) {
        Click.text(activity, row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ListCityActivity list = Robolectric.buildActivity(ListCityActivity.class, intent).setup().get();
        ((EditText) list.findViewById(R.id.et_search)).setText(city);
        // Idling the main looper runs the search work posted by the text change, so the result
        // list is filled before the click.
        shadowOf(Looper.getMainLooper()).idle();
        Click.text(list.findViewById(R.id.recycler_search_result), city);
        // The result is paired with the recorded intent, so the form sees the request it made.
        shadowOf(activity).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** A picture from the album into the form's pictures, and a video (its bytes) through the picker of the videos. */
    static byte[] addPictureAndVideo(Activity activity, ViewGroup pictures, RecyclerView videos) throws Exception {
        // The add button is the last child of the last picture row, so this lookup still finds it
        // as rows fill up.
        ViewGroup lastRow = (ViewGroup) pictures.getChildAt(pictures.getChildCount() - 1);
        lastRow.getChildAt(lastRow.getChildCount() - 1).performClick();
        // The album choice is clicked inside the newest popup.
        Click.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        // A real 400×300 PNG in the cache directory gives the form a file it can decode and
        // upload.
        File picture = new File(activity.getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album result comes back as a file URI on the intent the picker recorded.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Child 0 of the video list opens the picker; after one video is added the list has two
        // children, as the assertion checks.
        videos.getChildAt(0).performClick();
        byte[] bytes = "a short video".getBytes("UTF-8");
        File video = new File(activity.getCacheDir(), "car.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // Idling the looper lets the added video show up in the list before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, videos.getChildCount());
        return bytes;
    }

    /**
     * Same lookup as AllNewCarActivityTest.text, but searched from the activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Drops the part of the URL that State.fileUrl puts before a name, leaving the key of the
     * stored file, and returns that file's bytes.
     */
    static byte[] file(BackendRule backend, String url) {
        return backend.state().file(url.substring(State.fileUrl("").length())).data;
    }

    /** The required choices of the form: car, colours, 有效期 7天, 手续随车, 销售区域 天津. */
    public static void fillIn(NewReleaseActivity activity) {
        chooseCarAndColours(activity);
        Click.text(activity, "车源有效期");
        // Item 2 of the validity dialog; it is stored as CarSourceTime 3, so stored codes are not
        // the dialog indexes.
        choose(2);
        Click.text(activity, "手续");
        choose(0);
        // The sales region is set through the same city list as in the other forms.
        pickCity(activity, "销售区域", "天津");
    }

    @Test
    public void dealerPublishesANewCarSourceWithAPictureAndAVideo() throws Exception {
        ListAdapter homeTab = dealerAtHome(backend, ListViewFragment.newInstance());
        // Three sources before publishing; the count reaching four later shows the tab reloaded.
        Await.until(() -> homeTab.getCount() == 3);
        // 菜单在 CarSource/IsPostSourceAuth 通过后这样打开
        NewReleaseActivity activity = Robolectric.buildActivity(NewReleaseActivity.class).setup().get();
        fillIn(activity);
        // Guide price of the chosen model; the two spaces before the unit are part of the expected
        // text.
        assertEquals("32.18  万元", text(activity, R.id.zhidaojia));
        activity.qiwangPrice.setText("28.8");
        activity.remark.setText("现车");
        byte[] video = addPictureAndVideo(activity, activity.imageContainer, activity.recyclerView);

        Click.text(activity, "发布");
        // The toast marks the end of the asynchronous upload and save.
        Await.until(() -> "车源信息发布成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> sources = backend.table("CarSource");
        // The newest source is the last row of the table.
        Map<String, String> source = sources.get(sources.size() - 1);
        assertEquals(DEALER, source.get("MemberId"));
        // IDs of the brand, series and model picked by the three first entries, joined with
        // slashes so that one comparison covers all three.
        assertEquals("1/11/111", source.get("mBrandID") + "/" + source.get("mBrandModelID") + "/" + source.get("BrandTypeID"));
        assertEquals(A4L, source.get("CarInfor"));
        assertEquals("白色/黑色", source.get("Guise"));
        // 现货, 7天, 手续随车
        assertEquals("1 3 1", source.get("CarSourceType") + " " + source.get("CarSourceTime") + " " + source.get("Procedures"));
        assertEquals("天津 28.8 现车", source.get("SalesTerritory") + " " + source.get("Price") + " " + source.get("Remark"));
        // One picture gives one element when ImgUrl is split on commas.
        assertEquals(1, source.get("ImgUrl").split(",").length);
        // The stored video bytes must equal exactly what was written to the picked file.
        assertArrayEquals(video, file(backend, source.get("VideoUrl")));
        // 首页的新车车源有了它，图是上传的那张
        Await.until(() -> homeTab.getCount() == 4);
        // Item 0 is the newest row, and its ImgUrl must be the one just uploaded.
        Map<?, ?> row = (Map<?, ?>) homeTab.getItem(0);
        assertEquals(A4L, row.get("CarInfor"));
        assertEquals(source.get("ImgUrl"), row.get("ImgUrl"));
        // 再开发布页：上一条的视频不会随下一条上传
        assertTrue(Robolectric.buildActivity(NewReleaseActivity.class).setup().get().pathList.isEmpty());
    }

    @Test
    public void aModelWithoutAGuidePriceHidesTheGuidePrice() {
        NewReleaseActivity activity = Robolectric.buildActivity(NewReleaseActivity.class).setup().get();
        chooseCarAndColours(activity);
        // The guide-price row shows while the model has a GuidePrice.
        Await.until(() -> activity.relativeZhidaojia.getVisibility() == View.VISIBLE);
        // 同一车型的指导价没有了：列表是空的
        backend.find("Model", "ID", "111").remove("GuidePrice");
        // The same choices are made again, and the row can hide only if the model's data is read
        // anew.
        chooseCarAndColours(activity);
        Await.until(() -> activity.relativeZhidaojia.getVisibility() == View.GONE);
    }

    @Test
    public void deletingTheLeadingDigitOfThePrice() {
        NewReleaseActivity activity = Robolectric.buildActivity(NewReleaseActivity.class).setup().get();
        deleteTheLeadingDigit(activity.qiwangPrice);
    }

    // "1.5" 删去小数点前的数字，光标停在开头：剩下的 ".5" 留着
    static void deleteTheLeadingDigit(EditText field) {
        // The cursor sits after the 1, so the delete below removes only that digit.
        field.setText("1.5");
        field.setSelection(1);
        field.getText().delete(0, 1);
        // The field must keep ".5" rather than refusing or rewriting text that now starts with the
        // decimal point.
        assertEquals(".5", field.getText().toString());
    }
}
