/*
 * Reuses GirdDropDownAdapter unchanged: the same rows and the same single highlighted position,
 * set through setCheckItem.
 */
package com.torterel.home.jinqiao.activity.main.adapter;

import android.content.Context;

import java.util.List;

/**
 * 下拉筛选菜单里的网格（国系、价格）：和列表一样每格一个选项，选中的一格高亮
 */
public class ConstellationAdapter extends GirdDropDownAdapter {

    public ConstellationAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
