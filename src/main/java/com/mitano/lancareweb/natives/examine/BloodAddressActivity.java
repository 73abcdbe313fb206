/*
 * Shows a list of sites, each with a title and an address, and closes itself when any row is
 * tapped. initView creates an empty list, binds it to the inner BloodAddressAdapter, and only then
 * calls testData to add four fixed beans. Because the adapter holds the same list reference,
 * notifyDataSetChanged is enough to make the new rows appear. BloodAddressBean is the plain holder
 * for each row's two strings.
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
 * 血检地址
 */
public class BloodAddressActivity extends BaseActivity {
    /**
     * Created in initView before the adapter is built; an adapter given the default null would
     * fail in getCount.
     */
    private List<BloodAddressBean> list;
    private ListView listView;
    BloodAddressAdapter bloodAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_address);
        initView();
    }


    private void initView() {
        list = new ArrayList<BloodAddressBean>();

        listView =(ListView)findViewById(R.id.listView);

        bloodAddressAdapter = new BloodAddressAdapter(this,list);
        listView.setAdapter(bloodAddressAdapter);

        // Runs after setAdapter, so the items reach the screen only through the
        // notifyDataSetChanged call at its end.
        testData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap simply ends the activity; the tapped position and id are not used.
                finish();
            }
        });
    }

    private void testData(){
        BloodAddressBean bloodAddressBean = new BloodAddressBean("测试站点一","测试地址一");
        list.add(bloodAddressBean);

        BloodAddressBean bloodAddressBean1 = new BloodAddressBean("测试站点二","测试地址一");
        list.add(bloodAddressBean1);

        BloodAddressBean bloodAddressBean2 = new BloodAddressBean("测试站点三","测试地址一");
        list.add(bloodAddressBean2);

        BloodAddressBean bloodAddressBean3 = new BloodAddressBean("测试站点四","测试地址一");
        list.add(bloodAddressBean3);



        // Needed because the list was filled after it was handed to the ListView.
        bloodAddressAdapter.notifyDataSetChanged();


    }





    /**
     * Binds each bean to activity_blood_address_item rows, inflating and looking up the two text
     * views once per row view.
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
            // Position is used as the id, so ids follow list order.
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            // Read before the recycling check because both branches bind this bean below.
            final BloodAddressBean bloodAddressBean = list.get(position);

            ViewHolder holder;
            // The holder is created and tagged only when inflating; recycled rows reuse the tagged
            // holder, so findViewById does not run again.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(
                        R.layout.activity_blood_address_item, null);

                holder.txt_blood_title = (TextView) convertView
                        .findViewById(R.id.txt_blood_title);
                holder.txt_blood_address = (TextView) convertView
                        .findViewById(R.id.txt_blood_address);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both texts are reset on every bind, since a recycled row still shows the previous
            // item's values.
            holder.txt_blood_title.setText(bloodAddressBean.getTitle());
            holder.txt_blood_address.setText(bloodAddressBean.getAddress());


            return convertView;
        }

        /**
         * 优化加载
         */
        class ViewHolder {
            private TextView txt_blood_title, txt_blood_address;

        }
    }

    /**
     * Plain holder for a row; the no-argument constructor leaves both fields null, and setText
     * then shows an empty text view.
     */
    class BloodAddressBean{
        String title;
        String address;

        public BloodAddressBean(String title, String address) {
            this.title = title;
            this.address = address;
        }

        public BloodAddressBean() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
