/*
 * Checks the favourites list against the test backend. A member is logged in and Favorite rows of
 * each kind are inserted for them and for a second member. The test waits for the list to load,
 * then checks the row text and which detail screen each row opens, with which extras. Last, it
 * deletes one row through its confirm dialog. Await polls the asynchronous loads, and each
 * assertion on the backend reads its tables through BackendRule.
 */
package com.torterel.home.jinqiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.main.CarDetailsActivity;
import com.torterel.home.jinqiao.activity.main.ErShouCheDetailsActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    /**
     * A JUnit rule runs around each test, so every test method here goes through the backend it
     * sets up.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Casts whatever view has that id to TextView, so an id of a non-text view fails with
     * ClassCastException rather than a failed assertion.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // the row's click: the detail screen it opens
    private static Intent open(CollectionActivity list, int position, Class<?> screen) {
        // Passing null for both convertView and parent builds a new row each time, so the click
        // goes to a row bound to the current data. getNextStartedActivity removes the intent it
        // returns, so successive calls see the started screens in click order.
        list.adapter.getView(position, null, null).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void listsOpensAndDeletesTheFavourites() {
        // login needs a Context, so a plain Activity is built and set up only to supply one.
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        // Member ids are read back by phone so the inserted favourites can name their owners;
        // dealer is the member who published sources 201 and 301.
        String me = backend.find("Member", "Phone", "13800000001").get("MemberId");
        String dealer = backend.find("Member", "Phone", "13800000003").get("MemberId");
        // what Products/GetCollect keeps, one of each kind beside the seeded 商品二手车 (the oldest), and another member's
        String[][] kept = {{"P1001", "商品新车", me}, {"201", "新车发布车源", me}, {"301", "二手车发布车源", me},
                {"P1002", "商品新车", dealer}};
        // Rows get FavoriteId 900 to 903 and a day of i + 1, so later entries are newer; 900
        // (P1001, day 1) is the row deleted at the end.
        for (int i = 0; i < kept.length; i++) {
            backend.state().insert("Favorite", Map.of("FavoriteId", "90" + i, "Pid", kept[i][0], "mark", kept[i][1],
                    "MemberId", kept[i][2], "LastModifyTime", "2024-05-0" + (i + 1) + "T10:00:00"));
        }

        CollectionActivity list = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Four rows means the three inserted for this member plus the seeded one; the other
        // member's P1002 is left out.
        Await.until(() -> list.adapter.getCount() == 4);
        // Rows run newest first: 301 (i = 2, day 3) at position 0, 201 at 1, P1001 at 2 and the
        // oldest, the seeded one, at 3.
        View used = list.adapter.getView(0, null, null);
        assertEquals("奥迪 奥迪A4L 2018款 30周年年型 40 TFSI 进取型", text(used, R.id.tetx_name));
        assertEquals("¥26.8万", text(used, R.id.text_price));
        assertEquals("2024-05-03", text(used, R.id.text_time));
        View product = list.adapter.getView(2, null, null);
        assertEquals("奥迪A4L 2018款 30周年年型 40 TFSI 进取型", text(product, R.id.tetx_name));
        assertEquals("¥29.5万", text(product, R.id.text_price));

        // The source screens get the publisher's MemberId, the dealer, not the id of the member
        // who owns the favourite.
        Intent usedSource = open(list, 0, ErshouCheyuanInfoActivity.class);
        assertEquals("301", usedSource.getStringExtra("ID"));
        assertEquals(dealer, usedSource.getStringExtra("MemberId"));
        Intent newSource = open(list, 1, CheyuanInfoActivity.class);
        assertEquals("201", newSource.getStringExtra("ID"));
        assertEquals(dealer, newSource.getStringExtra("MemberId"));
        // Product favourites pass their Pid under the key "Pid" instead of "ID"; new and used
        // products open different detail screens.
        assertEquals("P1001", open(list, 2, CarDetailsActivity.class).getStringExtra("Pid"));
        assertEquals("P2001", open(list, 3, ErShouCheDetailsActivity.class).getStringExtra("Pid"));

        // product is the row built earlier for position 2 (FavoriteId 900); btnRight is the
        // confirm button of the dialog its delete opens.
        product.findViewById(R.id.image_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        // The count drops from 4 to 3 only after the list reloads, so the wait comes before the
        // toast and backend checks.
        Await.until(() -> list.adapter.getCount() == 3);
        assertEquals("删除收藏成功", ShadowToast.getTextOfLatestToast());
        assertNull(backend.find("Favorite", "FavoriteId", "900"));
    }
}
