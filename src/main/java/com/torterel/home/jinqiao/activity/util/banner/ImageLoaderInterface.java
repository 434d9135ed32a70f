/*
 * Pluggable image loader: createImageView makes the view of type T, then displayImage fills it
 * from any image object.
 */
package com.torterel.home.jinqiao.activity.util.banner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object img, T imageView);

    T createImageView(Context context);
}
