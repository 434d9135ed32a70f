/*
 * Checks that ImageListActivity pages through pictures starting from the one tapped.
 * ImagesActivity hosts an ImageContainer whose item click calls viewImage, which starts the
 * viewer. The test adds two solid-colour files, taps the second, builds the viewer from the
 * recorded intent, and drives its arrow buttons while reading the counter.
 */
package com.torterel.home.jinqiao.activity.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.view.ImageContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageListActivityTest {

    /** 发布页那样显示选中的图片，点一张查看 */
    public static class ImagesActivity extends BaseActivity {
        ImageContainer images;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            images = new ImageContainer(this);
            setContentView(images);
            // A tap on an item opens the viewer for that image; the add callback does nothing
            // because the test adds files directly.
            images.init(this, 80, 9, true, new ImageContainer.OnItemClickListener() {
                @Override
                public void onClick(List<ImageContainer.CustImageView> imageList, ImageContainer.CustImageView image) {
                    images.viewImage(image);
                }

                @Override
                public void onAddClick() {
                }
            });
        }
    }

    /**
     * Writes a 100×100 PNG of one colour into the activity's cache and returns the path that
     * addFileImage takes.
     */
    private static String picture(BaseActivity activity, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void pagesThroughThePicturesFromTheOneTapped() throws Exception {
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class).setup().get();
        activity.images.addFileImage(picture(activity, "a.png", 0xffcc3333));
        activity.images.addFileImage(picture(activity, "b.png", 0xff3333cc));
        // Child 1 of the container's first row is the second added picture, as the viewer's
        // counter of "2 / 2" confirms.
        Click.view(((ViewGroup) activity.images.getChildAt(0)).getChildAt(1));
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView counter = (TextView) list.findViewById(R.id.txtTemp);
        assertEquals("2 / 2", counter.getText().toString());
        // Right at the last page leaves the pager on index 1, so paging stops at the end rather
        // than wrapping round.
        Click.view(list.btnRight);
        assertEquals(1, list.viewPager.getCurrentItem());
        Click.view(list.btnLeft);
        // Left moves back to the first picture, and the counter follows the pager.
        assertEquals("1 / 2", counter.getText().toString());
    }
}
