/*
 * Fetches the list of check types from the server, shows it in a RecyclerView and returns the
 * tapped type to the caller. onCreate sets up the adapter and its click listener before it starts
 * the request. The success callback fills the adapter and shows the empty view when the list is
 * empty. A tap ends the screen with RESULT_OK, carrying the type id under "resultDate" and its
 * name under "SelectTypeName".
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.CheckTypeListAdapter;
import com.mitano.lancareweb.natives.entity.SelectTypeEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

/**
 * 选择体检类型
 */

public class SelectCheckTypeActivity extends BaseActivity {
    @BindView(R.id.ac_select_type_list)
    RecyclerView ac_select_type_list;
    @BindView(R.id.empty_view)
    View empty_view;
    private CheckTypeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_check_type);
        init();
        loadData();
    }

    private void init() {
        TitleLayout.setBackEvent(this);
        ButterKnife.bind(this);
        adapter=new CheckTypeListAdapter(this);
        ac_select_type_list.setAdapter(adapter);
        ac_select_type_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reports the whole tapped entity, but only its check_obj id and name leave
        // this screen.
        adapter.setOnItemClickListener(new CheckTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SelectTypeEntity selectTypeEntity) {
                exit(selectTypeEntity.getCheck_obj(), selectTypeEntity.getCheck_name());
            }
        });
    }

    private void loadData() {
        // This class shows the loading dialog and never dismisses it itself.
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        HttpHelper.getJsonService().getDDFAOCheckTypeList().enqueue(new ResultCallBack<List<SelectTypeEntity>>() {
            @Override
            public void onSuccess(List<SelectTypeEntity> obj) {
                empty_view.setVisibility(obj.isEmpty()?View.VISIBLE:View.GONE);
                adapter.setData(obj);
            }
        });
    }

    private void exit(int obj,String name) {
        Intent intent = new Intent();
        // obj is put as an int, so the receiver must read "resultDate" with getIntExtra rather
        // than as a string.
        intent.putExtra("resultDate",obj);
        intent.putExtra("SelectTypeName",name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
