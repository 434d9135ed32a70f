/*
 * Opens the used-car source screen for source 301 with its publisher's id and checks the car and
 * seller fields once they have loaded. It then logs a member in and adds the source to favourites.
 * Last, it checks that the phone and chat buttons start a dial intent and a chat screen for the
 * seller.
 */
package com.torterel.home.jinqiao.activity.mine;

import static com.torterel.home.jinqiao.activity.mine.CheyuanInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.message.ChatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErshouCheyuanInfoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheUsedCarAndItsSellerAndContactsThem() {
        // Carries the same two extras the list screens pass: the source ID and the publisher's
        // MemberId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErshouCheyuanInfoActivity.class);
        intent.putExtra("ID", "301");
        intent.putExtra("MemberId", CheyuanInfoActivityTest.DEALER);
        ErshouCheyuanInfoActivity activity = Robolectric.buildActivity(ErshouCheyuanInfoActivity.class, intent).setup().get();
        // Waits until both the price and the seller name are non-empty, so no assertion runs
        // against a half-filled screen.
        Await.until(() -> text(activity, R.id.txt_price).length() > 0 && text(activity, R.id.company_name).length() > 0);
        assertEquals("26.8  万", text(activity, R.id.txt_price));
        assertEquals("(裸车,包含过户费)", text(activity, R.id.txt_guohu));
        assertEquals("2018-01-10", text(activity, R.id.txt_buy_time));
        assertEquals("李四", text(activity, R.id.company_name));

        // Login happens after the screen is open; the favourite button needs a logged-in member,
        // the details do not.
        backend.login(activity, "13800000001", "123456");
        activity.findViewById(R.id.toShouCang).performClick();
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new Favorite row is found by the source id stored as its Pid.
        assertNotNull(backend.find("Favorite", "Pid", "301"));

        activity.findViewById(R.id.toPhone).performClick();
        // The dial intent's data is tel: followed by the seller's phone.
        assertEquals("tel:13800000003", shadowOf(activity).getNextStartedActivity().getDataString());
        // Drains pending main-thread work so the next click is taken, for the reason given at the
        // end of the test.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.toChat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the seller in a "conversation" bundle under "userId".
        assertEquals("3", chat.getBundleExtra("conversation").getString("userId"));
        // ButterKnife takes clicks again once the main thread has run
        shadowOf(Looper.getMainLooper()).idle();
    }
}
