/*
 * Lets the user choose a phone area code from a server list and returns the chosen item to the
 * caller. onCreate binds the RecyclerView with ButterKnife, attaches an adapter over the items
 * list and requests the list. The success callback refills items and refreshes the adapter.
 * Tapping a row calls select, which sets RESULT_OK with the item and finishes the screen.
 */
package com.mitano.lancareweb.natives.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.entity.MobileLocationBean;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.service.LoginJsonService;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机号归属地（区号），选中的条目以 "resultDate" 返回
 */
public class MobileLocationActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate; ButterKnife needs the field to be non-private.
     */
    @BindView(R.id.ac_mobile_location_list)
    RecyclerView ac_mobile_location_list;

    /**
     * Cleared and refilled in place so the adapter always reads the same list.
     */
    private final List<MobileLocationBean.Item> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_location);
        // Must come after setContentView, because it looks the views up in the inflated layout.
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        ac_mobile_location_list.setLayoutManager(new LinearLayoutManager(this));
        ac_mobile_location_list.setAdapter(new LocationAdapter());
        getMobileLocationList();
    }

    //获取归属地列表
    private void getMobileLocationList() {
        DialogUtil.showLoadDataDialog(this);
        LoginJsonService.Factory.create().getMobileLocationList().enqueue(new ResultCallBack<MobileLocationBean>() {
            @Override
            public void onSuccess(MobileLocationBean bean) {
                items.clear();
                // A null bean or a null list leaves the list empty.
                if (bean != null && bean.getList() != null) {
                    items.addAll(bean.getList());
                }
                ac_mobile_location_list.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void select(MobileLocationBean.Item item) {
        // The item travels as a Serializable extra under "resultDate"; LoginAndRegisterActivity
        // reads it back with getSerializableExtra.
        setResult(RESULT_OK, new Intent().putExtra("resultDate", item));
        finish();
    }

    private class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mobile_location, parent, false);
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; the row's
            // text view is looked up at bind time instead of being cached.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // final so the click listener captures this row's item; a rebind of the recycled row
            // installs a new listener for its new item.
            final MobileLocationBean.Item item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.item_mobile_location_num)).setText(item.getNum());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
