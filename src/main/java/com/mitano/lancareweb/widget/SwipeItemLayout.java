/*
 * Lays out a list row whose first child is the content and whose later children are menu buttons
 * placed in a strip to its right. It slides content and menus left together by offset to reveal
 * the menus. onMeasure sizes the row from the content and sums the menu widths into menuWidth, and
 * onLayout applies the shift. open, close and setOffset keep offset between 0 and menuWidth.
 * OnSwipeItemTouchListener drives this from RecyclerView touches and tracks the one open row.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 可左滑的列表行：第一个子视图为内容，其余子视图为排在内容右侧的菜单（如删除、标记）。
 * 左滑超过菜单一半宽度松手后展开菜单，否则收起。配合 {@link OnSwipeItemTouchListener} 用在 RecyclerView 中。
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * Sum of the menu widths from the last measure; the upper bound for offset.
     */
    private int menuWidth;
    /**
     * Pixels the row is slid left: 0 when closed, menuWidth when fully open.
     */
    private int offset;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        View main = getChildAt(0);
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(main.getMeasuredWidth(), widthMeasureSpec);
        int height = main.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // A fixed layout width is kept as is; otherwise each menu takes its own width. Every
            // menu is as tall as the content.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        // Remeasured at the row's final width so the content fills the row.
        main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
        // Keeps offset in range if the menus got narrower since the last drag.
        offset = Math.min(offset, menuWidth);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() == 0) {
            return;
        }
        // Example: width 1000, two menus of 150 and offset 300 put the content at -300..700 and
        // the menus at 700..850 and 850..1000.
        getChildAt(0).layout(-offset, 0, width - offset, height);
        int left = width - offset;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(left, 0, left + menu.getMeasuredWidth(), height);
            left += menu.getMeasuredWidth();
        }
    }

    private void setOffset(int value) {
        offset = Math.max(0, Math.min(menuWidth, value));
        // No animation: the row jumps to its new position on the next layout.
        requestLayout();
    }


    public void open() {
        setOffset(menuWidth);
    }

    public void close() {
        setOffset(0);
    }

    /**
     * RecyclerView 触摸监听：横向拖动行展开/收起菜单，按下其它行时收起已展开的行
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout touching;
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        private int startOffset;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touching = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // When the open row itself is pressed, touching equals opened, so the drag
                    // starts from its current offset.
                    if (opened != null && opened != touching) {
                        // 按下其它位置先收起已展开的行，本次触摸不再传给行
                        opened.close();
                        opened = null;
                        touching = null;
                        // Returning true on down takes the whole gesture. touching is null, so
                        // onTouchEvent ignores the rest and the press only closes the open row.
                        return true;
                    }
                    startOffset = touching != null ? touching.offset : 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touching != null && !dragging) {
                        float dx = e.getX() - downX;
                        float dy = e.getY() - downY;
                        // The horizontal move must exceed both the slop and the vertical move, so
                        // vertical scrolls still reach the list.
                        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                            dragging = true;
                            // Keeps outer parents from taking over the gesture once a row drag
                            // starts.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
            }
            // Once this returns true, RecyclerView cancels the child's events and sends the rest
            // to onTouchEvent.
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (touching == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving left makes dx negative and grows the offset: from a start of 0,
                    // moving 200 pixels left gives 200, which setOffset then clamps.
                    touching.setOffset(startOffset - (int) (e.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Past half the menu width the row opens: with menuWidth 300, an offset of 200
                    // opens and 150 closes.
                    if (touching.offset > touching.menuWidth / 2) {
                        touching.open();
                        opened = touching;
                    } else {
                        touching.close();
                        opened = null;
                    }
                    dragging = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
