/*
 * Pager adapter backed by a list of fragments and a list of titles; the page count follows the
 * fragment list alone.
 */
package com.mitano.lancareweb.natives.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 带标题的 Fragment 分页适配器，第 i 页显示 fragments[i]，标题为 titles[i]
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // Arrays.asList wraps the array as a fixed-size list over the same array.
        this(fm, fragments, Arrays.asList(titles));
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than fragments; pages past the last title get a null title instead
        // of an exception.
        return position < titles.size() ? titles.get(position) : null;
    }
}
