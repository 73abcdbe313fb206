package com.androidkun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidkun.callback.PullToRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {

    // The pharmacy page appends a page in onLoadMore and ends loading with setLoadMoreComplete;
    // its adapter sees data positions without the header.
    @Test
    public void reachingTheEndLoadsMoreOnceUntilComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView list = new PullToRefreshRecyclerView(activity);
        activity.setContentView(list);
        list.addHeaderView(new TextView(activity));
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        final int[] loads = new int[1];
        final int[] firstBound = {-1};
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (firstBound[0] < 0) {
                    firstBound[0] = position;
                }
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });

        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads[0]);
        assertEquals(0, firstBound[0]);

        list.setLoadMoreComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loads[0]);
    }
}
