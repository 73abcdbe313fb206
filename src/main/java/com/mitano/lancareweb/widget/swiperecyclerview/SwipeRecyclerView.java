/*
 * Wraps a RecyclerView inside a SwipeRefreshLayout so that one listener receives both
 * pull-to-refresh and reach-the-end load-more events. A pull gesture is forwarded straight to
 * onRefresh. Downward content scrolling runs checkLoadMore, which fires onLoadMore once and then
 * holds the loadingMore flag until the caller calls setRefreshing(false). The adapter and layout
 * manager must be set through this view or getRecyclerView(), and load-more only works with a
 * LinearLayoutManager or one of its subclasses.
 */
package com.mitano.lancareweb.widget.swiperecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉到底加载更多的列表。
 * 下拉时回调 onRefresh；滚动到最后一行时回调 onLoadMore，直到调用 setRefreshing(false) 结束本次加载前不重复回调。
 */
public class SwipeRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    /**
     * May stay null; both callbacks then do nothing.
     */
    private SwipeRefreshListener listener;
    /**
     * Set by setLoadMoreEnabled; when false, checkLoadMore returns before looking at the list.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Set when onLoadMore fires and cleared only by setRefreshing(false), so the callback runs
     * once for each load.
     */
    private boolean loadingMore;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        // Only positive dy counts, meaning the finger moves up and the list advances toward its
        // last item; scrolling back toward the top never triggers a load.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    /**
     * Each guard returns early, in order: load-more is disabled, a load is already running, there
     * is no listener, or a pull refresh is showing, so a refresh and a load never run at the same
     * time.
     */
    private void checkLoadMore() {
        if (!loadMoreEnabled || loadingMore || listener == null || refreshLayout.isRefreshing()) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Other layout managers have no findLastVisibleItemPosition, and an empty list has no last
        // row to reach.
        if (!(lm instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // With 20 items the last index is 19, so the load fires as soon as row 19 is even partly
        // visible.
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnSwipeRefreshListener(SwipeRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * 显示/结束刷新；结束时也结束本次加载更多
     */
    public void setRefreshing(boolean refreshing) {
        // Ending a refresh also ends a load-more, so callers must call setRefreshing(false) after
        // each onLoadMore as well; otherwise loadingMore stays set and no further loads fire.
        refreshLayout.setRefreshing(refreshing);
        if (!refreshing) {
            loadingMore = false;
        }
    }

    /**
     * Both callbacks run on the UI thread, from the refresh gesture and from the scroll listener.
     */
    public interface SwipeRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
