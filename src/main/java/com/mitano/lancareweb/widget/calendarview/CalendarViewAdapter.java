/*
 * Shows a fixed array of views across counts pages, with each page using views[position %
 * views.length], so the views are reused in rotation. instantiateItem detaches and reattaches the
 * shared view, and destroyItem leaves it attached while another page in the offscreen window still
 * maps to it.
 */
package com.mitano.lancareweb.widget.calendarview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * 日历控件适配器
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter{

    public final static String TAG = "CalendarViewAdapter";
    private V[] views;
    private int counts;

    public CalendarViewAdapter(V[] views, int counts) {
        this.views = views;
        this.counts = counts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager pViewPager = ((ViewPager) container);
        // Once as many children are attached as there are views, the reused view is detached
        // first, because a view already in the pager cannot be added again.
        if(pViewPager.getChildCount() == views.length){
            pViewPager.removeView(views[position%views.length]);
        }
        pViewPager.addView(views[position % views.length], 0);
        Log.e("select","instantiateItem=="+views[position % views.length]);
        return views[position%views.length];
    }

    @Override
    public int getCount() {
        return counts;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((V)o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        ViewPager pViewPager = (ViewPager) container;
        int current = pViewPager.getCurrentItem();
        int limit = pViewPager.getOffscreenPageLimit();
        // Checks the pages kept alive around the current one. With current 5, limit 1 and three
        // views, pages 4 to 6 are checked, and destroying page 3 returns early because page 6 also
        // uses view 0.
        for (int i = Math.max(0, current - limit); i <= Math.min(counts - 1, current + limit); i++) {
            if (i != position && i % views.length == position % views.length) {
                return;
            }
        }
        ((ViewPager)container).removeView((V)object);
    }

    public V[] getAllItems() {
        return views;
    }
}
