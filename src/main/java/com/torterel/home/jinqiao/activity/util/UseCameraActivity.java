package com.torterel.home.jinqiao.activity.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.util.PathUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

/**
 * 拍照。Stand-in for the camera, a device that is not here: the preview is a plain colour, and "拍照" saves a picture of
 * it to the temp folder and returns its path in "image_path" with RESULT_OK.
 */
public class UseCameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_camera);
        setTextView(R.id.titleTxt, "拍照");
    }

    /**
     * The single View parameter gives this method the click-handler signature.
     */
    public void takePicture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(getResources().getColor(R.color.camera_preview));
        // A millisecond timestamp as the name keeps successive pictures from overwriting each
        // other.
        String filename = System.currentTimeMillis() + ".jpg";
        ToolUtil.savePhotoToSDCard(bitmap, PathUtil.getCameraTempPath(), filename);
        // Recycled only after the save call returns; the bitmap must not be used after this.
        bitmap.recycle();
        Intent result = new Intent();
        // The same folder and name as the save, so the caller reads back the file just written.
        result.putExtra("image_path", PathUtil.getCameraTempPath() + filename);
        setResult(RESULT_OK, result);
        finish();
    }
}
