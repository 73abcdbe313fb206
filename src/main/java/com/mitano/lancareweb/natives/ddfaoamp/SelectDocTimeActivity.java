/*
 * Lists an expert's available work times and returns the one the user taps. Callers start it
 * through startSelectDocTimeActivity, which packs the expert id, check type and date into the
 * intent. loadData reads these back and requests the time list, and the adapter receives the
 * result. The ListView shows empty_view on its own whenever the adapter is empty. A tapped entry
 * ends the screen with RESULT_OK and two strings.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.SelectTimeAdapter;
import com.mitano.lancareweb.natives.entity.ExpertWorkTimeEntity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.http.RetrofitHttp.HttpHelper;

import java.util.List;

/**
 * 选择体检时间
 */

public class SelectDocTimeActivity extends BaseActivity {

    /**
     * Extra keys shared by the static starter and loadData; both sides must use these same
     * constants.
     */
    public static final String EXPERT_ID = "expertId";
    public static final String CHECK_OBJ = "check_obj";
    public static final String CHECK_DATE_TIME = "check_date_time";

    @BindView(R.id.ac_select_time_list)
    ListView ac_select_time_list;
    @BindView(R.id.empty_view)
    View empty_view;
    private SelectTimeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        init();
        loadData();
    }

    private void init() {
        TitleLayout.setBackEvent(this);
        ButterKnife.bind(this);
        adapter=new SelectTimeAdapter(this);
        ac_select_time_list.setAdapter(adapter);
        // Unlike the other selection screens, no manual visibility toggle is needed: ListView
        // shows or hides empty_view from the adapter's item count.
        ac_select_time_list.setEmptyView(empty_view);
        adapter.setOnItemClickListener(new SelectTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String doc_time,String date_work) {
                exit(doc_time,date_work);
            }
        });
    }

    private void loadData() {
        Intent intent = getIntent();
        if(CheckUtil.checkIsNull(intent))return;
        // Both ints default to 1 when the extra is missing. check_date_time is null if it is
        // absent and is passed to the request as it is.
        int expertId=intent.getIntExtra(EXPERT_ID, 1);
        int check_obj=intent.getIntExtra(CHECK_OBJ, 1);
        String check_date_time=intent.getStringExtra(CHECK_DATE_TIME);
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        HttpHelper.getJsonService().getDDFAOExpertWorkList(expertId,check_obj,check_date_time).enqueue(new ResultCallBack<List<ExpertWorkTimeEntity>>() {
            @Override
            public void onSuccess(List<ExpertWorkTimeEntity> obj) {
                // No empty check is made here; the empty view set in init covers an empty result.
                adapter.setData(obj);
            }
        });
    }

    private void exit(String doc_time,String date_work) {
        Intent intent = new Intent();
        // doc_time is stored under "resultDate" and date_work under "SelectDocTime", so callers
        // must read the keys in that pairing.
        intent.putExtra("resultDate",doc_time);
        intent.putExtra("SelectDocTime",date_work);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * requestCode comes back in the caller's onActivityResult so it can tell this result apart
     * from others.
     */
    public static void startSelectDocTimeActivity(Activity activity, int expertId, int checkObj, String checkDateTime,int requestCode){
        activity.startActivityForResult(new Intent(activity, SelectDocTimeActivity.class)
                                .putExtra(SelectDocTimeActivity.EXPERT_ID, expertId)
                                .putExtra(SelectDocTimeActivity.CHECK_OBJ, checkObj)
                                .putExtra(SelectDocTimeActivity.CHECK_DATE_TIME, checkDateTime)
                ,requestCode);
    }
}
