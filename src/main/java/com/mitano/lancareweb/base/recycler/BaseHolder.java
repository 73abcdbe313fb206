/*
 * A RecyclerView view holder that finds child views of its item by id, caches them and offers
 * chained setters for text and images. Each setter looks up its view through getView and returns
 * this, so calls can be strung together.
 */
package com.mitano.lancareweb.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.util.GlideUtil;

/**
 * Recyclerview 通用代码
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Cache keyed by view id, so a view that is found costs one findViewById per holder; later
     * lookups hit the cache.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public BaseHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The caller chooses T, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public View getRootView() {
        return itemView;
    }


    public BaseHolder setText(int viewId, SpannableString text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public BaseHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public BaseHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseHolder setImageURI(Context context, int viewId, String path) {
        ImageView imageView = getView(viewId);
        // Loading is handed to GlideUtil with the caller's context rather than done here.
        GlideUtil.getInstance().loadImageView(context,path, imageView);
        return this;
    }


}
