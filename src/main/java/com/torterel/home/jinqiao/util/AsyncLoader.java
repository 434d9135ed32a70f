/*
 * Loads images into ImageViews through the shared Universal-Image-Loader instance, using one
 * options set built per AsyncLoader. Remote URLs go straight to displayImage, while local paths
 * are first wrapped as file URIs. The listener overloads report loading events back to the caller.
 */
package com.torterel.home.jinqiao.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 异步加载图片（Universal-Image-Loader，在TorterelApplication中初始化）
 */
public class AsyncLoader {
    /**
     * Built once in the constructor and reused by every display call on this instance.
     */
    DisplayImageOptions options;

    /**
     * @param defaultResId 加载中、地址为空或加载失败时显示的图片
     * @param round        是否显示为圆形（头像）
     */
    public AsyncLoader(Context context, int defaultResId, boolean round) {
        // One placeholder covers loading, empty and failed URLs, and results are cached both in
        // memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // Circle cropping then applies to every image shown through this instance.
        if (round) {
            builder.displayer(new CircleBitmapDisplayer());
        }
        options = builder.build();
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    /** 显示本地文件 */
    public void displayImageWithFile(String path, ImageView imageView) {
        displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView);
    }

    public void displayImageWithFile(String path, ImageView imageView, ImageLoadingListener listener) {
        displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView, listener);
    }
}
