/*
 * Pages through a fixed list of views, each holding a RecyclerView of RegisteredRecordAdapter
 * rows. When a page is created, its RecyclerView gets a vertical layout manager, a scroll listener
 * that forwards scroll-state changes to the PagerViewDataRefreshListener, and an adapter fed from
 * recycleDataMap at that page's position. setRecycleData must be called before any page is created
 * and the listener set before a page is scrolled, since both are used without checks. The current
 * page view is tracked through setPrimaryItem and carries its adapter as a tag.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mitano.lancareweb.R;

import java.util.List;
import java.util.Map;

public class RegisteredPagerAdapter extends PagerAdapter {


    /**
     * The page view most recently made primary by the pager.
     */
    private View mCurrentView;

    public PagerViewDataRefreshListener pagerViewDataRefreshListener;
    private Context mContext;
    private List<View> recyclerViewList;
    /**
     * Row data for each page, keyed by page position.
     */
    private Map<Integer, List> recycleDataMap;
    public int lastVisibleItem;

    public void setPagerViewDataRefreshListener(PagerViewDataRefreshListener pagerViewDataRefreshListener) {
        this.pagerViewDataRefreshListener = pagerViewDataRefreshListener;
    }

    public void setRecyclerViewList(List<View> recyclerViewList) {
        this.recyclerViewList = recyclerViewList;
    }

    public RegisteredPagerAdapter(Context ctx, List<View> list) {
        recyclerViewList = list;
        mContext = ctx;
    }


    @Override
    public int getCount() {
        // One page per view in the list.
        return recyclerViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = recyclerViewList.get(position);
        // Each page view must contain a RecyclerView with id recycler_view.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // A page view is reused when it is instantiated again, so old listeners are cleared to
        // keep only one forwarding listener.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change is forwarded with this page's layout manager, so the
                // listener can check the last visible position to decide on loading more.
                pagerViewDataRefreshListener.onLoadMoreData(newState, layoutManager);


            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });

        // Page 2 gets the list stored under key 2; a missing key gives the adapter null.
        RegisteredRecordAdapter recordAdapter = new RegisteredRecordAdapter(mContext,
                recycleDataMap.get(position));
        recyclerView.setAdapter(recordAdapter);

        // Lets code holding a page view, such as the one from getmCurrentView, reach that page's
        // adapter.
        view.setTag(R.id.page_recycle, recordAdapter);

        container.addView(view);


        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the view from the container only; it stays in the list for the next
        // instantiateItem.
        container.removeView(recyclerViewList.get(position));

    }

    public void setRecycleData(Map<Integer, List> recycleData) {

        this.recycleDataMap = recycleData;

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // object is the page view itself, as returned by instantiateItem.
        mCurrentView = (View) object;
    }

    public View getmCurrentView() {
        return mCurrentView;
    }

    public interface PagerViewDataRefreshListener {
        void onLoadMoreData(int newState, LinearLayoutManager layoutManager);

        void onRefreshData();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity because instantiateItem returns the page view as its key.
        return view == object;
    }
}
