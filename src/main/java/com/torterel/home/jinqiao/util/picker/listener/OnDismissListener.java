/*
 * Callback invoked on dismissal, passing along an untyped object.
 */
package com.torterel.home.jinqiao.util.picker.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
