// Stands in for the callback of PullToRefreshRecyclerView (com.androidkun), not served by a registry.
package com.androidkun.callback;

/**
 * 下拉刷新与上拉加载更多的回调。
 */
public interface PullToRefreshListener {

    void onRefresh();

    void onLoadMore();
}
