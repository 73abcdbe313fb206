/*
 * A ViewPager that, on every dispatched event, clears any earlier request not to intercept touches
 * before the normal dispatch. customTouchEvent lets a caller turn a tap into a page change. It
 * finds the tapped child with viewOfClickOnScreen, makes that child current, and then dispatches
 * the event as usual.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //讲事件交由view
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(event);
    }

    /**
     * On ACTION_UP with handleClick set, a hit child whose index differs from the current item
     * becomes the current item, and the child index is used directly as the page index. Every path
     * ends by dispatching the event.
     */
    public boolean customTouchEvent(MotionEvent event, boolean handleClick) {
        if (handleClick && event.getAction() == MotionEvent.ACTION_UP) {
            int index = viewOfClickOnScreen(event);
            if (index >= 0 && index < getChildCount()) {
                if (getCurrentItem() != index) {
                    setCurrentItem(index);
                    return dispatchTouchEvent(event);
                }
            }
        }
        return dispatchTouchEvent(event);
    }

    /**
     * Returns the index of the first child that contains the event's raw screen point, or -1.
     * Vertical bounds come from the pager itself and horizontal bounds from each child, with the
     * edges excluded. Example: for a pager top 100 and height 300 and a child with left 50 and
     * width 200, the point (120, 250) matches and (50, 250) does not.
     */
    private int viewOfClickOnScreen(MotionEvent ev) {
        int childCount = getChildCount();
        int[] location = new int[2];
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            getLocationOnScreen(location);
            int top = location[1];
            int bottom = location[1] + getHeight();
            child.getLocationOnScreen(location);
            int left = location[0];
            int right = location[0] + child.getWidth();
            float x = ev.getRawX();
            float y = ev.getRawY();
            //这个位置在view中
            if (x > left && x < right && y > top && y < bottom) {
                return i;
            }
        }
        return -1;
    }
}
