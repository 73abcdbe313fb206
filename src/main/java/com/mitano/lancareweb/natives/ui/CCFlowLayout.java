/*
 * Arranges children left to right in rows, starting a new row when the next child would pass the
 * content width. onMeasure measures every child, groups them into LayoutLine records kept in
 * mLineViews and sums the row heights. onLayout then reads that list to place each child, so it
 * relies on the preceding measure pass. Once the row count reaches mMaxLines, the remaining
 * children are set GONE and left out of the list.
 */
package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mitano.lancareweb.R;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 循环排列的FlowViewGroup， 排布逻辑从左到右，满行换行。
 */
public class CCFlowLayout extends ViewGroup {

    /**
     * Gaps in pixels between neighbouring children in a row (horizontal) and between rows
     * (vertical).
     */
    private float mHorizontalSpace;
    private float mVerticalSpace;

    /**
     * The default of -1 never equals a row count, so rows are unlimited unless the attribute is
     * set.
     */
    private int mMaxLines;

    /**
     * Rows built by onMeasure and consumed by onLayout.
     */
    private LinkedList<LayoutLine> mLineViews = new LinkedList<>();

    public CCFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CCFlowLayout);
        try {
            // styleable indices: 0 = horizontal space, 1 = max lines, 2 = vertical space
            mMaxLines = a.getInt(1, -1);
            mHorizontalSpace = a.getDimension(0, 0);
            mVerticalSpace = a.getDimension(2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cleared so that repeated measure passes do not append duplicate rows.
        mLineViews.clear();
        int childLeft = getPaddingLeft();
        int childRight = getPaddingRight();
        int childTop = getPaddingTop();
        int childBottom = getPaddingBottom();

        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int viewWidth = width - childLeft - childRight;
        final int count = getChildCount();
        int currentLineWidth = 0;
        int currentLineHeight = 0;
        int height = childTop + childBottom;
        if (count > 0) {
            LayoutLine line = new LayoutLine();
            int i = 0;
            for (; i < count; i++) {
                final View child = getChildAt(i);
                // Resets visibility so that children hidden by an earlier capped pass are measured
                // again.
                child.setVisibility(View.VISIBLE);
                // Each child may be at most the content width and the parent's height.
                child.measure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                // currentLineWidth already holds a gap after each earlier child, so the test
                // counts those gaps but none after the candidate. Example: width 100, gap 10,
                // children 40, 40, 40: the line width goes 50, then 100, and the third child gives
                // 140 > 100, so it wraps.
                if (currentLineWidth + childWidth <= viewWidth) {
                    currentLineWidth += (childWidth + mHorizontalSpace);
                    currentLineHeight = Math.max(currentLineHeight, childHeight);
                    line.mViews.add(child);

                } else {
                    // Closes the full row with its tallest height before the overflowing child
                    // starts a new one.
                    line.mLineHeight = currentLineHeight;
                    height += currentLineHeight;
                    mLineViews.add(line);
                    // Breaks before child i is added to any row, so i marks the first child left
                    // unplaced.
                    if (mLineViews.size() == mMaxLines) {
                        break;
                    }
                    height += mVerticalSpace;
                    line = new LayoutLine();
                    currentLineWidth = (int) (childWidth + mHorizontalSpace);
                    currentLineHeight = childHeight;
                    line.mViews.add(child);
                }
            }

            if (i < count) {
                // maximum line count reached: hide the children that did not fit
                for (int j = i; j < count; j++) {
                    getChildAt(j).setVisibility(View.GONE);
                }
            } else {
                // The last row is never closed inside the loop, so it is closed here.
                line.mLineHeight = (int) (currentLineHeight + mVerticalSpace);
                height += currentLineHeight;
                mLineViews.add(line);
            }
        }

        //resolve the result width and height
        int wSpec = getPaddingLeft() + getPaddingRight() + viewWidth;
        // Height is the padding plus the row heights plus the gaps between rows, whatever the
        // height spec's mode.
        int hSpec = height;
        setMeasuredDimension(wSpec, hSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are placed top to bottom, each starting at the left padding, with children
        // top-aligned in their row.
        int y = getPaddingTop();
        Iterator<LayoutLine> lineIter = mLineViews.iterator();
        for (; lineIter.hasNext(); ) {
            LayoutLine line = lineIter.next();
            int x = getPaddingLeft();
            Iterator<View> viewIter = line.mViews.iterator();
            for (; viewIter.hasNext(); ) {
                View view = viewIter.next();
                view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
                x += (view.getMeasuredWidth() + mHorizontalSpace);
            }
            y += (line.mLineHeight + mVerticalSpace);
        }
    }

    /**
     * One row: its children in order and the height of its tallest child.
     */
    private static class LayoutLine {

        private LinkedList<View> mViews = new LinkedList<>();

        private int mLineHeight;
    }
}
