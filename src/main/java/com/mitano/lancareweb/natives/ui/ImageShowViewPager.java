package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图翻页：当前页的图片放大且未拖到边缘时，横向滑动交给图片拖动而不翻页
 */
public class ImageShowViewPager extends ViewPager {
    /** 当前页的图片，由适配器的 setPrimaryItem 设置 */
    public TouchImageView mCurrentView;

    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCurrentView != null && mCurrentView.getAttacher().getScale() > 1f) {
            RectF bounds = mCurrentView.getAttacher().getDisplayRect();
            if (bounds != null && bounds.left < -1 && bounds.right > mCurrentView.getWidth() + 1) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
