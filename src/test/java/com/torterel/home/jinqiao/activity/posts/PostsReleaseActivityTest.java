/*
 * Publishes a post with a picture and the current location. A guest is first sent to login. The
 * test then grants location permissions and sets a last known GPS fix, logs in through the circle
 * tab, and opens the release screen from that tab. A test picture and text are submitted, and the
 * test checks the stored post, its coordinates and its uploaded file. Passing the result back to
 * the feed must reload it with the new post first.
 */
package com.torterel.home.jinqiao.activity.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.message.fragment.BusinessCircleFragmentTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostsReleaseActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void publishAPostWithAPictureAndTheLocation() throws Exception {
        // 未登录时先去登录
        PostsReleaseActivity guest = Robolectric.buildActivity(PostsReleaseActivity.class).setup().get();
        // Without a login the screen finishes at once and starts the login screen instead.
        assertTrue(guest.isFinishing());
        assertEquals("com.torterel.home.jinqiao.activity.user.LoginActivity",
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // Both location permissions are granted before the release screen is built, so it can read
        // the fixed location below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location is set as the GPS provider's last known fix, so no live update is needed.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // After openFeed the release screen stays open, unlike the guest case above.
        final ListView list = BusinessCircleFragmentTest.openFeed(backend, host);
        host.findViewById(R.id.actionBar).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        final PostsReleaseActivity release = Robolectric.buildActivity(PostsReleaseActivity.class, intent).setup().get();
        // The location is read asynchronously; lat stays null until it arrives.
        Await.until(() -> release.lat != null);

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 bitmap is written as a JPEG so that the upload gets a real image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked image is given directly by path, which skips the picture chooser.
        release.onSetSelectImage(picture.getPath());
        ((EditText) release.findViewById(R.id.txtMsg)).setText("周末自驾 100% 满意");
        release.submit(null);
        Await.until(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The release screen returns RESULT_CODE_RELEASE_OK to whoever started it.
        assertEquals(PostsReleaseActivity.RESULT_CODE_RELEASE_OK, shadowOf(release).getResultCode());

        Map<String, String> post = backend.find("Posts", "Contents", "周末自驾 100% 满意");
        // The coordinates are stored as text, with 31.23 kept as "31.23".
        assertEquals("31.23", post.get("Lat"));
        assertEquals("121.47", post.get("Lng"));
        // OriginalPath names the uploaded file, which must exist in the backend state.
        assertNotNull(backend.state().file(post.get("OriginalPath")));

        // 回到车友圈，列表重新加载
        shadowOf(host).receiveResult(intent, PostsReleaseActivity.RESULT_CODE_RELEASE_OK, null);
        // Two seeded posts plus the new one make 3 rows, not counting headers and footers.
        Await.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        assertEquals("周末自驾 100% 满意", ((TextView) BusinessCircleFragmentTest.row(list, 0).findViewById(R.id.txtContent)).getText().toString());
    }
}
