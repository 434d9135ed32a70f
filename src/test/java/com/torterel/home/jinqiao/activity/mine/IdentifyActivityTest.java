/*
 * Drives identity verification from the verification hub for a logged-in member, once for a person
 * and once for a company. Forms are filled, pictures come from the album through a popup and, for
 * company licences, a crop screen, and the test checks the stored Member fields and uploaded file
 * bytes. The test then sets the review flag on the member row itself, follows the result screen
 * into the edit screens and checks what editing changes. next() builds the screen the last click
 * started, so each call must follow the click that started it; album, crop and city hand results
 * back with receiveResult.
 */
package com.torterel.home.jinqiao.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torterel.home.jinqiao.Await;
import com.torterel.home.jinqiao.BackendRule;
import com.torterel.home.jinqiao.Click;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.user.CompanyRenZhengActivity;
import com.torterel.home.jinqiao.activity.user.UserRenZhengActivity;
import com.torterel.home.jinqiao.activity.util.CropImageActivity;
import com.torterel.home.jinqiao.activity.util.ListCityActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IdentifyActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Filled by open(). Assertions read it after submits without a new lookup, and member.put
     * changes review state, so the test relies on this being the backend's own row.
     */
    private Map<String, String> member;

    // 登录后像"我的"页那样打开身份认证，等会员信息取到
    private IdentifyActivity open() {
        // Logs in through a throwaway Activity used as a Context before the hub is built, so the
        // hub can load the member.
        backend.login(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001", "123456");
        member = backend.find("Member", "Phone", "13800000001");
        IdentifyActivity identify = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        // The hub's resultMap is its copy of the member; the test waits for it to be non-empty
        // before any click.
        Await.until(() -> identify.resultMap != null && !identify.resultMap.isEmpty());
        return identify;
    }

    /**
     * Takes the next started intent, so it must run right after the click that started the screen.
     * It checks the target class and then builds that screen from the same intent so its extras
     * arrive.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // 相册里的一张图片
    private static Uri picture(String name, int color) throws Exception {
        // Writes a 300 by 200 bitmap of one colour to the cache dir as PNG (the quality argument
        // does not apply to PNG) and returns a file Uri. The bytes are later compared with what
        // the backend stored.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    // 点图片，在弹出的菜单里从相册选
    private static void album(Activity form, int imageId, Uri picture) {
        // Clicking the image opens a popup whose album entry starts a picker; receiveResult then
        // delivers RESULT_OK with the picture's Uri to the form's onActivityResult.
        Click.view(form.findViewById(imageId));
        Click.text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
    }

    // 裁剪页裁好交回，得到裁剪后的文件
    private static File crop(Activity form) {
        // Must follow a picture result, which starts the crop screen. After cropping, its own
        // result code and intent are passed back to the form; the "path" extra names the cropped
        // file, so callers compare the upload with the cropped bytes, not the original picture.
        CropImageActivity crop = next(form, CropImageActivity.class);
        Click.text(crop, R.string.crop_image_crop);
        Await.until(crop::isFinishing);
        shadowOf(form).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return new File(shadowOf(crop).getResultIntent().getStringExtra("path"));
    }

    // 点所在城市，城市列表选回
    private static void city(Activity form, String city) {
        // The city list answers with its own result code, LIST_CITY_OK, and the chosen name under
        // "city".
        Click.view(form.findViewById(R.id.txtCity));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), ListCityActivity.LIST_CITY_OK,
                new Intent().putExtra("city", city));
    }

    @Test
    public void personalVerificationWaitsForReviewThenItsCityIsEdited() throws Exception {
        IdentifyActivity identify = open();
        // R.string.renzheng_geren is the personal verification entry; clicking it starts the
        // personal form, which next() builds.
        Click.text(identify, R.string.renzheng_geren);
        UserRenZhengActivity form = next(identify, UserRenZhengActivity.class);
        type(form, R.id.txtRealName, "张三");
        type(form, R.id.txtIdCard, "310101199001011234");
        city(form, "上海");
        // One picture serves for both ID card images.
        Uri card = picture("card.png", 0xff3366cc);
        album(form, R.id.img1, card);
        album(form, R.id.img2, card);
        Click.text(form, R.string.renzheng_submit);
        Await.until(form::isFinishing);
        assertEquals("个人认证信息提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("1", member.get("IsIDAuditin"));
        assertEquals("310101199001011234", member.get("IdCard"));
        // The personal images are uploaded without a crop step, so the stored bytes match the
        // picked file exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get(card.getPath())), backend.state().file(member.get("CardFalseImg")).data);

        // 身份认证页收到广播重新取会员，再点个人认证看到待审核
        Await.until(() -> "1".equals(identify.resultMap.get("IsIDAuditin")));
        // With the flag at "1", the personal entry now opens the result screen instead of the
        // form.
        Click.text(identify, R.string.renzheng_geren);
        RenZhengResultActivity pending = next(identify, RenZhengResultActivity.class);
        Await.until(() -> text(pending, R.id.txtGerenDesc).equals("个人信息已提交，等待审核"));
        assertEquals("张三", text(pending, R.id.txtRealName));
        // While the review is pending, the result screen hides its edit button.
        assertEquals(View.GONE, pending.findViewById(R.id.bianji).getVisibility());

        // 审核通过后改所在城市
        member.put("IsIDAuditin", "2");
        // With the review flag at "2", the same entry shows the passed state, which offers
        // editing.
        Click.text(identify, R.string.renzheng_geren);
        RenZhengResultActivity passed = next(identify, RenZhengResultActivity.class);
        Await.until(() -> text(passed, R.id.txtGerenDesc).equals("身份认证已通过"));
        Click.text(passed, "编辑");
        WriteGerenInfoActivity edit = next(passed, WriteGerenInfoActivity.class);
        // The edit screen starts with the city submitted earlier.
        assertEquals("上海", text(edit, R.id.txtCity));
        city(edit, "北京");
        Click.text(edit, R.string.save);
        // The result screen shows the new city after the save.
        Await.until(() -> text(passed, R.id.txtCity).equals("北京"));
        assertEquals("北京", member.get("CityName"));
        // Editing the city leaves the flag at "2", unlike the company edit below, which sends the
        // member back to pending review.
        assertEquals("2", member.get("IsIDAuditin"));
    }

    @Test
    public void companyVerificationNeedsALicenceAndIsEditedAfterReview() throws Exception {
        IdentifyActivity identify = open();
        Click.text(identify, R.string.renzheng_qiye);
        CompanyRenZhengActivity form = next(identify, CompanyRenZhengActivity.class);
        // An empty form stops at the licence check first, before any text field is checked.
        Click.text(form, R.string.renzheng_submit);
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        album(form, R.id.img, picture("licence.png", 0xff3366cc));
        // The licence goes through cropping, so the upload is compared with the cropped file.
        File licence = crop(form);
        type(form, R.id.txtCompanyName, "金桥汽车贸易有限公司");
        type(form, R.id.txtCompanyAddress, "长安街1号");
        type(form, R.id.txtCompanyUser, "张三");
        type(form, R.id.txtCompanyPhone, "13800000001");
        type(form, R.id.jianjie, "新车、二手车销售");
        Click.view(form.findViewById(R.id.renzhengType));
        // Item 1 of the type dialog is stored as AuType "2" and shown later as the matching label
        // on the result screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // companyAdd opens a region picker in the window; confirming it with btnSubmit keeps its
        // default province and city, which are stored before the typed street, comma separated.
        Click.view(form.findViewById(R.id.companyAdd));
        form.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        // brandList is private and loaded asynchronously, so the test polls it by reflection until
        // the brand dialog has items to pick.
        Await.until(() -> ReflectionHelpers.getField(form, "brandList") != null);
        Click.view(form.findViewById(R.id.zhuying));
        // Item 1 of the brand dialog becomes MainBrand.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Click.text(form, R.string.renzheng_submit);
        Await.until(form::isFinishing);
        assertEquals("1", member.get("IsCompany"));
        assertEquals("2", member.get("AuType"));
        assertEquals("北京市,北京市,长安街1号", member.get("CompanyAddress"));
        assertEquals("宝马", member.get("MainBrand"));
        assertArrayEquals(Files.readAllBytes(licence.toPath()), backend.state().file(member.get("CompanyImg")).data);
        // 身份认证页也收到提交的广播
        Await.until(() -> "1".equals(identify.resultMap.get("IsCompany")));

        // 审核通过后在结果页编辑，换一张营业执照
        member.put("IsCompany", "2");
        // With IsCompany at "2", the company entry opens the passed result screen.
        Click.text(identify, R.string.renzheng_qiye);
        RenZhengResultActivity result = next(identify, RenZhengResultActivity.class);
        Await.until(() -> text(result, R.id.txtQiyeDesc).equals("企业认证已通过"));
        assertEquals("4S店(一级经销商)", text(result, R.id.renzhengType));
        Click.text(result, "编辑");
        WriteRenzhengInfoActivity edit = next(result, WriteRenzhengInfoActivity.class);
        // The edit screen loads the member itself; the address field holds only the street part.
        Await.until(() -> text(edit, R.id.txtCompanyAddress).equals("长安街1号"));
        // 有SD卡，相机和存储已授权
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Grants both permissions so the picture dialog goes on to start an activity without
        // asking at run time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The image here opens an AlertDialog list; position 1 starts the activity whose result
        // delivers the new picture.
        Click.view(edit.img);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture("licence2.png", 0xffcc6633)));
        File licence2 = crop(edit);
        edit.txtCompanyPhone.setText("021-12345678");
        // mDatas holds the brand data the popup lists; opening the popup before it loads would
        // leave nothing to click.
        Await.until(() -> ReflectionHelpers.getField(edit, "mDatas") != null);
        Click.view(edit.zhuying);
        View brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Waits for the RecyclerView to lay out its children, so the brand can be clicked by its
        // text.
        Await.until(() -> ((ViewGroup) brands.findViewById(R.id.rv)).getChildCount() > 0);
        Click.text(brands, "长安");
        Click.text(edit, R.string.renzheng_submit);
        // Submitting from the edit screen asks for confirmation first; btnRight confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        Await.until(edit::isFinishing);
        assertEquals("021-12345678", member.get("CompanyPhone"));
        assertEquals("长安", member.get("MainBrand"));
        // The address is not edited, so the province and city prefix from the first submit is
        // kept.
        assertEquals("北京市,北京市,长安街1号", member.get("CompanyAddress"));
        assertArrayEquals(Files.readAllBytes(licence2.toPath()), backend.state().file(member.get("CompanyImg")).data);
        // 结果页收到广播重新取：待审核
        Await.until(() -> text(result, R.id.txtQiyeDesc).equals("企业信息已提交，等待审核"));
    }
}
