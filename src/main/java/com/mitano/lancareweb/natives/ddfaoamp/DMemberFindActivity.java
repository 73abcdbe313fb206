/*
 * Search screen for picking a member. It returns the chosen member's id and full name to the
 * calling activity through setResult(RESULT_OK) and then finishes. onCreate and the network-retry
 * hook both run init through checkAndRun. init wires the list and keyboard listeners, then does a
 * first load. Every search path sets queryStr and page before calling loadData. loadData shows a
 * progress dialog and enqueues a request for queryStr. Its callback uses page to decide whether to
 * replace the list adapter or append to it. Any pending call is cancelled in onDestroy.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.bean.DMemberBean;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.Call;

public class DMemberFindActivity extends BaseInitActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @BindView(R.id.d_search_et)
    EditText dMemberFindEt;
    @BindView(R.id.d_search_btn)
    TextView dSearchBtn;
    @BindView(R.id.root_framelayout)
    FrameLayout rootFramelayout;
    @BindView(R.id.d_member_listview)
    PullToRefreshListView dMemberListview;
    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * Starts at 1 and is reset to 1 by each new search. It is not sent with the request; it only
     * picks whether a response replaces the list (1 or less) or is appended (above 1).
     */
    private int page = 1;
    /**
     * Stays null until the user searches, so the load that init starts sends a null query.
     */
    private String queryStr;
    private MemberSearchAdapter memberSearchAdapter;
    /**
     * These keys are used twice: for reading the member id from the starting intent, and for the
     * result intent built in returnDataBack.
     */
    public static final String MEMBER_ID = "MEMBER_ID", MEMBER_NAME = "MEMBER_NAME";
    /**
     * Set in init from the MEMBER_ID extra, which gives 0 when the extra is absent. The row
     * binding only logs it.
     */
    private int memberId = -1;
    /**
     * Holds the most recent request so onDestroy can cancel it. Each loadData call replaces it.
     */
    private Call<HttpResult<List<DMemberBean>>> call;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmember_find);
        // Both this call and the retry hook below route through checkAndRun, so init and its first
        // load run only when that base-class check lets the Runnable through.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init(){
        this.memberId = this.getIntent().getIntExtra(MEMBER_ID,0);
        setTitle(getString(R.string.d_member_search));
        dMemberFindEt.setHint(getString(R.string.d_member_search_hint));

        // With mode DISABLED the list offers no pull gestures. The refresh listener is still
        // registered, but nothing here starts a pull.
        dMemberListview.setMode(PullToRefreshBase.Mode.DISABLED);
        dMemberListview.setOnRefreshListener(this);
        dMemberListview.setOnItemClickListener(this);
        dMemberFindEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's Search action and also IME_ACTION_UNSPECIFIED, which
                // covers a plain Enter key. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    /*隐藏软键盘*/
                    if (!TextUtils.isEmpty(dMemberFindEt.getText().toString())) {
                        InputMethodManager imm = (InputMethodManager) dMemberFindEt.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    queryStr = dMemberFindEt.getText().toString();
                    page = 1;
                    loadData();
                    return true;
                }
                return false;
            }
        });
        loadData();
    }

    @OnClick({R.id.d_search_btn})
    public void doClickEvent(View view){
        // Same reset-and-load sequence as the keyboard search action.
        queryStr = dMemberFindEt.getText().toString();
        page = 1;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Treats position 0 as the list's header row and shifts by one. For example, with 3
        // results, positions 1 to 3 map to items 0 to 2, and position 0 is ignored.
        if(position <= memberSearchAdapter.getData().size() && position >0){
            DMemberBean item = memberSearchAdapter.getData().get(position-1);
            returnDataBack(item);
        }
    }

    private void loadData(){
        // Clears the empty and network-error states before each request, so only the new response
        // decides what is shown.
        this.emptyView.setVisibility(View.GONE);
        exceptionViewWorker.hidenExceptionView();
        DialogUtil.getInstance().show(this,getString(R.string.str_dialog_body));
        call = HttpHelper.getJsonService().getDDFAOMembers(queryStr);
        call.enqueue(new ResultCallBack<List<DMemberBean>>() {
            @Override
            public void onSuccess(List<DMemberBean> LinkmanBeens) {
                // The response is null-checked before use; a null list and an empty list are
                // handled differently below.
                Logger.i("memberFind " + (LinkmanBeens == null) + " ");
                if (LinkmanBeens != null) {
                    // On the first page a new adapter wraps the returned list, which discards
                    // earlier results. An empty list shows the empty-view text.
                    if (page <= 1) {
                        memberSearchAdapter = new MemberSearchAdapter(LinkmanBeens);
                        dMemberListview.setAdapter(memberSearchAdapter);
                        if(LinkmanBeens.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        if (memberSearchAdapter != null) {
                            // Appends into the list the current adapter already holds, then
                            // refreshes the rows.
                            memberSearchAdapter.addData(LinkmanBeens);
                            memberSearchAdapter.notifyDataSetChanged();
                        }
                        dMemberListview.onRefreshComplete();
                    }
                }else{
                    // A null result on a later page shows a "no more data" toast. On the first
                    // page it shows the empty view instead.
                    if(page>1){
                        Toast.makeText(DMemberFindActivity.this, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Runs on every success path, so the refresh indicator and the progress dialog are
                // closed whatever the data was.
                dMemberListview.onRefreshComplete();
                DialogUtil.getInstance().close();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The shared callback's failure handling runs first. After that, only a timeout or
                // an unknown host brings up the network-error view, whose retry goes through
                // responseNetExceptionClickEvent.
                super.onFailure(call, t);
                if(t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                    exceptionViewWorker.showNetException(DMemberFindActivity.this);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        Log.i("a", "onPullDownToRefresh " + page);
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances the page counter so the next successful response is appended rather than
        // replacing the list.
        page += 1;
        Log.i("a", "onPullUpToRefresh " + page);
        loadData();
    }

    public class MemberSearchAdapter extends BaseAdapter {

        /**
         * The adapter keeps the list it was given and appends to it in place, so later pages grow
         * the list that came back with the first response.
         */
        private List<DMemberBean> lists;

        public MemberSearchAdapter(List<DMemberBean> lists) {
            this.lists = lists;
        }

        public void addData(List<DMemberBean> newData) {
            lists.addAll(newData);
        }

        public List<DMemberBean> getData() {
            return lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Row handling uses position, not id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListHolder holder = null;
            try {
                if (convertView == null) {
                    // Inflated without a parent. The ListHolder is stored under the tag key
                    // R.id.d_member_addr, so a recycled row can get its holder back without
                    // calling findViewById again.
                    convertView = LayoutInflater.from(DMemberFindActivity.this).inflate(R.layout.d_member_list_item, null);
                    holder = new ListHolder();
                    holder.dMemberIcon = (ImageView) convertView.findViewById(R.id.d_member_icon);
                    holder.dMemberName = (TextView) convertView.findViewById(R.id.d_member_name);
                    holder.dMemberTel = (TextView) convertView.findViewById(R.id.d_member_tel);
                    holder.dMemberIdnum = (TextView) convertView.findViewById(R.id.d_member_idnum);
                    holder.dMemberArrow = (ImageView) convertView.findViewById(R.id.d_member_arrow);
                    holder.dMemberAddr = (TextView) convertView.findViewById(R.id.d_member_addr);
                    convertView.setTag(R.id.d_member_addr,holder);
                }else{
                    holder = (ListHolder) convertView.getTag(R.id.d_member_addr);
                }
                DMemberBean item = lists.get(position);
                GlideUtil.getInstance().loadImageViewToCircle(holder.dMemberIcon.getContext(),
                        item.avatat, holder.dMemberIcon);
                setViewData(holder.dMemberName,item.fullname,true);
                setViewData(holder.dMemberTel,item.mobile,false);

                // The id number is wrapped in the d_id_num_format string only when present.
                // Otherwise the empty string makes setViewData hide that line.
                String idNum = "";
                String idnum = item.id_number;
                if (!TextUtils.isEmpty(idnum)) {
                    idNum = getString(R.string.d_id_num_format,idnum);
                }
                setViewData(holder.dMemberIdnum,idNum,false);
                Logger.i(item.member_id + " " + memberId);
                holder.dMemberArrow.setVisibility(View.VISIBLE);
                setViewData(holder.dMemberAddr,item.location,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private class ListHolder {
            private ImageView dMemberIcon, dMemberArrow;
            private TextView dMemberName, dMemberTel, dMemberIdnum,dMemberAddr;
        }

        /**
         * Hides a field whose value is empty or the literal text "null". When upParent is true,
         * the TextView's parent is hidden instead, so a label in the same container disappears
         * too. For example, a fullname of "null" hides the whole name container.
         */
        private void setViewData(TextView tv, String value, boolean upParent){
            View view = tv;
            if (upParent)
                view = (View) tv.getParent();
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                view.setVisibility(View.VISIBLE);
                tv.setText(value);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the outstanding request before the activity is torn down, so the callback does
        // not touch views after the bindings are cleared.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    private void returnDataBack(DMemberBean memberBean){
        Intent intent = new Intent();
        intent.putExtra(MEMBER_ID, memberBean.member_id);
        intent.putExtra(MEMBER_NAME, memberBean.fullname);
        setResult(RESULT_OK, intent);

        // Finishing right after setResult sends the id and name back to the caller at once.
        this.finish();
    }
}
