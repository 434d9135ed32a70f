/*
 * Callback that reports the index of the item selected in a picker.
 */
package com.torterel.home.jinqiao.util.picker.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);

}
