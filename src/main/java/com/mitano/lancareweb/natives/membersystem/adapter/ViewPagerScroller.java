/*
 * Scroller that ignores any duration passed by callers and always scrolls for its own duration,
 * 250 ms by default, so a ViewPager given this scroller pages at a fixed speed. Both startScroll
 * overloads route to the five-argument super call with the stored value.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.widget.Scroller;

/**
 * 翻页时长可设的 Scroller，用于替换 ViewPager 自带的滚动器
 */
public class ViewPagerScroller extends Scroller {
    private int duration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    /**
     * @param duration 翻页时长（毫秒）
     */
    public void setDuration(int duration) {
        // Takes effect on the next startScroll; a scroll already running keeps its duration.
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
