/*
 * Lets the user pick a check location from a server-supplied list and returns the chosen entry to
 * the caller as an activity result. onCreate binds the views and the adapter first, then reads the
 * check type from the intent and requests the list with an empty keyword. The search button
 * requests again with the typed keyword. Each response hands its list to the adapter and toggles
 * the empty view. A row tap sends the entity back under "resultDate" with RESULT_OK and closes the
 * screen.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.BaseAdapter;
import com.mitano.lancareweb.natives.entity.CheckAddressEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.SoftInputUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

public class SelectCheckAddressActivity extends BaseActivity {

    @BindView(R.id.ac_select_address_list)
    RecyclerView ac_select_address_list;
    @BindView(R.id.ac_select_address_search_info)
    EditText ac_select_address_search_info;
    @BindView(R.id.empty_view)
    View empty_view;
    private SelectAddressAdapter adapter;
    /**
     * Check type id read from the "checkTypeObj" extra, which defaults to 1 when missing. It is
     * sent as a string with every list request.
     */
    private int check_obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_select_check_address);
        // init must run before loadData because the response callback writes to adapter and
        // empty_view, which only exist after init.
        init();
        loadData();
    }

    private void init() {
        TitleLayout.setBackEvent(this);
        ButterKnife.bind(this);
        adapter = new SelectAddressAdapter(this);
        ac_select_address_list.setAdapter(adapter);
        ac_select_address_list.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadData() {
        Intent intent = getIntent();
        // With no intent, no request is made and check_obj keeps its default of 0.
        if(intent==null){
            Tool.showToast(this,"数据获取失败");
            return;
        }
        check_obj=intent.getIntExtra("checkTypeObj",1);
        // The first load passes an empty keyword; later searches pass the search field's text.
        requestDate("");
    }

    @OnClick(R.id.ac_select_address_search)
    public void onClick() {
        String key=EditTextUtil.getText(ac_select_address_search_info);
        SoftInputUtil.hideSoftInput(this);
        requestDate(key);
    }

    private void requestDate(String key) {
        // The loading dialog is shown here; nothing in this class dismisses it.
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        HttpHelper.getJsonService().getDDFAOCheckPointList(check_obj+"",key).enqueue(new ResultCallBack<List<CheckAddressEntity>>() {
            @Override
            public void onSuccess(List<CheckAddressEntity> obj) {
                // An empty list shows the placeholder. setData runs in both cases, so the adapter
                // always gets the newest list, even when it is empty.
                empty_view.setVisibility(obj.isEmpty()?View.VISIBLE:View.GONE);
                adapter.setData(obj);
            }
        });
    }

    private void onItemClick(CheckAddressEntity checkAddressEntity) {
        Intent intent = new Intent();
        // The whole entity goes in as an extra, which only compiles if CheckAddressEntity is
        // Serializable or Parcelable.
        intent.putExtra("resultDate", checkAddressEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

    class SelectAddressAdapter extends BaseAdapter<CheckAddressEntity,Holder> {

        public SelectAddressAdapter(Context context) {
            super(context, R.layout.item_select_address);
        }

        @Override
        protected Holder newHolder(View itemView) {
            return new Holder(itemView);
        }

        @Override
        protected void onBind(Holder holder, final int position) {
            // data is the list most recently handed to setData. The click listener looks up
            // data.get(position) at click time, not at bind time.
            holder.ac_select_address_hospital.setText(data.get(position).getTitle());
            holder.ac_select_address_address.setText(data.get(position).getAddress());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(data.get(position));
                }
            });
        }
    }

    /**
     * Row holder whose two TextViews are filled in its constructor by the generated
     * Holder_ViewBinding.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.ac_select_address_hospital)
        TextView ac_select_address_hospital;
        @BindView(R.id.ac_select_address_address)
        TextView ac_select_address_address;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
