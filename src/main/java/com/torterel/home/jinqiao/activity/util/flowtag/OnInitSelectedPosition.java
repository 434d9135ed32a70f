/*
 * Callback answering whether the tag at a given position starts out selected.
 */
package com.torterel.home.jinqiao.activity.util.flowtag;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
