/*
 * Receives gestures decoded from touch input: drag offsets, a fling start point with its velocity,
 * and a scale factor around a focus point.
 */
package com.torterel.home.jinqiao.activity.util.photoview.gestures;

public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
