/*
 * Checks that SwipeRecyclerView calls onLoadMore once when the list reaches its last row, and not
 * again until setRefreshing(false) ends the load. The list has 20 rows of 50 px in a 300 px view
 * laid out by hand. The content is therefore 1000 px tall and scrolling stops at 700 px.
 */
package com.mitano.lancareweb.widget.swiperecyclerview;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SwipeRecyclerViewTest {

    @Test
    public void reachingTheLastRowLoadsMoreOnceUntilRefreshingEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRecyclerView view = new SwipeRecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        final int[] loads = new int[1];
        view.setOnSwipeRefreshListener(new SwipeRecyclerView.SwipeRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        RecyclerView list = view.getRecyclerView();

        // After 200 px, the visible rows reach index 9, which is short of the last row, so there
        // is no load yet.
        list.scrollBy(0, 200);
        assertEquals(0, loads[0]);
        // The 1000 px scroll stops at the 700 px end and shows row 19, which loads once. The
        // further 100 px moves nothing and must not load again.
        list.scrollBy(0, 1000);
        list.scrollBy(0, 100);
        assertEquals(1, loads[0]);

        // Ending the refresh re-arms loading, so leaving the last row and coming back to it loads
        // a second time.
        view.setRefreshing(false);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        assertEquals(2, loads[0]);
    }
}
