/*
 * Shows a vertical menu of categories in which a tap highlights one row and clears the rest.
 * onCreateView binds MenuAdapter to the same list object the fragment holds and attaches the click
 * handler. testData then appends seven entries and notifies the adapter. Because the adapter and
 * the fragment share one list, new entries and changed select flags appear without rebinding.
 * getView draws each row from its bean's select flag.
 */
package com.mitano.lancareweb.natives.examine.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.examine.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class CheckMenuFragment extends Fragment {
    private ListView listView;
    private MenuAdapter menuAdapter;
    private List<MenuBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_menu, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        // The list must exist before the adapter is built, because the adapter keeps this
        // reference and sees every later add.
        list = new ArrayList<>();
        menuAdapter = new MenuAdapter(getActivity(), list);
        listView.setAdapter(menuAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every entry is rewritten instead of tracking the last selection. Clicking
                // position 2 of seven rows sets index 2 to true and indexes 0, 1 and 3 to 6 to
                // false.
                for (int j = 0; j < list.size(); j++) {
                    MenuBean menuBean = list.get(j);
                    if (i == j) {
                        menuBean.setSelect(true);
                    } else {
                        menuBean.setSelect(false);
                    }
                }
                // Without this call, the flags change but the rows already drawn keep their old
                // highlight.
                menuAdapter.notifyDataSetChanged();
            }
        });

        testData();

        return view;
    }

    /**
     * Inner adapter over the fragment's list. It keeps the context to look up the selected text
     * colour from resources.
     */
    class MenuAdapter extends BaseAdapter {
        private List<MenuBean> list;
        private LayoutInflater inflater;
        private Context context;

        public MenuAdapter(Context context, List<MenuBean> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position, because beans carry no id the adapter uses.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh holder is created on each call, but for a recycled row it is replaced by the
            // one stored in the view's tag. Only a newly inflated row fills the holder's fields.
            ViewHolder viewHolder = new ViewHolder();
            MenuBean menuBean = list.get(i);
            if (view == null) {
                view = inflater.inflate(R.layout.check_pro_menu_item_layout, null);
                viewHolder.view_left = view.findViewById(R.id.view_left);
                viewHolder.txt_menu_name = (TextView) view.findViewById(R.id.txt_menu_name);
                viewHolder.img_menu_right = (ImageView) view.findViewById(R.id.img_menu_right);
                // The holder is stored in the tag so that recycled rows can skip the findViewById
                // lookups.
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.txt_menu_name.setText(menuBean.getName());

            // Both branches set all three views, because a recycled row still carries the previous
            // row's visibility, colour and icon.
            if (menuBean.isSelect()) {
                viewHolder.view_left.setVisibility(View.VISIBLE);
                viewHolder.txt_menu_name.setTextColor(context.getResources().getColor(R.color.top_blue));
                viewHolder.img_menu_right.setImageResource(R.drawable.img_check_pro_right_sel);
            } else {
                viewHolder.view_left.setVisibility(View.GONE);
                viewHolder.txt_menu_name.setTextColor(Color.parseColor("#666666"));
                viewHolder.img_menu_right.setImageResource(R.drawable.img_check_pro_right_nor);
            }
            return view;
        }

        /**
         * Caches a row's three child views: the left marker, the name text and the right icon.
         */
        class ViewHolder {
            View view_left;
            TextView txt_menu_name;
            ImageView img_menu_right;
        }
    }

    /**
     * Appends seven fixed MenuBean entries, all with the first argument "1". The notify is needed
     * because the adapter was already bound to the empty list.
     */
    private void testData() {
        MenuBean menuBean = new MenuBean("1", "最近使用");
        list.add(menuBean);
        menuBean = new MenuBean("1", "常规");
        list.add(menuBean);
        menuBean = new MenuBean("1", "肿瘤");
        list.add(menuBean);
        menuBean = new MenuBean("1", "糖尿病");
        list.add(menuBean);
        menuBean = new MenuBean("1", "感染");
        list.add(menuBean);
        menuBean = new MenuBean("1", "肝炎");
        list.add(menuBean);
        menuBean = new MenuBean("1", "自定义");
        list.add(menuBean);

        menuAdapter.notifyDataSetChanged();
    }
}
