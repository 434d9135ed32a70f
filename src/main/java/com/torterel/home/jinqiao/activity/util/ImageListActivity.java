/*
 * Shows a swipeable, zoomable gallery of the entries in the static imageList, opening on the entry
 * that matches the static currentImage; both statics are read during onCreate and are not set
 * here. initImageList makes one ImageView page per entry, from a server address when the entry has
 * a serverId and from filePath otherwise, then moves the pager to the start page. Each image gets
 * a PhotoViewAttacher once it loads. Every page change resets all attachers to scale 1 and updates
 * the "n / total" counter.
 */
package com.torterel.home.jinqiao.activity.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.activity.common.BaseActivity;
import com.torterel.home.jinqiao.activity.util.photoview.PhotoViewAttacher;
import com.torterel.home.jinqiao.entity.MyPagerAdapter;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.StringUtil;
import com.torterel.home.jinqiao.view.ImageContainer;
import com.torterel.home.jinqiao.view.ViewPagerFixed;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ImageListActivity extends BaseActivity {

	/**
	 * Only its serverId and filePath are compared when choosing the first page.
	 */
	public static ImageContainer.CustImageView currentImage = null;
	public static List<ImageContainer.CustImageView> imageList = null;
	private MyPagerAdapter adapter;
	@BindView(R.id.viewpager)
	ViewPagerFixed viewPager;
	@BindView(R.id.btnToLeft)
	Button btnLeft;
	@BindView(R.id.btnToRight)
	Button btnRight;

	/**
	 * One page per imageList entry, in list order; filled after being handed to MyPagerAdapter,
	 * which is why initImageList calls notifyDataSetChanged.
	 */
	private List<View> views = new ArrayList<View>();
	AsyncLoader loader;
	/**
	 * Grows in load-completion order, not page order, and holds only images that finished loading.
	 */
	List<PhotoViewAttacher> attachers = new ArrayList<PhotoViewAttacher>();

	/**
	 * Index of the page shown first; stays 0 when no entry matches currentImage.
	 */
	int startIndex =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = new AsyncLoader(ImageListActivity.this,R.drawable.default_image_03,false);
		setContentView(R.layout.image_list);
		ButterKnife.bind(this);
		this.setTextView(R.id.titleTxt, "图片浏览");

		adapter = new MyPagerAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The counter is 1-based: position 0 of 5 images shows "1 / 5".
				setTextView(R.id.txtTemp, (position + 1) + " / " + imageList.size());
				// Every loaded image is reset, not just the visible one, so a page the user swipes
				// back to starts unzoomed.
				for(PhotoViewAttacher attacher : attachers){
					attacher.setScale(1, true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		initImageList();
	}

	public void toLeft(View v) {
		// Clamped at the first page: from page 0 the target stays 0.
		int iPos = viewPager.getCurrentItem() - 1;
		if (iPos < 0) {
			iPos = 0;
		}
		viewPager.setCurrentItem(iPos);
	}

	public void toRight(View v) {

		// Clamped to the last index: with 5 images, from page 4 the target 5 becomes 4.
		int iPos = viewPager.getCurrentItem() + 1;
		if (iPos >= imageList.size()) {
			iPos = imageList.size() - 1;
		}
		viewPager.setCurrentItem(iPos);

	}

	/**
	 * Builds one full-size page. isLocal picks displayImageWithFile for a file path and
	 * displayImage for a URL, and both listeners attach zoom the same way.
	 */
	private ImageView createImage(String imageUrl,boolean isLocal) {
		ImageView image = new ImageView(ImageListActivity.this);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		image.setLayoutParams(params);
		if(isLocal){
			loader.displayImageWithFile(imageUrl, image, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The zoom handler is attached only after the image loads. Images that fail or
					// are cancelled get no zoom and never enter attachers.
					PhotoViewAttacher attacher = new PhotoViewAttacher(
							image);
					attachers.add(attacher);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
				
			});
		}
		else{
			loader.displayImage(imageUrl, image, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					PhotoViewAttacher attacher = new PhotoViewAttacher(
							image);
					attachers.add(attacher);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		
		return image;
	}

	private void initImageList() {
		if (imageList != null && imageList.size() > 0) {
			for (int i = 0; i < imageList.size(); i++) {
				ImageContainer.CustImageView iView = imageList.get(i);
				// An entry with a serverId is always loaded from the server, even if it also has a
				// filePath; the id goes into the FileID query value.
				if (StringUtil.stringNotNull(iView.serverId)) {
					String url = "http://app.example/xFile/showImage?thumb=true&FileID="
							+ iView.serverId;
					this.views.add(this.createImage(url,false));
				} else {
					this.views.add(this.createImage(iView.filePath,true));
				}
			}
			// With a non-empty list the counter starts at "1 / n" before startIndex is known.
			setTextView(R.id.txtTemp, "1" + " / " + imageList.size());
		} else {
			setTextView(R.id.txtTemp, "0" + " / " + 0);
		}

		if (imageList != null && imageList.size() > 0) {
			for (int i = 0; i < imageList.size(); i++) {
				ImageContainer.CustImageView iView = imageList.get(i);
				// The first match wins. Each entry is tested by serverId first, then by filePath,
				// so an image can match through either field.
				if (StringUtil.stringNotNull(iView.serverId)
						&& iView.serverId.equals(currentImage.serverId)) {
					startIndex = i;

					break;
				} else if (StringUtil.stringNotNull(iView.filePath)
						&& iView.filePath.equals(currentImage.filePath)) {
					startIndex =i;
					break;
				}
			}
		}
		// Comes after the views are filled, so the pager knows the page count before
		// setCurrentItem jumps to startIndex.
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(startIndex);
	}
}
