/*
 * Supplies DepartmentBean rows to an AdapterView, showing each title and highlighting one selected
 * row. setSelectItem stores the index to highlight, and getView colours that row blue on gray and
 * every other row black on white. A tap on a row's box hands its position, id, title and nested
 * list to the listener. The list given to the constructor is the one the adapter reads from.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.DepartmentBean;

import java.util.ArrayList;

public class DepartmentAdapter extends android.widget.BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount and getView use it without a check.
     */
    ArrayList<DepartmentBean> _list;
    /**
     * -1 means no row is highlighted, because no position can equal it.
     */
    private int selectIndex = -1;
    private LayoutInflater inflater;

    public DepartmentAdapter(ArrayList<DepartmentBean> _list, Context context) {
        super();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this._list = _list;
    }

    /**
     * Only stores the index. Visible rows keep their colours until the list redraws, for example
     * after notifyDataSetChanged.
     */
    public void setSelectItem(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public Object getItem(int position) {
        return _list.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int arg0) {
        return 0;
    }

    public int getCount() {
        return _list.size();
    }

    public View getView(final int position, View view, ViewGroup arg1) {
        ViewHolder holder;
        // A recycled view carries its ViewHolder as its tag, so inflation and holder creation
        // happen only for new views.
        if (view == null) {
            view = this.inflater.inflate(R.layout.department_list_item_layout,
                    null);
            holder = new ViewHolder(view);
            // 给view设置标签
            view.setTag(holder);
        } else {
            // 从view中取出标签
            holder = (ViewHolder) view.getTag();
        }
        holder.getName().setText(_list.get(position).getTitle());
        // The handler sits on the box, not on the row view. It reads the listener field when
        // tapped, so a listener set later still works.
        holder.getBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onclick(position, _list.get(position).getId(), _list.get(position).getTitle(), _list.get(position).getList());
                }
            }
        });
        // Both branches set the text colour and the background, so a recycled view that was
        // highlighted is reset.
        if (position == selectIndex) {
            holder.getName().setTextColor(context.getResources().getColor(R.color.top_blue));
            holder.getBox().setBackgroundColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.getName().setTextColor(context.getResources().getColor(R.color.black));
            holder.getBox().setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }

    private onItemClick onItemClickListener;

    public void setOnItemClickListener(onItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClick {
        void onclick(int position, String id, String title, ArrayList<DepartmentBean> list);
    }

    /**
     * Looks up each child view on first access and caches it for later binds of the same row view.
     */
    public class ViewHolder {
        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        private View baseView;
        private TextView txt_name;
        private LinearLayout ll_box;

        public TextView getName() {
            if (txt_name == null) {
                txt_name = (TextView) baseView.findViewById(R.id.txt_name);
            }
            return txt_name;
        }

        public LinearLayout getBox() {
            if (ll_box == null) {
                ll_box = (LinearLayout) baseView.findViewById(R.id.ll_box);
            }
            return ll_box;
        }
    }
}
