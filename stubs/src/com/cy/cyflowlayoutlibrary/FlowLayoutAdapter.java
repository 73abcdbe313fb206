// Stands in for the cyflowlayout adapter (com.cy.cyflowlayoutlibrary, a local module of the app's authors).
package com.cy.cyflowlayoutlibrary;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 流式布局的数据：每项按 getItemLayoutID 给出的布局生成一个子 View，由 bindDataToView 填写，
 * 点击时回调 onItemClick。数据变了调用 notifyDataSetChanged 重新生成全部子 View。
 */
public abstract class FlowLayoutAdapter<T> {

    private final List<T> list;
    private FlowLayout flowLayout;

    public FlowLayoutAdapter(List<T> list) {
        this.list = list;
    }

    public abstract void bindDataToView(ViewHolder holder, int position, T item);

    public abstract void onItemClick(int position, T item);

    public abstract int getItemLayoutID(int position, T item);

    public void notifyDataSetChanged() {
        if (flowLayout != null) {
            flowLayout.fill(this);
        }
    }

    void attach(FlowLayout layout) {
        flowLayout = layout;
    }

    int getCount() {
        return list == null ? 0 : list.size();
    }

    View createView(FlowLayout parent, final int position) {
        final T item = list.get(position);
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutID(position, item), parent, false);
        bindDataToView(new ViewHolder(view), position, item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, item);
            }
        });
        return view;
    }

    public static class ViewHolder {

        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        private View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }

        public void setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
        }
    }
}
