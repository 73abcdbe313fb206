/*
 * Lets the user pick an expert from a list fetched by getDDFAOExpertList and returns the choice to
 * the caller. onCreate sets the layout, binds the views and attaches the adapter, and only then
 * does loadData start the request. The success callback toggles the empty view and hands the list
 * to the adapter. Tapping a row puts the expert's id and name into the result intent with
 * RESULT_OK and finishes the activity.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.BaseAdapter;
import com.mitano.lancareweb.natives.entity.ExpertEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

public class ExpertListActivity extends BaseActivity {


    @BindView(R.id.ac_expert_list)
    RecyclerView ac_expert_list;
    @BindView(R.id.empty_view)
    View empty_view;
    private ExpertAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_list);
        // init must run after setContentView, because binding looks up views in the content that
        // was just set.
        init();
        loadData();
    }

    private void init() {
        TitleLayout.setBackEvent(this);
        ButterKnife.bind(this);
        adapter = new ExpertAdapter(this);
        ac_expert_list.setAdapter(adapter);
        ac_expert_list.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadData() {
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        HttpHelper.getJsonService().getDDFAOExpertList().enqueue(new ResultCallBack<List<ExpertEntity>>() {
            @Override
            public void onSuccess(List<ExpertEntity> list) {
                // An empty list shows the empty view, and a non-empty list hides it.
                empty_view.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.setData(list);

            }
        });
    }

    /**
     * Row holder; its binding fills item_check_type from the row view.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_check_type)
        KeyValueItem item_check_type;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    class ExpertAdapter extends BaseAdapter<ExpertEntity, Holder> {

        public ExpertAdapter(Context context) {
            super(context, R.layout.item_select_check_type);
        }

        @Override
        protected Holder newHolder(View v) {
            return new Holder(v);
        }

        @Override
        protected void onBind(Holder holder, final int position) {
            final ExpertEntity item = data.get(position);
            holder.item_check_type.setKeyAndValue(item.getUser_name(),
                    "", true);
            // Every row except the last draws a dash line; for example, with 3 experts, rows 0 and
            // 1 have it.
            holder.item_check_type.setShowDashLine(position != data.size() - 1);

            holder.item_check_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up by the captured position when the click happens.
                    onItemClick(data.get(position));
                }
            });

        }
    }

    private void onItemClick(ExpertEntity item) {
        Intent intent = new Intent();
        // The expert id goes under the key "resultDate" and the name under "SelectExpertName"; the
        // caller has to read these exact keys.
        intent.putExtra("resultDate", item.getUser_id());// "专家ID"
        intent.putExtra("SelectExpertName", item.getUser_name());// "专家"
        setResult(RESULT_OK, intent);
        finish();
    }
}
