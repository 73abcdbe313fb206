/*
 * Shows a header view above a list of single-line entries, each the title of an inner
 * BloodAddressBean. The screen closes when any item is tapped, header included. The inner adapter
 * and bean are separate from the same-named classes in BloodAddressActivity; this bean carries
 * only a title. initView builds the empty list and adapter and adds the header; testData then
 * appends four fixed beans and calls notifyDataSetChanged.
 */
package com.mitano.lancareweb.natives.examine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情
 */
public class ProjectDetailActivity extends BaseActivity{
    /**
     * Shared by reference with bloodAddressAdapter, so items added later show after
     * notifyDataSetChanged.
     */
    private List<BloodAddressBean> list;
    private ListView listView;
    BloodAddressAdapter bloodAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        initView();
    }


    private void initView() {
        list = new ArrayList<BloodAddressBean>();

        listView =(ListView)findViewById(R.id.listView);

        bloodAddressAdapter = new BloodAddressAdapter(this,list);
        listView.setAdapter(bloodAddressAdapter);

        // Added after setAdapter. ListView wraps the adapter, so the header takes position 0 in
        // the item listener and the first bean is position 1.
        View headView = LayoutInflater.from(this).inflate(R.layout.project_detail_item_head, null);
        listView.addHeaderView(headView);

        testData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fires for any position, the header included, and only ends the activity.
                finish();
            }
        });
    }

    private void testData(){
        BloodAddressBean bloodAddressBean = new BloodAddressBean("测试站点一");
        list.add(bloodAddressBean);

        BloodAddressBean bloodAddressBean1 = new BloodAddressBean("测试站点二");
        list.add(bloodAddressBean1);

        BloodAddressBean bloodAddressBean2 = new BloodAddressBean("测试站点三");
        list.add(bloodAddressBean2);

        BloodAddressBean bloodAddressBean3 = new BloodAddressBean("测试站点四");
        list.add(bloodAddressBean3);



        // Needed because the items are added after the list was bound.
        bloodAddressAdapter.notifyDataSetChanged();


    }





    /**
     * Binds each bean's title into one text view of a project_detail_item row.
     */
    class BloodAddressAdapter extends BaseAdapter {
        private List<BloodAddressBean> list;
        private LayoutInflater inflater;

        public BloodAddressAdapter(Context context,
                                   List<BloodAddressBean> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are adapter positions, without the header, because the wrapper offsets them.
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            final BloodAddressBean bloodAddressBean = list.get(position);

            ViewHolder holder;
            // Inflate and look up once per row view; recycled rows reuse the tagged holder.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(
                        R.layout.project_detail_item, null);

                holder.txt_content = (TextView) convertView
                        .findViewById(R.id.txt_content);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset on every bind so a recycled row drops the previous title.
            holder.txt_content.setText(bloodAddressBean.getTitle());

            return convertView;
        }

        /**
         * 优化加载
         */
        class ViewHolder {
            private TextView txt_content;

        }
    }

    /**
     * Holds one title; the no-argument constructor leaves it null.
     */
    class BloodAddressBean{
        String title;

        public BloodAddressBean(String title) {
            this.title = title;

        }

        public BloodAddressBean() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


    }
}
