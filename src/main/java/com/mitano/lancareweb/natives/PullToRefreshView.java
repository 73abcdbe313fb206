/*
 * Vertical container that turns an overscroll of its content into refresh callbacks.
 * onInterceptTouchEvent watches moves and takes over the gesture once it passes the touch slop.
 * That happens downward with the content at its top, or upward with the footer enabled and the
 * content at its bottom. onTouchEvent then shifts the view by half the finger distance and, on
 * release, calls the matching listener if the pull still exceeds the slop. While a refresh runs,
 * new pulls are ignored until the caller invokes the matching complete method, which also snaps
 * the scroll back.
 */
package com.mitano.lancareweb.natives;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 下拉刷新 / 上拉加载更多的容器:内容(列表)放在其中,拉到顶部继续下拉松手时回调
 * OnHeaderRefreshListener,拉到底部继续上拉松手时(setFooter(true) 后)回调 OnFooterRefreshListener,
 * 加载结束后调用 onHeaderRefreshComplete / onFooterRefreshComplete 复位
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * Direction of the pull captured when the gesture is taken over; 0 means none.
     */
    private static final int PULL_UP = 1, PULL_DOWN = 2;

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean footerEnabled;
    /**
     * Set when a listener fires and cleared by the complete methods; while either is set, no new
     * pull starts.
     */
    private boolean headerRefreshing, footerRefreshing;
    private final int touchSlop;
    /**
     * Raw screen Y of the last ACTION_DOWN; every distance is measured from it, not from the
     * previous move.
     */
    private float lastY;
    private int pullState;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** 是否启用上拉加载更多 */
    public void setFooter(boolean enabled) {
        footerEnabled = enabled;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        scrollTo(0, 0);
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates keep the distance right while this view itself is scrolled.
            lastY = e.getRawY();
            return false;
        }
        // Only a move can start a pull, and none starts while a refresh is pending.
        if (e.getAction() != MotionEvent.ACTION_MOVE || headerRefreshing || footerRefreshing) {
            return false;
        }
        float dy = e.getRawY() - lastY;
        // A positive dy is a downward drag.
        if (dy > touchSlop && isContentAtTop() && headerListener != null) {
            pullState = PULL_DOWN;
            return true;
        }
        if (dy < -touchSlop && footerEnabled && isContentAtBottom() && footerListener != null) {
            pullState = PULL_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getRawY() - lastY;
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Content follows at half the finger distance, and a negative scroll moves it
                // down; a 100px downward drag gives scrollTo(0, -50).
                scrollTo(0, (int) (-dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both snap back, and a cancel still fires the listener if its
                // position is beyond the slop.
                scrollTo(0, 0);
                // The distance is checked again, so dragging back within the slop before release
                // drops the refresh.
                if (pullState == PULL_DOWN && dy > touchSlop) {
                    headerRefreshing = true;
                    headerListener.onHeaderRefresh(this);
                } else if (pullState == PULL_UP && dy < -touchSlop) {
                    footerRefreshing = true;
                    footerListener.onFooterRefresh(this);
                }
                pullState = 0;
                return true;
        }
        return true;
    }

    /**
     * The first AbsListView child counts as the content; otherwise the first child does, and null
     * when there are none.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                return getChildAt(i);
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean isContentAtTop() {
        View v = content();
        // With no child, the content counts as both at top and at bottom; canScrollVertically(-1)
        // being false means nothing is above.
        return v == null || !v.canScrollVertically(-1);
    }

    private boolean isContentAtBottom() {
        View v = content();
        return v == null || !v.canScrollVertically(1);
    }
}
