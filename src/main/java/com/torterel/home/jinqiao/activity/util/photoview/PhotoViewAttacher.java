/*
 * Makes an ImageView zoomable and pannable by driving its image matrix. The drawn matrix is
 * baseMatrix, which fits the drawable centred in the view, followed by suppMatrix, which holds the
 * user's zoom and pan. Pinches reach onScale through ScaleGestureDetector and one-finger moves
 * reach onDrag. Both end in applyMatrix, which clamps the pan before drawing, and size changes
 * rebuild baseMatrix.
 */
package com.torterel.home.jinqiao.activity.util.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.torterel.home.jinqiao.activity.message.photoview.SDK16;
import com.torterel.home.jinqiao.activity.util.photoview.gestures.OnGestureListener;

/**
 * 给 ImageView 加上双指缩放和放大后的拖动：图片先按 fitCenter 摆放，缩放倍数在 1 到 MAX_SCALE 之间。
 * 未放大时不拦截触摸，外层 ViewPager 照常翻页。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, OnGestureListener {
    private static final float MAX_SCALE = 3f;
    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    /**
     * Pointer count after the previous event, used to skip a drag step whenever fingers were added
     * or lifted.
     */
    private int lastPointerCount;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        PhotoViewAttacher.this.onScale(detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        updateBaseMatrix();
    }

    /**
     * 以视图中心为焦点缩放到 scale 倍；animate 为 true 时逐帧过渡。
     */
    public void setScale(float scale, boolean animate) {
        // Clamped to 1..MAX_SCALE, so a request of 5 becomes 3.
        final float target = Math.max(1f, Math.min(MAX_SCALE, scale));
        final float focusX = imageView.getWidth() / 2f;
        final float focusY = imageView.getHeight() / 2f;
        if (!animate) {
            onScale(target / getScale(), focusX, focusY);
            return;
        }
        final float start = getScale();
        final long startTime = SystemClock.uptimeMillis();
        SDK16.postOnAnimation(imageView, new Runnable() {
            @Override
            public void run() {
                // Progress is linear over ZOOM_DURATION, and each frame turns the wanted absolute
                // scale into a factor relative to the current one; going from 1 to 3, at 100 ms a
                // scale of 2 is applied as 2 divided by the current scale.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) ZOOM_DURATION);
                float scaleNow = start + (target - start) * t;
                onScale(scaleNow / getScale(), focusX, focusY);
                if (t < 1f) {
                    SDK16.postOnAnimation(imageView, this);
                }
            }
        });
    }

    private float getScale() {
        // suppMatrix only ever receives uniform scales and translations, so its x scale entry is
        // the zoom level.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Limits the factor so the result stays within 1..MAX_SCALE; at 2.5, a factor of 1.5 is
        // cut to 1.2, giving 3.
        float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, scaleFactor));
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // 松手即停，不做惯性滑动
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the event is not consumed, so parents handle it normally.
        if (imageView.getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(ev);
        int count = ev.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += ev.getX(i);
            y += ev.getY(i);
        }
        x /= count;
        y /= count;
        int action = ev.getActionMasked();
        // Drags only when the pointer count matches the previous event, because adding or lifting
        // a finger shifts the averaged point and would cause a jump.
        if (action == MotionEvent.ACTION_MOVE && count == lastPointerCount && !scaleDetector.isInProgress()
                && getScale() > 1f) {
            onDrag(x - lastX, y - lastY);
        }
        lastX = x;
        lastY = y;
        // On ACTION_POINTER_UP the lifting pointer is still counted, so the next event will have
        // one fewer.
        lastPointerCount = action == MotionEvent.ACTION_POINTER_UP ? count - 1 : count;
        // 放大或双指缩放时不让外层 ViewPager 拦截
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(scaleDetector.isInProgress() || count > 1 || getScale() > 1.01f);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        // Before the first layout the view width is 0, so baseMatrix stays identity until
        // onLayoutChange reruns this with a real size.
        if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 限制平移：图片比视图大时不露出空白，比视图小时居中；然后交给 ImageView 绘制。
     */
    private void applyMatrix() {
        Drawable d = imageView.getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Maps the drawable's bounds to view space to find where the image edges currently
            // lie.
            drawMatrix.mapRect(rect);
            suppMatrix.postTranslate(correction(rect.left, rect.right, imageView.getWidth()),
                    correction(rect.top, rect.bottom, imageView.getHeight()));
        }
        // Recomputed because the correction above changed suppMatrix.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            // Content no larger than the view is centred; with view 1000 and image 100..700, it
            // moves by 100 to 200..800.
            return (viewSize - (end - start)) / 2 - start;
        }
        // Larger content is pulled back so that neither edge leaves a gap; with view 1000 and
        // image 200..1700, it moves by -200.
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
