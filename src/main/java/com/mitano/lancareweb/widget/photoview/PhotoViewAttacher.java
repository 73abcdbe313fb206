/*
 * Drives an ImageView in MATRIX scale type through three matrices. baseMatrix fits the drawable to
 * the view by the chosen scale type, suppMatrix holds the user's zoom and pan, and drawMatrix is
 * their product sent to the view. Pinch and double tap scale suppMatrix and drags translate it,
 * each change going through applyMatrix, which first nudges suppMatrix so the image stays centred
 * or edge to edge. update rebuilds baseMatrix and resets suppMatrix when the drawable, scale type
 * or view bounds change.
 */
package com.mitano.lancareweb.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放与拖动：双指缩放（1-3 倍）、双击在 1 倍与 2 倍间切换、放大后拖动，
 * 图片边缘不离开控件；未放大或拖到边缘时把横向滑动交还父视图（如 ViewPager）。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Shared by getDisplayRect, so a returned rectangle is overwritten by the next call; copy it
     * to keep it.
     */
    private final RectF rect = new RectF();
    /**
     * Scratch array for reading suppMatrix in getScale.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoViewAttacher(ImageView view) {
        this.imageView = view;
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Scaling is skipped when already at a limit and the pinch pushes further.
                // Otherwise the factor is clamped so the result lands in 1-3: at scale 2.8 a
                // factor of 1.2 becomes 3/2.8 ≈ 1.07.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch, so two-finger moves only zoom.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // Scroll distances are old minus new position, hence the negation to move with the
                // finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                RectF bounds = getDisplayRect();
                ViewParent parent = imageView.getParent();
                if (parent != null && bounds != null) {
                    // At an edge means dragging toward a side already flush with or inside the
                    // view; the parent may then intercept, for example to change pages.
                    boolean atEdge = (distanceX < 0 && bounds.left >= 0)
                            || (distanceX > 0 && bounds.right <= imageView.getWidth());
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 zooms to 2 and otherwise returns to 1, as a factor on the current scale:
                // from 1.5 the factor is 2/1.5 ≈ 1.33.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF bounds = getDisplayRect();
                // Taps outside the drawn image give no callback. The position is a fraction of the
                // image: a tap 50px into a 200px-wide image gives x 0.25.
                if (onPhotoTapListener != null && bounds != null && bounds.contains(e.getX(), e.getY())) {
                    onPhotoTapListener.onPhotoTap(imageView, (e.getX() - bounds.left) / bounds.width(),
                            (e.getY() - bounds.top) / bounds.height());
                }
                return true;
            }
        });
        // setImageMatrix takes effect only in MATRIX mode; the requested fit lives in the
        // scaleType field instead.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is ignored here because the view already runs in that mode.
        if (scaleType != ImageView.ScaleType.MATRIX) {
            this.scaleType = scaleType;
            update();
        }
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    /**
     * 恢复到未缩放、未拖动的状态
     */
    public void resetMatrix() {
        suppMatrix.reset();
        applyMatrix();
    }

    /**
     * 图片或控件尺寸变化后重新计算基础显示位置并复位
     */
    void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Without a drawable, a laid-out view or a positive intrinsic size, baseMatrix stays
        // identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // CENTER_CROP takes the larger ratio so the image covers the view, then centres
                // the overflow: a 100x50 image in 200x200 scales by 4 to 400x200 and shifts left
                // by 100.
                float scale = Math.max(vw / src.width(), vh / src.height());
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((vw - src.width() * scale) / 2, (vh - src.height() * scale) / 2);
            } else {
                // Other scale types map to the matching ScaleToFit; any type not listed, including
                // CENTER and CENTER_INSIDE, falls back to a centred fit.
                Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                        : scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
                baseMatrix.setRectToRect(src, dst, fit);
            }
        }
        // Any zoom or pan is dropped whenever the base is rebuilt.
        resetMatrix();
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Reads only the x scale; suppMatrix is only ever scaled uniformly and translated, so x
        // and y scale agree.
        return values[Matrix.MSCALE_X];
    }

    /**
     * @return 图片当前在控件中的位置，无图片时为 null
     */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        // The base fit applies first and the user's zoom and pan after it, in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void applyMatrix() {
        // Bounds are corrected before composing, so the view is never handed an out-of-range
        // matrix.
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * 比控件小的方向居中，比控件大的方向不留空边
     */
    private void checkBounds() {
        RectF bounds = getDisplayRect();
        if (bounds == null) {
            return;
        }
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        // A view width of 300 and an image width of 200 at left 20 give dx = 50 - 20 = 30,
        // recentring it. A wider image moves only when an edge leaves a gap.
        if (bounds.width() <= vw) {
            dx = (vw - bounds.width()) / 2 - bounds.left;
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < vw) {
            dx = vw - bounds.right;
        }
        if (bounds.height() <= vh) {
            dy = (vh - bounds.height()) / 2 - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < vh) {
            dy = vh - bounds.bottom;
        }
        // The correction is stored in suppMatrix, so the next gesture starts from the corrected
        // position.
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // On touch down a zoomed image stops the parent from intercepting; at scale 1 the
            // parent may take the gesture. onScroll revises this as the drag goes on.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Both detectors get every event; the gesture detector runs even when the scale detector
        // handled it.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        // Consuming events whenever a drawable is shown keeps the rest of the gesture coming to
        // this listener.
        return handled || imageView.getDrawable() != null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds rebuilds, since update also discards the user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
