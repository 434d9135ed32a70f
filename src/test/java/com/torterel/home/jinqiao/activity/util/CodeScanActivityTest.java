/*
 * Checks that the scan screen reads a QR code from a picture picked from the album. picture draws
 * a QR code of the given text onto a white bitmap, or leaves it blank for null, and saves it as a
 * PNG. scan opens the screen, answers its album request with that file, and returns the screen so
 * its result code and result text can be checked.
 */
package com.torterel.home.jinqiao.activity.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodeScanActivityTest {

    // 从相册选中的图片：text不为null时画上它的二维码
    private static Uri picture(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffffffff);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    bitmap.setPixel(x, y, qr.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static CodeScanActivity scan(Uri picture) {
        // When opened, the screen at once starts an album pick (ACTION_GET_CONTENT), which the
        // next line asserts before answering it.
        CodeScanActivity scan = Robolectric.buildActivity(CodeScanActivity.class, new Intent()).setup().get();
        Intent album = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(scan).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
        return scan;
    }

    @Test
    public void readsTheQrCodeOfAPicture() throws Exception {
        // The text includes a query of JSON; the scan must return it unchanged in the "result"
        // extra.
        String code = "http://app.example/download.html?{\"ac\":\"user\",\"msg\":\"6d1f3c2e\"}";
        CodeScanActivity scan = scan(picture(code));
        assertEquals(CodeScanActivity.RESULT_CODE_SCAN_OK, shadowOf(scan).getResultCode());
        assertEquals(code, shadowOf(scan).getResultIntent().getStringExtra("result"));

        // A blank white picture holds no code, so the screen shows the not-found toast and ends
        // with RESULT_CANCELED.
        scan = scan(picture(null));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
    }
}
