/*
 * Only passes the context on to CheAdapter; all behaviour is inherited.
 */
package com.torterel.home.jinqiao.activity.active;

import android.content.Context;

/**
 * 车身颜色的流式标签：与 CheAdapter 相同，单选，第一项默认选中
 */
public class SelecteColorAdapter<T> extends CheAdapter<T> {

    public SelecteColorAdapter(Context context) {
        super(context);
    }
}
