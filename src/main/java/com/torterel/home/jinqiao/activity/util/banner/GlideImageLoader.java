/*
 * Supplies Banner pages as centre-cropped ImageViews and fills them through Glide. Banner.start
 * calls createImageView and then displayImage for each page, and the path object goes to Glide's
 * load unchanged.
 */
package com.torterel.home.jinqiao.activity.util.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Banner 的图片加载：用 Glide 把图片地址显示到铺满的 ImageView 上，加载失败时显示灰色底。
 */
public class GlideImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Options are rebuilt on each call; the centre crop matches the scale type set in
        // createImageView.
        RequestOptions options = new RequestOptions().centerCrop().error(new ColorDrawable(Color.LTGRAY));
        Glide.with(context).load(path).apply(options).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
