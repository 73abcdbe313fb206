/*
 * The design-library TabLayout, plus a setViewPager method that hands the pager to
 * setupWithViewPager so tab selection and paging stay in step.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 页面标签栏，即 design 库的 TabLayout
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 与 ViewPager 联动，标签取自适配器的页标题 */
    public void setViewPager(android.support.v4.view.ViewPager viewPager) {
        setupWithViewPager(viewPager);
    }
}
