/*
 * Opens FenqigouActivity without extras and checks that the entries loaded from the backend appear
 * as three children of the linear container, reading the question and answer in the second child.
 */
package com.torterel.home.jinqiao.activity.main;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FenqigouActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheQuestionsAndAnswers() {
        // the home tile 金融服务 opens it without extras
        FenqigouActivity activity = Robolectric.buildActivity(FenqigouActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.linear);
        // Rows are added once the load answers, so the child count is polled before index 1 is
        // read.
        Await.until(() -> rows.getChildCount() == 3);
        assertEquals("首付最低多少？", ((TextView) rows.getChildAt(1).findViewById(R.id.question)).getText().toString());
        assertEquals("最低首付为车价的30%。", ((TextView) rows.getChildAt(1).findViewById(R.id.answer)).getText().toString());
    }
}
