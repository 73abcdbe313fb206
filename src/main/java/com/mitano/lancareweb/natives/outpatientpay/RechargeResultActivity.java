/*
 * Shows the outcome of a recharge. onCreate builds a vertical layout in code, holding a title bar,
 * a failure header, a list and a hidden retry text. init reads the result type from the launching
 * intent, shows the failure header only for a non-success type, and requests the recharge record.
 * A successful reply is unwrapped, parsed into RechargeResultBean and turned into a title plus
 * five key/value rows for the adapter. A failed request or empty data reveals emptyView, whose
 * click repeats the request; start packs the type and message into the intent.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import com.mitano.lancareweb.natives.dao.UrlManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.BaseAdapter;
import com.mitano.lancareweb.natives.entity.RechargeResultBean;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class RechargeResultActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RechargeResultAdapter adapter;
    private LinearLayout contentLayout;
    private View errorHeaderView;//失败提示头布局
    /**
     * Shown in place of content when the request fails or yields no data; tapping it calls
     * requestData again.
     */
    private TextView emptyView;
    private TitleLayout titleLayout;

    /**
     * Values of the "resultType" extra; any value other than TYPE_SUCCESS shows the failure
     * header.
     */
    public final static int TYPE_SUCCESS = 1;//成功
    public final static int TYPE_FAILED = 2;//失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        titleLayout = new TitleLayout(this);

        recyclerView = new RecyclerView(this);

        errorHeaderView = getFailHeaderView();

        contentLayout.addView(titleLayout);
        contentLayout.addView(errorHeaderView);
        contentLayout.addView(recyclerView);

        emptyView = new TextView(this);
        emptyView.setText("");
        emptyView.setTextSize(13);
        emptyView.setTextColor(getResources().getColor(R.color.color_757575));
        emptyView.setPadding(0, MeasureUtil.dp(this, 150), 0, 0);
        emptyView.setVisibility(View.GONE);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        // MATCH_PARENT height together with the 150dp top padding pushes the retry text well below
        // the title while it is visible.
        contentLayout.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        setContentView(contentLayout);

        // init runs after the views exist and are attached, because it attaches the adapter and
        // toggles errorHeaderView.
        init();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

    }

    private void init() {
        TitleLayout.setBackEvent(this);

        adapter = new RechargeResultAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        if (CheckUtil.checkIsNull(intent)) {
            finish();
        }
        // A missing extra defaults to TYPE_SUCCESS. For example, start(ctx, TYPE_FAILED, msg)
        // shows the header, while an intent without the extra hides it.
        int resultType = intent.getIntExtra("resultType", TYPE_SUCCESS);
        if (resultType == TYPE_SUCCESS) {
            errorHeaderView.setVisibility(View.GONE);
        } else {
            errorHeaderView.setVisibility(View.VISIBLE);
        }
        requestData();
    }

    private void requestData() {
        // The post carries no parameter map; the listener decides between the retry text and the
        // filled list.
        HttpRequest.getInstance().requestPost(UrlManager.host("https://m.vendor.example/payment/zhenhou/score/rechargeSelect"), null, new OnHttpRequestListenerImpl() {
            @Override
            public void onFailed(String errMsg) {
                super.onFailed(errMsg);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String r) {
                // The raw reply is unwrapped by getDataFromObject first, and whatever it yields
                // goes to handlerResult, which handles the null case.
                String data = getDataFromObject(r);
                handlerResult(data);
            }
        });
    }

    /**
     * When CheckUtil flags the value as null, the retry text is shown and nothing is parsed.
     * Otherwise the JSON fills rows in a fixed order: a first row, then arrive amount, actual
     * payment, given amount and pay date.
     */
    private void handlerResult(String result) {
        if (CheckUtil.checkIsNull(result)) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        RechargeResultBean data = GsonUtil.getModle(result, RechargeResultBean.class);
        titleLayout.setTitle(data.getState());
        List<DateBean> list = new ArrayList<>();
        list.add(new DateBean("", ""));
        // Only the arrive amount is passed through TextUtils.isEmpty; the other getters' values
        // are used as returned.
        list.add(new DateBean("", TextUtils.isEmpty(data.getArrivemount()) ? "" : data.getArrivemount()));
        list.add(new DateBean("", data.getActual_payment()));
        list.add(new DateBean("", data.getGive_pay()));
        list.add(new DateBean("", data.getPaydate()));
        adapter.setData(list);
    }


    private View getFailHeaderView() {
        // Inflated with a null parent, so the root's layout_* attributes are ignored;
        // contentLayout gives it default LinearLayout params.
        return LayoutInflater.from(this).inflate(R.layout.item_recharge_header, null);
    }

    /**
     * Renders each DateBean with the item_list_key_value layout; onBind reads the inherited data
     * list by adapter position.
     */
    class RechargeResultAdapter extends BaseAdapter<DateBean, Holder> {


        public RechargeResultAdapter(Context context) {
            super(context, R.layout.item_list_key_value);
        }

        @Override
        protected Holder newHolder(View view) {
            return new Holder(view);
        }

        @Override
        protected void onBind(Holder holder, int position) {
            holder.item_key_view.setKeyAndValue(data.get(position).key, data.get(position).value, false, true);
        }
    }

    /**
     * ButterKnife.bind fills item_key_view through RechargeResultActivity$Holder_ViewBinding, so
     * the id must exist in the row layout.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_key_view)
        KeyValueItem item_key_view;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A key/value pair for one list row; the adapter reads both fields directly.
     */
    class DateBean {

        String key;
        String value;

        public DateBean(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Any type other than TYPE_SUCCESS makes the new screen show its failure header.
     */
    public static void start(Context context, int type, String errorMsg) {
        Intent intent = new Intent(context, RechargeResultActivity.class);
        intent.putExtra("resultType", type);
        intent.putExtra("errorMsg", errorMsg);
        context.startActivity(intent);
    }
}
