/*
 * Shows a pull-to-refresh list of member check records. loadData parses an inline JSON literal
 * into a DMemberRecordsBean and then either installs a fresh MemeberRecordsAdapter or appends to
 * the current one, depending on the page counter. A pull-down resets page to 1 and a pull-up
 * increments it, and both then call loadData; refreshFragment lets a host pass a new time string
 * and reload. init runs from onViewCreated through the base class's checkAndRun and must run
 * before the gestures work, since it sets the refresh mode and listener. The adapter builds one
 * row per record and splits the record's time range into start and end text.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitFragment;
import com.mitano.lancareweb.bean.DMemberRecordsBean;
import com.mitano.lancareweb.bean.DRecordListBean;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import retrofit2.Call;

public class DMemberRecordsFragment extends BaseInitFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Bundle key under which newInstance stores the time string and onCreate reads it back.
     */
    public static final String PARAMS_TIME = "PARAMS_TIME";

    private String mParamsTimeStr;

    /**
     * One-based page counter: 1 means the next load replaces the list, and any larger value means
     * it appends. A pull-down sets it back to 1 and each pull-up adds one, so two pull-ups after a
     * pull-down give 3.
     */
    private int page = 1;
    private Call<DRecordListBean> call;

    @BindView(R.id.record_listview)
    PullToRefreshListView mRecordListview;


    
    /**
     * Adapter currently attached to the list; it is created on a first-page load and reused for
     * appends, so it stays null until the first load.
     */
    private MemeberRecordsAdapter memeberRecordsAdapter;

    public DMemberRecordsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param paramsTime Parameter 1.
     * @return A new instance of fragment DMemberRecordsFragment.
     */
    public static DMemberRecordsFragment newInstance(String paramsTime) {
        // Arguments go through setArguments rather than a constructor so the framework can restore
        // them when it recreates the fragment with the empty constructor.
        DMemberRecordsFragment fragment = new DMemberRecordsFragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_TIME, paramsTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created with the plain constructor, and then
        // mParamsTimeStr stays null.
        if (getArguments() != null) {
            mParamsTimeStr = getArguments().getString(PARAMS_TIME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_d_member_records, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init is handed to the base class's checkAndRun instead of being called here, so the
        // first load happens only if that runnable is run.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init() {
        // BOTH enables the pull-down and pull-up gestures, which reach onPullDownToRefresh and
        // onPullUpToRefresh once this fragment is registered as the listener below.
        mRecordListview.setMode(PullToRefreshBase.Mode.BOTH);
        mRecordListview.setOnRefreshListener(this);
        loadData();
    }

    /**
     * Lets the host reload with a new time string. Null or empty values are ignored and nothing
     * reloads. page is left as it is, so after a pull-up has raised it to 2 the reload appends
     * instead of replacing. Any exception from the load is caught and printed, so the caller never
     * sees it.
     */
    public void refreshFragment(String paramsTimeStr){
        try {
            if (!TextUtils.isEmpty(paramsTimeStr)) {
                mParamsTimeStr = paramsTimeStr;
                loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loadData() {
        // The progress dialog is shown and closed within this same call, because the parse and the
        // adapter update below run synchronously on the calling thread.
        DialogUtil.getInstance().show(getActivity(), getString(R.string.str_dialog_body));
        Gson gson = new Gson();
        // Records come from the JSON literal below, parsed by Gson into DMemberRecordsBean, so
        // every call yields the same records whatever the page or time parameter.
        DMemberRecordsBean dMemberRecordsBean = gson.fromJson("{\n" +
                "    \"res\": 1,\n" +
                "    \"msg\": \"查询成功\",\n" +
                "    \"data\": [\n" +
                "        {\n" +
                "            \"apply_id\": \"998\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"apply_id\": \"999\",\n" +
                "            \"check_obj\": \"1\",\n" +
                "            \"check_obj_text\": \"AMP检查\",\n" +
                "            \"time\": \"11:15-11:30\",\n" +
                "            \"text\": \"未检查\",\n" +
                "            \"text_status\": 1\n" +
                "        }\n" +
                "    ]\n" +
                "} ", DMemberRecordsBean.class);
        // First page: a new adapter over the parsed list replaces whatever the list showed. Later
        // pages: the parsed records are appended to the existing adapter's list and the view is
        // told to redraw. If no adapter exists yet, the new records are dropped.
        if (page <= 1) {
            memeberRecordsAdapter = new MemeberRecordsAdapter(dMemberRecordsBean.data);
            mRecordListview.setAdapter(memeberRecordsAdapter);
        } else {
            if (memeberRecordsAdapter != null) {
                memeberRecordsAdapter.addData(dMemberRecordsBean.data);
                memeberRecordsAdapter.notifyDataSetChanged();
            }
        }
        // Ends the pull-to-refresh indicator; without this call the header or footer would stay in
        // its refreshing state after a pull.
        mRecordListview.onRefreshComplete();
        DialogUtil.getInstance().close();
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        Log.i("a", "onPullDownToRefresh " + page);
        loadData();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up moves to the next page, for example from 1 to 2, so loadData appends to the
        // current adapter.
        page ++ ;
        Log.i("a", "onPullUpToRefresh " + page);
        loadData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //------------------------内部类----------展示数据-------------
    public class MemeberRecordsAdapter extends BaseAdapter {

        /**
         * Backing list. addData grows it in place, so it must be a mutable list, such as the
         * ArrayList that Gson builds for the bean's list field.
         */
        private List<DMemberRecordsBean.DataBean> lists;

        public MemeberRecordsAdapter(List<DMemberRecordsBean.DataBean> lists){
            this.lists = lists;
        }

        public void addData(List<DMemberRecordsBean.DataBean> lists){
            // Appends in place; the caller must then call notifyDataSetChanged for the list to
            // redraw, as loadData does.
            this.lists.addAll(lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses a recycled row when the list supplies one and pulls its holder from the tag set
         * on first inflation; otherwise it inflates a new row and caches its child views in a
         * ListHolder. Any exception while filling the row is caught, and the view is returned as
         * far as it got.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ListHolder listHolder = null;
            View view = convertView;
            try {
                if (view != null) {
                    // The holder is stored with the record_item_time_s id as its tag key, so it
                    // must be read back with that same key.
                    listHolder = (ListHolder) view.getTag(R.id.record_item_time_s);
                } else {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.d_mem_record_list_item,null);
                    listHolder = new ListHolder();

                    listHolder.recordItemTimeS = (TextView) view.findViewById(R.id.record_item_time_s);
                    listHolder.recordItemTimeE = (TextView) view.findViewById(R.id.record_item_time_e);
                    listHolder.recordItemType = (TextView) view.findViewById(R.id.record_item_type);
                    listHolder.recordItemStateBtn = (TextView) view.findViewById(R.id.record_item_state_btn);
                    listHolder.recordItemArrow = (ImageView) view.findViewById(R.id.record_item_arrow);

                    view.setTag(R.id.record_item_time_s,listHolder);
                }
                DMemberRecordsBean.DataBean dataBean = lists.get(position);
                // time is a range such as "11:15-11:30", which splits into "11:15" for the start
                // text and "11:30" for the end text. A value with no hyphen leaves only one
                // element, so reading index 1 throws and the exception is caught below.
                String[] dateStr = dataBean.time.split("-");
                listHolder.recordItemTimeS.setText(dateStr[0]);
                listHolder.recordItemTimeE.setText(dateStr[1]);
                listHolder.recordItemType.setText(dataBean.check_obj_text);
                listHolder.recordItemStateBtn.setText(dataBean.text_status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Caches a row's child views so that recycled rows skip repeated findViewById lookups.
         */
        private class ListHolder{
            private TextView recordItemTimeS;
            private TextView recordItemTimeE;
            private TextView recordItemUsername;
            private TextView recordItemType;
            private TextView recordItemStateBtn;
            private ImageView recordItemArrow;
        }
    }
}
