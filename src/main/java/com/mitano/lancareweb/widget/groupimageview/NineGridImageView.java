/*
 * Arranges up to nine avatar images, loaded by Glide, in a centred grid inside a square.
 * setImagesData adjusts the number of children to the number of URLs and starts a load into each
 * one. onMeasure picks the side of the square and gives every child the same cell size, and
 * onLayout places the children row by row, centring each row and the block as a whole. Measuring
 * and layout share the column, gap and cell-size helpers, so they agree.
 */
package com.mitano.lancareweb.widget.groupimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 群头像：把最多 9 张成员头像排成方格拼在一个正方形里。
 * 1 张占满，2-4 张两列，5-9 张三列，各行在正方形内竖直居中。
 */
public class NineGridImageView extends ViewGroup {
    private static final int MAX = 9;
    private int placeholderRes;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFDDDDDD);
    }

    /**
     * 加载中和加载失败时显示的图片
     */
    protected void setPlaceholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    /**
     * @param urls 成员头像地址，null 时清空
     */
    public void setImagesData(List<String> urls) {
        // URLs past the ninth are ignored, and a null or empty list removes all children.
        int count = urls == null ? 0 : Math.min(MAX, urls.size());
        ensureChildren(count);
        for (int i = 0; i < count; i++) {
            ImageView image = (ImageView) getChildAt(i);
            // A value of 0 means no placeholder was set, so images load without a placeholder or
            // error image.
            if (placeholderRes != 0) {
                Glide.with(getContext()).load(urls.get(i)).placeholder(placeholderRes).error(placeholderRes)
                        .centerCrop().into(image);
            } else {
                Glide.with(getContext()).load(urls.get(i)).centerCrop().into(image);
            }
        }
    }

    /**
     * 保证有 count 个头像子视图
     */
    protected void ensureChildren(int count) {
        // Surplus children are removed from the end and missing ones are appended, so existing
        // image views are reused.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image);
        }
        requestLayout();
    }

    private static int columns(int count) {
        return count <= 1 ? 1 : count <= 4 ? 2 : 3;
    }

    private int gap() {
        // The gap is one dp, but never less than one pixel.
        return (int) Math.max(1, getResources().getDisplayMetrics().density);
    }

    private int cellSize(int size, int count) {
        int cols = columns(count);
        // The side minus a gap at both outer edges and between columns, divided evenly. A side of
        // 300 with gap 3 and three columns gives (300 − 12) / 3 = 96.
        return (size - gap() * (cols + 1)) / cols;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The side follows the constrained dimension: the width when the height is unspecified,
        // the height when the width is unspecified, and otherwise the smaller of the two.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width
                : MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? height : Math.min(width, height);
        int cell = cellSize(size, getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int size = Math.min(r - l, b - t);
        int cols = columns(count);
        int rows = (count + cols - 1) / cols;
        int gap = gap();
        int cell = cellSize(size, count);
        // This vertical offset centres the rows. With 5 images, side 300, gap 3 and cell 96, it is
        // (300 − 192 − 3) / 2 = 52.
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        // The children that do not fill a whole row go into the first row. With 5 images and 3
        // columns, first = 2, so the top row holds two and the second row three.
        int first = count % cols == 0 ? cols : count % cols;
        for (int i = 0; i < count; i++) {
            // 不满一行的余数放在首行并居中
            int row = i < first ? 0 : 1 + (i - first) / cols;
            int col = i < first ? i : (i - first) % cols;
            int inRow = i < first ? first : cols;
            int rowWidth = inRow * cell + (inRow - 1) * gap;
            // Each row is centred by its own width. A two-image row is 2×96 + 3 = 195 wide, so it
            // starts at (300 − 195) / 2 = 52.
            int left = (size - rowWidth) / 2 + col * (cell + gap);
            int y = top + row * (cell + gap);
            View child = getChildAt(i);
            child.layout(left, y, left + cell, y + cell);
        }
    }
}
