package com.torterel.home.jinqiao.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.activity.common.BaseActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UseCameraActivityTest {

    /** 发布页那样不裁剪地选图 */
    public static class PickActivity extends BaseActivity {
        String picked;

        @Override
        public void onSetSelectImage(String path) {
            picked = path;
        }
    }

    @Test
    public void takesAPictureForTheSelection() {
        PickActivity pick = Robolectric.buildActivity(PickActivity.class).setup().get();
        pick.showSelectPic(null, false);
        Click.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍照");
        Intent intent = shadowOf(pick).getNextStartedActivity();
        UseCameraActivity camera = Robolectric.buildActivity(UseCameraActivity.class, intent).setup().get();
        Click.text(camera, R.string.use_camera_take);
        assertEquals(UseCameraActivity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("image_path");
        assertTrue(new File(path).length() > 0);
        shadowOf(pick).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(path, pick.picked);
    }
}
