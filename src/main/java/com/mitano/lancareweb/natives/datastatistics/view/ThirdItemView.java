/*
 * Displays one third-party business group: a coloured summary title, a list of entries with a
 * fixed header row, a down arrow that asks the caller for more, and a no-data label. setData is
 * called once for each page. Page 1, or the first call, builds a new adapter, while later pages
 * append to the same list. The view records the last page number for getPage, and resetPage sets
 * it back to zero. Clicking the arrow calls the listener given to setLoadMoreListener, and
 * clicking a row calls the one given to setOnItemClickListener.
 */
package com.mitano.lancareweb.natives.datastatistics.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.adapter.ThirdBusinessListAdpater;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdBusinessBean;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 三方
 */
public class ThirdItemView extends LinearLayout {
    TextView title;
    MineListView listView;
    ImageView downIv;
    TextView thirdItemLayoutNodata;
    /**
     * This stays -1 unless the (Context, int) constructor was used.
     */
    private int id = -1;
    private ThirdBusinessListAdpater thirdBusinessListAdpater;
    private List<ThirdBusinessBean.DataBean> dataBeens;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(View v);
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * This holds the page number from the latest setData call, or 0 after resetPage.
     */
    private int page = 0;

    public ThirdItemView(Context context, int id) {
        this(context, null);
        // This is set after chaining, so init runs while id is still -1, and init does not read
        // it.
        this.id = id;
    }

    public ThirdItemView(Context context) {
        this(context, null);
    }

    public ThirdItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setLoadMoreListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * The listener is passed to the list only when setData builds an adapter, so set it before the
     * first call or before a page-1 call.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.third_item_layout, this);
        title = (TextView) view.findViewById(R.id.third_item_layout_count);
        listView = (MineListView) view.findViewById(R.id.third_item_layout_lv);
        downIv = (ImageView) view.findViewById(R.id.third_item_layout_down);
        thirdItemLayoutNodata = (TextView) view.findViewById(R.id.third_item_layout_nodata);
        View v = View.inflate(getContext(), R.layout.third_business_header, null);
        // Because of this header row, the positions passed to the item click listener start at 1
        // for the first entry. The header is also added before setAdapter, which older ListView
        // versions require.
        listView.addHeaderView(v);
        GlideUtil.getInstance().loadImageViewDynamicGif(getContext(), R.drawable.down, downIv);
        downIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow clicks do nothing until setLoadMoreListener has supplied a listener.
                if (onClickListener != null)
                    onClickListener.onClick(v);
            }
        });
    }

    /**
     * This colours the first occurrence of color1 with the count colour and the first occurrence
     * of color2 with the price colour. For example, "A开单数：3总金额：20元" (13 characters) gets the count
     * colour on characters 1 to 6 and the price colour on 6 to 13. Because of the index > 0 check,
     * color2 is skipped when it is missing or sits at position 0.
     */
    private void setItemTitleColor(TextView title, String titleStr, String color1, String color2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(titleStr);
        int index = titleStr.indexOf(color1);
        int index_count = index + color1.length();
        if (index_count <= titleStr.length()) {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.third_num_count_color)), index, index_count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        index = titleStr.indexOf(color2);
        index_count = index + color2.length();
        if (index > 0 && index_count <= titleStr.length()) {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.third_num_price_color)), index, index_count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(builder);
    }

    public void setData(ThirdBusinessBean bean, int page) {
        this.page = page;
        // Missing totals are replaced with "0" directly on the caller's bean. The same values feed
        // both the formatted title and the two highlight keys.
        bean.total_num = bean.total_num == null ? "0" : bean.total_num;
        bean.total_price = bean.total_price == null ? "0" : bean.total_price;
        String titleStr = getContext().getString(R.string.third_item_title_format, bean.title, bean.total_num, bean.total_price);
        setItemTitleColor(title, titleStr, "开单数：" + bean.total_num, "总金额：" + bean.total_price + "元");
        // Page 1, or the first call, starts a new adapter over bean.data. Later pages append into
        // that same list, which is the first page's bean.data or a new empty list when it had none.
        if (thirdBusinessListAdpater == null || page == 1) {
            dataBeens = bean.data != null ? bean.data : new ArrayList<ThirdBusinessBean.DataBean>();
            thirdBusinessListAdpater = new ThirdBusinessListAdpater(getContext(), dataBeens);
            listView.setAdapter(thirdBusinessListAdpater);
            listView.setOnItemClickListener(onItemClickListener);
        } else {
            if (bean.data != null)
                dataBeens.addAll(bean.data);
            thirdBusinessListAdpater.notifyDataSetChanged();
        }
        // Since && binds before ||, this reads as "this page has rows, or page > 1". For example,
        // an empty page 2 keeps the arrow showing and the no-data label hidden.
        if (bean.data != null && bean.data.size() != 0 || page > 1) {
            downIv.setVisibility(View.VISIBLE);
            thirdItemLayoutNodata.setVisibility(View.GONE);
        } else {
            downIv.setVisibility(View.GONE);
            thirdItemLayoutNodata.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only the page counter changes here: the adapter and list contents stay until the next
     * setData call with page 1.
     */
    public void resetPage() {
        page = 0;
    }

    /**
     * This overrides View.getId to return the constructor's id field, so calling setId on this
     * view does not change what it returns.
     */
    public int getId() {
        return id;
    }

    public int getPage() {
        return page;
    }
}
