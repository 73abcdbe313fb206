/*
 * Static helper that adds a scroll listener to a list, pausing Glide requests for the list's
 * context while it is dragged or settling and resuming them once it is idle.
 */
package com.mitano.lancareweb.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 列表辅助：滑动中暂停图片加载，停下后恢复
 */
public class CRecyclerView {

    private CRecyclerView() {
    }

    public static void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(rv.getContext()).resumeRequests();
                } else {
                    Glide.with(rv.getContext()).pauseRequests();
                }
            }
        });
    }
}
