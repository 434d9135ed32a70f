/*
 * Exercises the personal-info screens against the BackendRule fake server. The tests cover editing
 * the nickname and sex through the select-sex screen and checking the stored row and the refreshed
 * info page, the select-sex screen with nothing chosen, save rejections for a WeChat member
 * without a phone, and replacing the head icon through an album pick and the crop screen. Screens
 * started from one another are rebuilt from their recorded intents with next, and results are
 * passed back by hand with receiveResult.
 */
package com.torterel.home.jinqiao.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.activity.util.CropImageActivity;
import com.torterel.home.jinqiao.activity.util.SelectSexActivity;
import com.torterel.home.jinqiao.task.UserLoginTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A plain Activity that serves only as a context for logging in and for UserLoginTask.
     */
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the activity that from most recently started. Robolectric's getNextStartedActivity
     * removes the intent it returns, so each started screen can be taken only once, and only after
     * the click that starts it.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void editsNickNameAndSex() {
        backend.login(app, "13800000001", "123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The bound-phone text holding the number shows the user info has loaded.
        Await.until(() -> text(info, R.id.txt_bang).equals("已绑定(13800000001)"));
        Click.text(info, R.string.base_info_update);
        UserBaseInfoUpdateActivity update = next(info, UserBaseInfoUpdateActivity.class);
        update.txtNickName.setText("张三丰");

        Click.view(update.findViewById(R.id.txtSex));
        SelectSexActivity sex = next(update, SelectSexActivity.class);
        // With the seeded member, the first tick is already shown before anything is chosen.
        assertEquals(View.VISIBLE, sex.findViewById(R.id.imgGou1).getVisibility());
        Click.text(sex, R.string.user_female);
        Click.text(sex, R.string.ok);
        // Confirming female sets RESULT_CODE_SELECT_OK on the select-sex screen.
        assertEquals(SelectSexActivity.RESULT_CODE_SELECT_OK, shadowOf(sex).getResultCode());
        // The result is delivered by hand under the screen's own intent, since Robolectric does
        // not pass results back between activities.
        shadowOf(update).receiveResult(sex.getIntent(), shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("女", text(update, R.id.txtSex));

        Click.text(update, R.string.base_info_save);
        Await.until(update::isFinishing);
        Map<String, String> member = backend.find("Member", "Phone", "13800000001");
        // Both the nickname typed into the field and the sex chosen on the other screen are saved
        // together by one save.
        assertEquals("张三丰", member.get("NickName"));
        assertEquals("女", member.get("Sex"));
        // 修改后个人资料页收到广播，重新取用户信息
        Await.until(() -> text(info, R.id.txtNickName).equals("张三丰"));
    }

    @Test
    public void sexScreenWithoutASexAsksForOne() {
        // 没有性别的会员（如刚注册的）打开选择性别，不选就点确定
        SelectSexActivity sex = Robolectric.buildActivity(SelectSexActivity.class).setup().get();
        Click.text(sex, R.string.ok);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        // Without a choice the screen refuses with a toast and stays open.
        assertFalse(sex.isFinishing());
    }

    @Test
    public void updatesNothingWithoutNickNameOrPhone() {
        // 微信登录的会员还没有绑定手机
        boolean[] done = {false};
        // UserLoginTask is run directly to log in a WeChat-only member: open id, open type "wx",
        // nickname and sex, and no phone.
        UserLoginTask task = new UserLoginTask(app, result -> done[0] = result.isSuccess());
        task.setOpenId("wx-openid-2");
        task.setOpenName("wx");
        task.setOpenNickName("王五");
        task.setOpenSex("男");
        task.execute();
        Await.until(() -> done[0]);
        UserBaseInfoUpdateActivity update = Robolectric.buildActivity(UserBaseInfoUpdateActivity.class).setup().get();
        update.txtNickName.setText("");
        // The empty nickname is checked first; only once a nickname is present does the missing
        // phone produce its own toast.
        Click.text(update, R.string.base_info_save);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        update.txtNickName.setText("王五五");
        Click.text(update, R.string.base_info_save);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The stored nickname is still the one from the WeChat login, so neither refused save
        // reached the backend.
        assertEquals("王五", backend.find("Member", "OpenID", "wx-openid-2").get("NickName"));
    }

    @Test
    public void changesTheHeadIconThroughTheCropScreen() throws Exception {
        backend.login(app, "13800000001", "123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Click.view(info.findViewById(R.id.imgHead));
        Click.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        Intent album = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        // A solid 400×300 PNG in the cache stands in for the photo picked from the album,
        // delivered as a file Uri.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        CropImageActivity crop = next(info, CropImageActivity.class);
        // The info screen asks the crop screen for a 200-pixel crop width.
        assertEquals(200, crop.getIntent().getIntExtra("cropWidth", 0));
        Click.text(crop, R.string.crop_image_crop);
        Await.until(crop::isFinishing);
        assertEquals(CropImageActivity.CROP_SUCCESS, shadowOf(crop).getResultCode());
        // The crop result, which carries the cropped file's path, goes back to the info screen by
        // hand, which then uploads it.
        shadowOf(info).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Await.until(() -> "用户头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String headIcon = backend.find("Member", "Phone", "13800000001").get("HeadIcon");
        File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("path"));
        // The uploaded bytes equal the cropped file, not the picked picture, so the crop output is
        // what reaches the backend.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), backend.state().file(headIcon).data);
    }
}
