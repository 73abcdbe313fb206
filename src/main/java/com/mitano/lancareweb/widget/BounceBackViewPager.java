/*
 * Lets the pages follow the finger at reduced speed when dragged past the first or last page, then
 * animates them back on release. onTouchEvent tracks the last x position and builds up an
 * overscroll offset while at an edge. It applies that offset as translation to every attached page
 * and swallows those moves. All other events reach the normal ViewPager handling.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 在第一页右拉或最后一页左拉时页面随手指移动一段，松手后弹回
 */
public class BounceBackViewPager extends ViewPager {
    /**
     * A 50 pixel finger move shifts the pages 15 pixels.
     */
    private static final float DRAG_FACTOR = 0.3f;
    private float lastX;
    private float overscroll;

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PagerAdapter adapter = getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                // Updated on every move, not only at edges, so dx is always the step since the
                // previous event.
                lastX = ev.getX();
                boolean atFirst = getCurrentItem() == 0;
                boolean atLast = adapter != null && getCurrentItem() == adapter.getCount() - 1;
                if ((atFirst && (dx > 0 || overscroll > 0)) || (atLast && (dx < 0 || overscroll < 0))) {
                    overscroll += dx * DRAG_FACTOR;
                    // Dragging back past the rest position stops at zero instead of moving the
                    // other way. With a single page both atFirst and atLast hold, so neither clamp
                    // applies and the page can bounce either way.
                    if ((atFirst && !atLast && overscroll < 0) || (atLast && !atFirst && overscroll > 0)) {
                        overscroll = 0;
                    }
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setTranslationX(overscroll);
                    }
                    // While the offset is nonzero the move is consumed and ViewPager never sees
                    // it.
                    if (overscroll != 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release still falls through to super below, so ViewPager settles its own
                // scroll.
                if (overscroll != 0) {
                    overscroll = 0;
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).animate().translationX(0).setDuration(200).start();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
