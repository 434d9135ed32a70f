/*
 * Opens the photo pager with three image URLs and a starting index, and checks that the "n /
 * total" indicator follows the pager, first for the start page and then after a page change.
 */
package com.torterel.home.jinqiao.activity.util.photoview;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void pagesThroughThePicturesFromTheOneClicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra("image_urls", new String[] {"http://app.example/a.jpg", "http://app.example/b.jpg", "http://app.example/c.jpg"});
        // image_index counts from zero, while the indicator counts from one: index 1 shows "2 /
        // 3".
        intent.putExtra("image_index", 1);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        TextView indicator = activity.findViewById(R.id.indicator);
        assertEquals("2 / 3", indicator.getText().toString());
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Moving the pager to index 2 updates the indicator through the page change, without any
        // tap.
        assertEquals("3 / 3", indicator.getText().toString());
    }
}
