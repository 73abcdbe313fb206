/*
 * Shows a ranked list of popular search keywords. Each row has its rank number over a rank badge
 * background and a tip image loaded by URL. Inflation and holder reuse come from HolderAdapter
 * through the buildConvertView, buildHolder and bindViewDatas hooks overridden here.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.SearchBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class PharmacySearchAdapter extends HolderAdapter<SearchBean, PharmacySearchAdapter.SearchViewHolder> {
    public PharmacySearchAdapter(Context context, List<SearchBean> data) {
        super(context, data);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, SearchBean item, int position) {
        return inflate(R.layout.item_pharmacy_search);
    }

    @Override
    public SearchViewHolder buildHolder(View convertView, SearchBean item, int position) {
        SearchViewHolder holder = new SearchViewHolder();
        // rankImage holds the rank_text TextView; the badge is drawn as its background.
        holder.rankImage = (TextView) convertView.findViewById(R.id.rank_text);
        holder.keyWords = (TextView) convertView.findViewById(R.id.keywords_text);
        holder.typeImage = (ImageView) convertView.findViewById(R.id.type_img);
        return holder;
    }

    @Override
    public void bindViewDatas(SearchViewHolder holder, SearchBean itemData, int position) {
        // Ranks 1 to 3 each get their own badge. Every other value, including 0 or negatives,
        // shares the fourth badge.
        if (itemData.getSort() == 1) {
            holder.rankImage.setBackgroundResource(R.drawable.pharmacy_search_one);
        } else if (itemData.getSort() == 2) {
            holder.rankImage.setBackgroundResource(R.drawable.pharmacy_search_two);
        } else if (itemData.getSort() == 3) {
            holder.rankImage.setBackgroundResource(R.drawable.pharmacy_search_three);
        } else {
            holder.rankImage.setBackgroundResource(R.drawable.pharmacy_search_four);
        }
        // Concatenating with "" turns the int into text. Passing the int to setText directly would
        // treat it as a string resource id.
        holder.rankImage.setText(itemData.getSort() + "");
        holder.keyWords.setText(itemData.getKeywords());

        // Loaded on every bind, so a recycled row's image is replaced with this item's.
        GlideUtil.getInstance().loadImageView(mContext, itemData.getTipimgurl(), holder.typeImage);

    }


    /**
     * Plain field cache filled once in buildHolder and reused by bindViewDatas.
     */
    public static class SearchViewHolder {
        TextView rankImage;
        TextView keyWords;
        ImageView typeImage;
    }
}
