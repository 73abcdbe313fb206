/*
 * Adds nothing to FragmentAdapter; the constructor passes the fragment manager, page fragments and
 * page titles straight to the superclass.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mitano.lancareweb.natives.adapter.FragmentAdapter;

import java.util.List;

/**
 * 数据统计的分页适配器，同 {@link FragmentAdapter}
 */
public class StatisticsDataAdapter extends FragmentAdapter {

    public StatisticsDataAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
