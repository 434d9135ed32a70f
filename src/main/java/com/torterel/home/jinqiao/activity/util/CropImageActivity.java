/*
 * Loads the image from the "uri" extra into a fixed-ratio crop view, lets the user rotate it in
 * 90-degree steps, then saves the crop as a JPEG and returns its path. Cropping starts
 * CropWaitTask under a wait dialog. Only when that task ends does onPostExecute read the cropped
 * bitmap, save it and finish with CROP_SUCCESS.
 */
package com.torterel.home.jinqiao.activity.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.edmodo.cropper.CropImageView;
import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.task.AsyncTask;
import com.torterel.home.jinqiao.util.PathUtil;
import com.torterel.home.jinqiao.util.ToolUtil;

public class CropImageActivity extends BaseActivity {
	/**
	 * Result code sent with the "path" extra; callers compare against this, not RESULT_OK.
	 */
	public static final int CROP_SUCCESS = 0x73;

	CropImageView cropImageView;
	/**
	 * Both sizes default to 0 when the caller omits the extras, and are passed to the crop view
	 * unchanged.
	 */
	int cropHeight = 0;
	int cropWidth = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_crop_image);
		ButterKnife.bind(this);
		this.setTextView(R.id.titleTxt, "图片裁剪");
		

		Uri uri = getIntent().getParcelableExtra("uri");
		cropHeight = getIntent().getIntExtra("cropHeight", 0);
		cropWidth = getIntent().getIntExtra("cropWidth", 0);
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setCropHeight(cropHeight);
		cropImageView.setCropWidth(cropWidth);
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setBaseActivity(this);

		try {
			// A missing uri or a failed load only shows a tip; the screen stays open with no image
			// set.
			if (uri != null) {
				Bitmap bitmap = ToolUtil.getBitmapFromUri(this, uri,10*100);
				cropImageView.setImageBitmap(bitmap);
			} else {
				showTip("没有找到图片");
			}
		} catch (Exception e) {
			e.printStackTrace();
			showTip("加载图片失败");
		}
	}

	public void toLeft(View view) {
		cropImageView.rotateImage(-90);
	}

	public void toRight(View view) {
		cropImageView.rotateImage(90);
	}

	public void crop(View view) {
		System.gc();
		CropWaitTask task = new CropWaitTask();
		showWaitTranslate("正在截取图片...", task);
		task.execute();
	}

	class CropWaitTask extends AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			try {
				// 等待3秒后再取裁剪结果
				Thread.sleep(3000);
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();

			Bitmap bitmap = cropImageView.getCroppedImage();
			// The name is the current millisecond count, e.g. 12345 gives "12345.jpg"; pathname is
			// built from the same folder and name passed to the save call.
			String filename = System.currentTimeMillis() + ".jpg";
			String pathname = PathUtil.getCameraTempPath() + filename;
			ToolUtil.savePhotoToSDCard(bitmap, PathUtil.getCameraTempPath(),
					filename);
			// Recycled only after saving; the bitmap must not be used after this.
			bitmap.recycle();
			Intent data = new Intent();
			data.putExtra("path", pathname);
			setResult(CROP_SUCCESS, data);
			finish();
		}
	}

}
