/*
 * Caches the child views of one RecyclerView row by id, so repeated lookups skip findViewById, and
 * offers chainable setters that fill text and images through that cache.
 */
package com.mitano.lancareweb.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.util.GlideUtil;

public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. A null lookup result is stored too, but it still counts as a miss, so that
     * id is searched again on the next call.
     */
    private SparseArray<View> mViews;

    public BaseHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
    }

    /**
     * The cast is unchecked. The caller's declared type must match the real view, or the
     * assignment at the call site fails with ClassCastException.
     */
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    //返回根view,需要设置点击事件，RecyclerView moni的时候可以用
    public View getRootView() {
        return itemView;
    }

    public BaseHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseHolder setImageURI(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        GlideUtil.getInstance().loadImageView(context, url, view);
        return this;
    }
}
