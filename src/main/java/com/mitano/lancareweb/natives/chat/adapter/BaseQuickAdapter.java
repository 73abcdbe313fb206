/*
 * Base RecyclerView adapter for chat lists. It holds the item list and inflates the layout that
 * getLayoutId returns for each view type. The inflated row is wrapped in a holder linked back to
 * this adapter, and rows are bound by passing holder and item to the subclass's convert. Child
 * click and long-click listeners are stored here and looked up by BaseViewHolder when a child view
 * is tapped.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表，行视图由 {@link #convert} 绑定。
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemChildClickListener<T> onItemChildClickListener;
    private OnItemChildLongClickListener<T> onItemChildLongClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty one, so getItemCount never sees null.
        this.mData = data == null ? new ArrayList<T>() : data;
        // A layoutResId of 0 leaves the field at its default of 0; the multi-type subclass passes
        // 0 and overrides getLayoutId instead.
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public List<T> getData() {
        // Returns the held list itself; edits to it show only after a notify.
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are taken from the parent, so they stay null until the first holder
        // is created.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder = createBaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false));
        // The holder needs the adapter so its child views can reach the stored listeners.
        holder.setAdapter(this);
        return holder;
    }

    /**
     * 行布局，多类型子类按 viewType 返回
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Subclasses whose K is a subclass of BaseViewHolder override this to build their own
        // type.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    protected abstract void convert(K helper, T item);

    public void setOnItemChildClickListener(OnItemChildClickListener<T> listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener<T> getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener<T> listener) {
        this.onItemChildLongClickListener = listener;
    }

    public OnItemChildLongClickListener<T> getOnItemChildLongClickListener() {
        return onItemChildLongClickListener;
    }

    public interface OnItemChildClickListener<T> {
        void onItemChildClick(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener<T> {
        boolean onItemChildLongClick(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter, View view, int position);
    }
}
