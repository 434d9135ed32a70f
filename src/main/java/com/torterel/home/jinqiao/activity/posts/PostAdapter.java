/*
 * Feeds a grid with one ImageView per image URL string. Every image is loaded asynchronously
 * through one AsyncLoader, which is created with default_image_01 and shared by all cells.
 */
package com.torterel.home.jinqiao.activity.posts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torterel.home.jinqiao.R;
import com.torterel.home.jinqiao.util.AsyncLoader;
import com.torterel.home.jinqiao.util.ToolUtil;

/**
 * 动态详情的图片九宫格（MyGridView），每格一张图片
 */
public class PostAdapter extends BaseAdapter {
    /**
     * The item count and positions come straight from this array, so a null array makes getCount
     * throw.
     */
    String[] images;
    Context context;
    AsyncLoader loader;

    public PostAdapter(String[] images, Context context) {
        this.images = images;
        this.context = context;
        loader = new AsyncLoader(context, R.drawable.default_image_01, false);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids stay stable only while the array is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Only a new cell gets its 100dp height, converted to
        // pixels, and centre-crop scaling. Every cell, new or recycled, is then pointed at the URL
        // for its own position.
        ImageView img = (ImageView) convertView;
        if (img == null) {
            img = new ImageView(context);
            img.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dip2px(context, 100)));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        loader.displayImage(images[position], img);
        return img;
    }
}
