/*
 * A LinearLayout holding the statistics_search_header layout, whose title text callers set through
 * setHeaderName. It has only a Context constructor, so it is created in code; XML inflation would
 * need a constructor that takes an AttributeSet.
 */
package com.mitano.lancareweb.natives.datastatistics.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class StatisticsSearchHeader extends LinearLayout {
    private TextView statisticsTitle;
    private Context mContext;

    public StatisticsSearchHeader(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    private void initView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.statistics_search_header, this, true);
        // The title view is looked up once here and kept for setHeaderName.
        statisticsTitle = (TextView) inflate.findViewById(R.id.statistics_title);
    }

    /**
     * This works only because initView has already run in the constructor and filled
     * statisticsTitle.
     */
    public void setHeaderName(String headerName) {
        statisticsTitle.setText(headerName);
    }
}
