/*
 * Opens the transaction reminder screen with no backend rule and no login, and checks only that it
 * shows its title and that its list has no entries.
 */
package com.torterel.home.jinqiao.activity.mine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.torterel.home.jinqiao.R;

@RunWith(RobolectricTestRunner.class)
public class TransactionReminderActivityTest {

    @Test
    public void showsItsTitleAndAnEmptyList() {
        TransactionReminderActivity a = Robolectric.buildActivity(TransactionReminderActivity.class).setup().get();
        assertEquals("交易提醒", a.getTextView(R.id.titleTxt).getText().toString());
        assertEquals(0, a.listView.getCount());
    }
}
