package com.mitano.lancareweb.widget.photoview;

import android.widget.ImageView;

/**
 * 点击图片的回调
 */
public interface OnPhotoTapListener {
    /**
     * @param x 点击处在图片宽度上的比例（0-1）
     * @param y 点击处在图片高度上的比例（0-1）
     */
    void onPhotoTap(ImageView view, float x, float y);
}
