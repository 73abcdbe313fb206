/*
 * Draws adapter-supplied item views as a vertical wheel of five visible rows and turns touch input
 * into pixel scrolling. Drags feed doScroll directly, while flings and the snap-back animation
 * feed it through a Scroller polled by the scrollStep runnable. doScroll keeps scrollingOffset
 * within about half an item height by moving currentItem, and justify animates the leftover offset
 * back to zero before reporting the end of scrolling. currentItem and scrollingOffset together
 * decide what onDraw paints, so every change to them is followed by invalidate().
 */
package com.mitano.lancareweb.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import com.mitano.lancareweb.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直拖动或快速滑动切换当前项，停止时对齐到最近的一项。
 * 当前项改变时通知 OnWheelChangedListener，滚动开始/结束时通知 OnWheelScrollListener。
 */
public class WheelView extends View {
    /**
     * Sets the measured height (five item heights) and, in onDraw, how far rows fade.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    /**
     * Cache of item views keyed by adapter index, passed back to the adapter as convertView so
     * each index keeps reusing its own view.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    private int currentItem;
    private boolean cyclic;
    /**
     * 0 means not yet measured; getItemHeight fills it lazily and setViewAdapter resets it.
     */
    private int itemHeight;
    /** 内容相对当前项的竖直偏移（像素），向下为正 */
    private int scrollingOffset;
    /**
     * True between the first startScrolling and the final justify, so each scroll session reports
     * started and finished exactly once.
     */
    private boolean scrollingPerformed;
    /**
     * Last Scroller position already applied; the runnable turns absolute Scroller positions into
     * deltas for doScroll, so it must be reset to 0 before each new fling or snap.
     */
    private int lastScrollY;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Advances one animation frame: it applies the distance moved since the last frame and reposts
     * itself until the Scroller is done, then calls justify. If the offset is still not zero,
     * justify starts a snap and reposts this runnable, so it runs again until the offset reaches
     * zero.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (running && !scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The gesture detector does the touch interpretation; onTouchEvent feeds it every event.
     */
    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report the scroll and fling of
                // the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // The detector reports distance as the old position minus the new one, so it is
                // negated: dragging the finger down gives a positive delta and moves the content
                // down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // Only the Y axis is used; the wide bounds let a fling run freely, and doScroll
                // rather than the Scroller stops it at the ends of a non-cyclic wheel.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postOnAnimation(scrollStep);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        itemViews.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        // 新数据较少时当前项停在最后一项
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项；循环滚轮的越界下标回绕，非循环的越界下标被忽略
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo wraps negative values too: index -1 with 10 items gives (-1 + 10)
            // % 10 = 9, and 12 gives 2.
            index = ((index % count) + count) % count;
        }
        // Jumps straight to the item, dropping any partial scroll; a fling in progress is not
        // stopped here.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Callers treat 0 as no data, which also covers an adapter that was never set.
     */
    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        ViewParent parent = getParent();
        // The adapter receives the cached view for this index for reuse; it may return null for an
        // out-of-range index.
        View item = viewAdapter.getItem(index, view, parent instanceof ViewGroup ? (ViewGroup) parent : null);
        // Caches only a newly created view, so a view the adapter reused is not stored again.
        if (item != null && item != view) {
            itemViews.put(index, item);
        }
        return item;
    }

    private int getItemHeight() {
        // All rows share the height of item 0 measured unconstrained; if there are no items or it
        // measures 0, a 40dp default is used so layout and scroll math never divide by zero.
        if (itemHeight == 0) {
            if (getItemsCount() > 0) {
                View item = getItemView(0);
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = item.getMeasuredHeight();
            }
            if (itemHeight <= 0) {
                itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        DEFAULT_ITEM_HEIGHT_DP, getResources().getDisplayMetrics());
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For an unfixed width the widest item sets the width; under AT_MOST that width is capped
        // at the given size.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int max = 0;
            for (int i = 0; i < getItemsCount(); i++) {
                View item = getItemView(i);
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                max = Math.max(max, item.getMeasuredWidth());
            }
            max += getPaddingLeft() + getPaddingRight();
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(max, width) : max;
        }
        // With a 40dp item height and no padding the wanted height is 200dp; resolveSize then
        // applies the parent's constraint.
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the centre row, which shows currentItem when scrollingOffset is 0.
        int centerTop = (getHeight() - h) / 2;
        // half is 3, so seven rows, -3 to +3, are drawn; the two rows past the five visible ones
        // fill the edges while content is partly scrolled.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View item = getItemView(index);
            if (item == null) {
                continue;
            }
            // Each row is measured and laid out to the wheel's inner width and the shared item
            // height, whatever size the item view asks for.
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, h);
            int top = centerTop + i * h + scrollingOffset;
            // 离中心越远越淡
            float distance = Math.abs(top - centerTop) / (float) (h * half);
            item.setAlpha(Math.max(0.2f, 1f - distance));
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            item.draw(canvas);
            canvas.restore();
        }
        // The two lines bracket the centre row as the selection band.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is consumed even when disabled or empty, so touches on the wheel never pass
        // through to views behind it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling or snap so the finger takes over from the
            // current position.
            scroller.forceFinished(true);
            removeCallbacks(scrollStep);
            if (getParent() != null) {
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // After a plain drag the Scroller is idle, so the snap starts here; after a fling the
        // Scroller is still running and scrollStep calls justify when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 按像素移动内容；每越过半项高度当前项改变一次，非循环滚轮停在两端
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int h = getItemHeight();
        scrollingOffset += delta;
        // Example with h = 100: an offset of 60 rounds to 1 step, so the target is currentItem - 1
        // and the offset becomes 60 - 100 = -40. Content moved down therefore selects an earlier
        // item.
        int steps = Math.round((float) scrollingOffset / h);
        if (steps != 0) {
            int target = currentItem - steps;
            if (cyclic) {
                target = ((target % count) + count) % count;
            } else {
                // At an end the target is clamped and steps is recomputed from it, so only the
                // items actually moved are taken off the offset; at item 0 with offset 60, steps
                // becomes 0 and the offset stays 60.
                target = Math.max(0, Math.min(count - 1, target));
                steps = currentItem - target;
            }
            scrollingOffset -= steps * h;
            if (target != currentItem) {
                int old = currentItem;
                currentItem = target;
                for (OnWheelChangedListener listener : changingListeners) {
                    listener.onChanged(this, old, currentItem);
                }
            }
        }
        if (!cyclic) {
            // 两端最多拉出半项
            if (currentItem == 0 && scrollingOffset > h / 2) {
                scrollingOffset = h / 2;
                scroller.forceFinished(true);
            } else if (currentItem == count - 1 && scrollingOffset < -h / 2) {
                scrollingOffset = -h / 2;
                scroller.forceFinished(true);
            }
        }
        invalidate();
    }

    /**
     * 滚回到当前项的位置，结束后通知滚动结束
     */
    private void justify() {
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            // Animates by -scrollingOffset over 300 ms; scrollStep's deltas add up to exactly
            // that, bringing the offset back to 0.
            scroller.startScroll(0, 0, 0, -scrollingOffset, 300);
            // Drops any step already posted, so only one animation loop drives the Scroller.
            removeCallbacks(scrollStep);
            postOnAnimation(scrollStep);
            return;
        }
        // Reached only once the offset is already 0, so scrolling is reported as finished after
        // the snap completes.
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
