/*
 * Extends BaseQuickAdapter to lists with several row kinds. Each item's own type becomes the
 * RecyclerView view type, and that type maps to a layout registered with addItemType. Types never
 * registered fall back to the default layout, which stays 0 until setDefaultViewTypeLayout is
 * called.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.util.SparseIntArray;

import java.util.List;

/**
 * 多类型列表适配器：每个数据项的 {@link MultiItemEntity#getItemType()} 选择其行布局，
 * 未登记的类型用 setDefaultViewTypeLayout 的布局。
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();
    private int defaultLayout;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    /**
     * 未用 addItemType 登记的类型使用的布局
     */
    protected void setDefaultViewTypeLayout(int layoutResId) {
        defaultLayout = layoutResId;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // With type 2 registered to layout A, type 2 inflates A and type 5 inflates the default
        // layout.
        return layouts.get(viewType, defaultLayout);
    }
}
