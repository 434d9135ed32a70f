/*
 * Gesture detector contract: consumes motion events, reports whether it is scaling, and forwards
 * gestures to an OnGestureListener.
 */
package com.torterel.home.jinqiao.activity.util.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
