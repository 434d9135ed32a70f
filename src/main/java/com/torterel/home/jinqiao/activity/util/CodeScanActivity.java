/*
 * Opens the system image chooser and decodes a QR code from the picked image with ZXing's
 * QRCodeReader. The text is returned under the extra result with result code RESULT_CODE_SCAN_OK.
 * The activity finishes whenever onActivityResult runs, whatever the outcome.
 */
package com.torterel.home.jinqiao.activity.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.util.ToolUtil;

/**
 * 扫一扫：相机是设备，这里从相册选一张二维码图片，用zxing识别其中的二维码，
 * 识别到的文字以结果码RESULT_CODE_SCAN_OK和"result"返回
 */
public class CodeScanActivity extends BaseActivity {
    public static final int RESULT_CODE_SCAN_OK = 1003833;
    private static final int REQUEST_CHOOSE_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chooser is launched only on a fresh start, so a recreated activity waits for the
        // pending request instead of opening a second chooser.
        if (savedInstanceState == null) {
            Intent album = new Intent(Intent.ACTION_GET_CONTENT);
            album.setType("image/*");
            startActivityForResult(album, REQUEST_CHOOSE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_PICTURE && resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = ToolUtil.getBitmapFromUri(this, getPictureUri(data), 10 * 100);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The pixels are copied into an ARGB array of width times height entries, which
                // RGBLuminanceSource turns into luminance for the binarizer.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels)))).getText();
                Intent result = new Intent();
                result.putExtra("result", text);
                setResult(RESULT_CODE_SCAN_OK, result);
            } catch (Exception e) {
                showTip("未识别到二维码");
            }
        }
        finish();
    }
}
