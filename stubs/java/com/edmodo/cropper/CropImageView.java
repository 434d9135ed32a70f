// Stand-in for CropImageView (com.edmodo.cropper, in the form the app calls it): shows a bitmap under a crop frame that
// the finger moves, or resizes by a corner, and cuts the framed part out of the bitmap, at cropWidth x cropHeight if set.
package com.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {
    private Bitmap bitmap;
    // 图片在视图里的位置（居中适配），裁剪框也在视图坐标里
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private boolean fixedAspectRatio;
    private int cropWidth;
    private int cropHeight;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final float handle;
    // 拖动时：0 不动，1 移动裁剪框，2 拖一个角（对角不动）
    private int mode;
    private float anchorX;
    private float anchorY;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        handle = 24 * getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        resetFrame();
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        resetFrame();
    }

    // 裁剪框按 cropWidth:cropHeight 的比例（没给时 1:1）
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetFrame();
    }

    // 裁剪不需要宿主页面的任何东西
    public void setBaseActivity(Activity activity) {
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetFrame();
    }

    public void rotateImage(int degrees) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            resetFrame();
        }
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width() * scale)));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height() * scale)));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (cropWidth > 0 && cropHeight > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, cropWidth, cropHeight, true);
        }
        return cropped;
    }

    private float aspect() {
        return cropWidth > 0 && cropHeight > 0 ? cropWidth / (float) cropHeight : 1f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    // 图片居中放进视图，裁剪框取图片中间 80%
    private void resetFrame() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            frame.setEmpty();
        } else {
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            float fw = w * 0.8f;
            float fh = h * 0.8f;
            if (fixedAspectRatio) {
                if (fw / fh > aspect()) {
                    fw = fh * aspect();
                } else {
                    fh = fw / aspect();
                }
            }
            frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = 0;
                if (frame.isEmpty()) {
                    return false;
                }
                boolean nearLeft = Math.abs(x - frame.left) < handle;
                boolean nearRight = Math.abs(x - frame.right) < handle;
                boolean nearTop = Math.abs(y - frame.top) < handle;
                boolean nearBottom = Math.abs(y - frame.bottom) < handle;
                if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                    mode = 2;
                    anchorX = nearLeft ? frame.right : frame.left;
                    anchorY = nearTop ? frame.bottom : frame.top;
                } else if (frame.contains(x, y)) {
                    mode = 1;
                } else {
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (mode == 2) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                mode = 0;
                return true;
        }
    }

    // 对角 (anchorX, anchorY) 不动，另一角跟着手指，不出图片
    private void resize(float x, float y) {
        float maxW = x < anchorX ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxH = y < anchorY ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        float w = Math.min(maxW, Math.max(handle * 2, Math.abs(x - anchorX)));
        float h = Math.min(maxH, Math.max(handle * 2, Math.abs(y - anchorY)));
        if (fixedAspectRatio) {
            if (w / h > aspect()) {
                w = h * aspect();
            } else {
                h = w / aspect();
            }
        }
        float left = x < anchorX ? anchorX - w : anchorX;
        float top = y < anchorY ? anchorY - h : anchorY;
        frame.set(left, top, left + w, top + h);
    }
}
