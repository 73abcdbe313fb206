/*
 * Page transformer that scales only the view with id member_level_icon inside each page, leaving
 * the page itself unchanged; pages without that view are skipped. The scale is 1 at position 0,
 * falls linearly to 0.7 at -1 or 1, and stays at 0.7 farther out. The pivot sits at the icon's
 * bottom centre, so icons shrink toward their bottom edge.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mitano.lancareweb.R;

/**
 * 类说明：会员中心首页viewpager层叠翻页效果
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.7f;
    /**
     * Every branch of zoom uses this as the lowest scale.
     */
    private float mMinScale = DEFAULT_MIN_SCALE;

    /**
     * Overwritten on each call with the icon's current measured width.
     */
    private int defaultWidth=0;

    @Override
    public void transformPage(View page, float position) {
        View imageView = page.findViewById(R.id.member_level_icon);
        if(imageView == null){
            return;
        }
        // 动画
        zoom(page, imageView, position);
    }

    private void zoom(View page ,View imageView, float position){
        int width = imageView.getMeasuredWidth();
        int height = imageView.getMeasuredHeight();
        this.defaultWidth = width;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Writes the measured width into the icon's layout params in place; before the first
        // measure it is 0.
        params.width= defaultWidth ;
        // A pivot at the bottom centre keeps the icon's bottom edge fixed while it scales.
        imageView.setPivotY(height);
        imageView.setPivotX(width/ 2);
        if (position < -1) { // [-Infinity,-1)                       => 当前页面居右一个屏幕距离
            // 小于向左的移动范围, 就固定个最小的缩放值
            imageView.setScaleX(mMinScale);
            imageView.setScaleY(mMinScale);

        } else if (position <= 1) { // [-1,1]                            => 当前页面居右一个屏幕内都是这大小

            if (position < 0) {
                // scaleFactor从0.7 平滑变到 1
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;

                imageView.setScaleX(scaleFactor);
                imageView.setScaleY(scaleFactor);

            } else { // [0,1]
                // 缩小, scaleFactor 从1 平滑的变到 0.7
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                imageView.setScaleX(scaleFactor);
                imageView.setScaleY(scaleFactor);
            }
        } else { // (1,+Infinity]
            // 大于向右的移动范围, 就固定个最小的缩放值
            imageView.setScaleX(mMinScale);
            imageView.setScaleY(mMinScale);
        }
    }

}
