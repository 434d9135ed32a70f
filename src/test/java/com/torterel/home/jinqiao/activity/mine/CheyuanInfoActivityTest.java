/*
 * Robolectric test of the car source details screen. It opens source 201 for DEALER and waits for
 * both the source and the dealer data. It checks the shown fields and the video list, then logs
 * in, favourites the source, and starts the chat and dealer shop screens. text is a shared helper
 * that reads a TextView's text by id.
 */
package com.torterel.home.jinqiao.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.jinrong.WeidianDetailsActivity;
import com.torterel.home.jinqiao.activity.message.ChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheyuanInfoActivityTest {
    /**
     * The MemberId of the dealer that owns source 201 in the backend data; the chat intent uses
     * member ID 3 for the same dealer.
     */
    static final String DEALER = "6d1f3c2e-5a7b-4c1d-9e2f-000000000003";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheSourceAndItsDealerAndContactsThem() {
        // Setting a VideoUrl on the CarSource row before launch is what puts one entry in the
        // video RecyclerView.
        backend.find("CarSource", "ID", "201").put("VideoUrl", "http://app.autoshop.example/xFile/showImage?FileID=v1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheyuanInfoActivity.class);
        intent.putExtra("ID", "201");
        intent.putExtra("MemberId", DEALER);
        CheyuanInfoActivity activity = Robolectric.buildActivity(CheyuanInfoActivity.class, intent).setup().get();
        // The screen is filled by two loads, one for the source and one for the dealer, so the
        // wait covers both before any field is read.
        Await.until(() -> text(activity, R.id.txt_price).length() > 0 && text(activity, R.id.company_name).length() > 0);
        assertEquals("28.5万", text(activity, R.id.txt_price));
        assertEquals("现货", text(activity, R.id.txt_status));
        assertEquals("7", text(activity, R.id.txt_time));
        assertEquals("手续随车", text(activity, R.id.txt_shouxu));
        assertEquals("天津金桥汽车贸易有限公司", text(activity, R.id.company_name));
        assertEquals("3", text(activity, R.id.zaishouNum));
        RecyclerView videos = activity.findViewById(R.id.recycler_view);
        assertEquals(1, videos.getAdapter().getItemCount());

        // Login happens after the screen is already open, so favouriting must work with a login
        // made later.
        backend.login(activity, "13800000001", "123456");
        activity.findViewById(R.id.toShouCang).performClick();
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", text(activity, R.id.text_shoucang));
        assertNotNull(backend.find("Favorite", "Pid", "201"));

        activity.findViewById(R.id.toChat).performClick();
        // The chat intent carries a conversation bundle with chatType 1 and the dealer's user id
        // 3, the same shape that ChatActivityTest builds.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getBundleExtra("conversation").getString("userId"));
        assertEquals(1, chat.getBundleExtra("conversation").getInt("chatType"));

        // Runs the queued main-thread work before the next click so that click is accepted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.cheshangInfo).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeidianDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(DEALER, shop.getStringExtra("MemberId"));
        // ButterKnife takes clicks again once the main thread has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the view to TextView, so id must name a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
