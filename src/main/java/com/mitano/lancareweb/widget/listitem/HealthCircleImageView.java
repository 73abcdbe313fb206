/*
 * ViewGroup that shows up to four image URLs in a square, one ImageView child per URL, loaded
 * through Glide. setImageList trims or adds children to match the URL count and requests a new
 * layout. onMeasure and onLayout both ask cell for each child's rectangle from its index, the
 * child count, the square's side and a gap of two density-independent pixels, so the measured and
 * laid-out sizes agree.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 健康圈动态的图片块：正方形区域内最多显示 4 张图，
 * 1 张占满，2 张左右平分，3 张左一右二，4 张两行两列
 */
public class HealthCircleImageView extends ViewGroup {
    private static final int MAX = 4;

    public HealthCircleImageView(Context context) {
        super(context);
    }

    public HealthCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageList(List<String> urls) {
        // A null list counts as empty and removes every child; URLs past the fourth are ignored.
        int count = urls == null ? 0 : Math.min(MAX, urls.size());
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        // Existing children are reused, so new ImageViews are made only when the count grows.
        while (getChildCount() < count) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image);
        }
        for (int i = 0; i < count; i++) {
            Glide.with(getContext()).load(urls.get(i)).centerCrop().into((ImageView) getChildAt(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The side is the width, or the smaller of width and height when the height is bounded.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        int gap = getGap();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int[] cell = cell(i, count, size, gap);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell[2] - cell[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell[3] - cell[1], MeasureSpec.EXACTLY));
        }
        // With no children the view keeps its width but takes no height.
        setMeasuredDimension(size, count == 0 ? 0 : size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The side used here is the width actually assigned by the parent.
            int[] cell = cell(i, count, r - l, getGap());
            View child = getChildAt(i);
            child.layout(cell[0], cell[1], cell[2], cell[3]);
        }
    }

    private int getGap() {
        return (int) (2 * getResources().getDisplayMetrics().density);
    }

    /**
     * @return 第 index 张图的 left, top, right, bottom
     */
    private static int[] cell(int index, int count, int size, int gap) {
        // Worked case: size 200 and gap 2 give half 99 and second 101, so two images sit at 0-99
        // and 101-200.
        int half = (size - gap) / 2;
        int second = half + gap;
        switch (count) {
            case 1:
                return new int[]{0, 0, size, size};
            case 2:
                return index == 0 ? new int[]{0, 0, half, size} : new int[]{second, 0, size, size};
            case 3:
                if (index == 0) {
                    return new int[]{0, 0, half, size};
                }
                // With three images the first fills the left column, the second the top right and
                // the third the bottom right.
                return index == 1 ? new int[]{second, 0, size, half} : new int[]{second, second, size, size};
            // Four images: index parity picks the column and index below two picks the row. The
            // right and bottom cells take size - second, so odd rounding goes to them: size 201
            // gives left cells 99 wide and right cells 100.
            default:
                int left = index % 2 == 0 ? 0 : second;
                int top = index < 2 ? 0 : second;
                return new int[]{left, top, left + (index % 2 == 0 ? half : size - second), top + (index < 2 ? half : size - second)};
        }
    }
}
