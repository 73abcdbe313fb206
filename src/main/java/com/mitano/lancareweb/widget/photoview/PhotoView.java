/*
 * ImageView subclass that creates a PhotoViewAttacher for itself and routes scale type changes and
 * new drawables to it, so the attacher keeps control of the image matrix.
 */
package com.mitano.lancareweb.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 可双指缩放、双击放大、放大后拖动的图片控件，手势由 {@link PhotoViewAttacher} 处理
 */
public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    /**
     * 设置图片未缩放时的显示方式，如 FIT_CENTER、CENTER_CROP
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // The attacher's own constructor calls setScaleType(MATRIX) before the field is assigned.
        // A null attacher therefore takes the plain ImageView path, and MATRIX always does, since
        // the attacher relies on that mode.
        if (attacher == null || scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else {
            attacher.setScaleType(scaleType);
        }
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Same null guard: a drawable set during the superclass constructor arrives before the
        // attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }
}
