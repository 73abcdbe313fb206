/*
 * Shows a doctor's paged list of signed members, with pull-to-refresh, load-more, keyword search,
 * a tag filter popup and three summary counts. initData requests a page through Retrofit,
 * handlerMemberListData decodes the body on a worker thread, and each outcome reaches the UI
 * thread as a SUCCESS, SEARCHE_SUCCESS, FAIL or NODATA message that handlerMessage turns into
 * visibility changes. mList backs the paged list and resultList backs the search list; currentPage
 * is shared by refresh, load-more, filter confirm and the FAIL and NODATA branches. The popup
 * saves its checkbox state into boolean fields, and getFilterString turns them into the request's
 * filter parameter. Tapping a member in either list loads its details and opens
 * AssociatorActivity.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.adapter.WrapContentLinearLayoutManager;
import com.mitano.lancareweb.natives.chat.AssociatorActivity;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.entity.StatisticsEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.registration.adapter.MineMemberListAdapter;
import com.mitano.lancareweb.natives.registration.adapter.MineMemberResultAdapter;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.CompressFileUitls;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.util.threadHelper.ThreadHelper;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.mitano.lancareweb.widget.recyclerview.CRecyclerView;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives its own handler messages, item clicks from both list adapters, and swipe refresh and
 * load-more callbacks from the member list.
 */
public class MemberListFragment extends BaseHomeFragment implements
        HandlerUtils.OnReceiveMessageListener, MineMemberListAdapter.ItemOnclickListenter,
        MineMemberResultAdapter.ItemOnclickListenter, SwipeRecyclerView.SwipeRefreshListener{

    /**
     * Inflated fresh by initOverlay and attached straight to the window manager, so it must be
     * removed in onDestroy or the window keeps a view the fragment no longer owns.
     */
    TextView overlay;
    /**
     * Set to the latest instance in onViewCreated and cleared when that instance is destroyed.
     */
    public static MemberListFragment _fragment;
    /**
     * Paged member list backed by mList; the text watcher hides it whenever the search box holds
     * text.
     */
    @BindView(R.id.fg_member_list)
    SwipeRecyclerView fg_member_list;

    /**
     * Keyword search results backed by resultList; shown only after a SEARCHE_SUCCESS message.
     */
    @BindView(R.id.recycler_view_result)
    RecyclerView recycler_view_result;

    /**
     * data_relayout and no_network are always switched in opposite directions: a network failure
     * shows the retry panel, and any HTTP response shows the data again.
     */
    @BindView(R.id.data_relayout)
    RelativeLayout data_relayout;

    @BindView(R.id.no_network)
    FrameLayout no_network;

    /**
     * This counter and the two below are filled only by getStatistics, which writes "0" into all
     * three on any failure.
     */
    @BindView(R.id.txt_sign_member_count)
    TextView txt_sign_member_count;

    @BindView(R.id.txt_sign_meal_count)
    TextView txt_sign_meal_count;

    @BindView(R.id.txt_family_sign_count)
    TextView txt_family_sign_count;

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.fg_statistics_layout)
    LinearLayout fg_statistics_layout;

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;

    /**
     * Empty-state image, shown on FAIL, on a search with no hits, and on NODATA for the first
     * page.
     */
    @BindView(R.id.img_nonoresult)
    ImageView img_nonoresult;

    @BindView(R.id.search_result_title)
    LinearLayout search_result_title;

    @BindView(R.id.search_result_filter)
    LinearLayout search_result_filter;

    @BindView(R.id.prompt_layout)
    RelativeLayout prompt_layout;

    /**
     * Dimming view that is visible only while the filter popup is open; onDismiss hides it again.
     */
    @BindView(R.id.view_transparent)
    View view_transparent;

    @BindView(R.id.search_title_num)
    TextView search_title_num;

    @BindView(R.id.search_title_filter_num)
    TextView search_title_filter_num;

    @BindView(R.id.filter_layout)
    LinearLayout filter_layout;

    /**
     * Its global layout changes drive the keyboard check that shows or hides the search cursor.
     */
    @BindView(R.id.searcg_layout)
    RelativeLayout root_layut;

    @BindView(R.id.filter_name)
    TextView filter_name;

    @BindView(R.id.filterbutton)
    ImageView filterbutton;



    /**
     * Created in initView; every network callback posts to it, so initView must run before the
     * first initData.
     */
    private HandlerUtils.HandlerHolder handlerHolder;

    OverlayThread overlayThread;
    boolean isScroll = false;

    /**
     * Holds the pages loaded so far; initList clears it only for page 1 and otherwise appends, and
     * NODATA on page 1 empties it.
     */
    private List<ContractEntity> mList = new ArrayList<>();
    /**
     * Replaced wholesale by each keyword search; FAIL and SUCCESS clear it.
     */
    private List<ContractEntity> resultList = new ArrayList<ContractEntity>();

    private WrapContentLinearLayoutManager mimeListLayoutManager;
    private MineMemberListAdapter mimeListAdater;
    private MineMemberResultAdapter resultAdapter;

    /**
     * Null until the filter button is first tapped and set back to null on every dismiss, so each
     * opening builds a new popup from the saved flags.
     */
    private PopupWindow popupWindow;

    @Override
    public int contentView() {
        return R.layout.fragment_member_list;
    }

    /**
     * The order matters: the overlay and adapters come first, initView creates handlerHolder, and
     * only then can initData and getStatistics deliver results.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        _fragment = this;
        initOverlay();
        initAdapter();
        initView();
        initData(true);
        getStatistics();
    }


    /**
     * Becomes true on the search box's first focus; until then the layout listener leaves the
     * cursor hidden.
     */
    private boolean init;
    private boolean isSelect;

    /**
     * Saved filter choices; only the popup's confirm button writes them, and getFilterString and
     * initPopBar read them.
     */
    private boolean allChecked;
    private boolean noneChecked;
    private boolean diabetesChecked;
    private boolean hyChecked;
    private boolean strokeChecked;
    private boolean oldManChecked;

    /**
     * Message codes sent through handlerHolder and handled in handlerMessage.
     */
    private final int SUCCESS = 1;
    private final int SEARCHE_SUCCESS = 2;
    private final int FAIL = 3;
    private final int NODATA = 4;
    /**
     * One-based page number sent with each request; onRefresh and filter confirm reset it to 1 and
     * onLoadMore increments it before fetching.
     */
    int currentPage = 1;

    /**
     * isFromFilter chooses whether the saved tag filter is sent; the Enter key passes false, so
     * with an empty box it fetches currentPage unfiltered. Example: empty search text with
     * diabetes and stroke confirmed gives ser "糖尿病,脑卒中" sent with page currentPage.
     */
    public void initData(boolean isFromFilter) {
        isSelect = false;
        String ser = "";
        if(isFromFilter)
            ser = getFilterString();
        String startTime = gettime();
        String key = edit_search.getText().toString();

        // a keyword search ignores the filter and time range
        if (!TextUtils.isEmpty(key)) {

            startTime = "";
            ser = "";
        }
        // The loading dialog is closed in both callbacks and once more at the end of
        // handlerMessage.
        DialogUtil.getInstance().show(getContext(),"数据加载中,请稍后...");

        // The key decides the path taken later: empty means a page of the member list, non-empty
        // means a search that fills resultList.
        Call<ResponseBody> call = HttpHelper.getJsonService().getAllConmpress(Constant.getUserId(LCWebApplication._context),key,ser,startTime,currentPage);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The refresh spinner stops on every outcome so a failed pull does not stay
                // spinning.
                fg_member_list.setRefreshing(false);
                DialogUtil.getInstance().close();
                data_relayout.setVisibility(View.VISIBLE);
                no_network.setVisibility(View.GONE);
                // Only a 2xx body is decoded; any other status shows a toast and posts FAIL.
                if (response.isSuccessful()) {
                    handlerMemberListData(key, response);
                }
                else{
                    Tool.showToast(getContext(),"数据请求失败，请检查网络");
                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure swaps in the retry panel and posts no message, so the lists
                // keep what they held before.
                fg_member_list.setRefreshing(false);
                data_relayout.setVisibility(View.GONE);
                no_network.setVisibility(View.VISIBLE);
                DialogUtil.getInstance().close();
                Tool.showToast(getContext(), "数据请求失败，请检查网络");
            }
        });
    }

    /**
     * Runs on a worker thread. The body is a compressed payload that CompressFileUitls unpacks to
     * JSON, and "res" == 1 marks success. Outcomes reach the UI only as messages. An exception is
     * printed and posts FAIL.
     */
    private void handlerMemberListData(final String key, final Response<ResponseBody> response) {

        // Reading and uncompressing the body happens off the UI thread; list changes are posted
        // back through handlerHolder.
        ThreadHelper.startTask(new ThreadHelper.Task() {
            @Override
            protected void run() {
                ResponseBody result = response.body();
                try {
                    byte[] content = result.bytes();
                    String json = CompressFileUitls.uncompressFile(content);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject object = new JSONObject(json);
                        // getInt throws when "res" is missing, which lands in the catch and posts
                        // FAIL.
                        int res = object.getInt("res");
                        if (res == 1) {
                            Gson gson = new Gson();
                            String data = object.getString("data");
                            ArrayList<ContractEntity> items = gson.fromJson(data,
                                new TypeToken<ArrayList<ContractEntity>>() {
                            }.getType());
                            if (items != null) {
                                // An empty key marks a page of the member list; an empty page
                                // becomes NODATA rather than SUCCESS.
                                if (TextUtils.isEmpty(key)) {
                                    if(items.size()>0)
                                        handlerHolder.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                initList(items);
                                            }
                                        });
                                    else
                                    {
                                        // NODATA on page 1 empties the list; on later pages it
                                        // only shows the "no more data" toast and keeps what is
                                        // loaded.
                                        handlerHolder.obtainMessage(NODATA).sendToTarget();
                                    }
                                } else {

                                    // Search results replace resultList even when the server
                                    // returns an empty array; SEARCHE_SUCCESS then shows the empty
                                    // image for size 0.
                                    handlerHolder.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            resultList.clear();
                                            resultList.addAll(items);
                                            handlerHolder.obtainMessage(SEARCHE_SUCCESS).sendToTarget();
                                        }
                                    });
                                }
                            } else {
                                handlerHolder.obtainMessage(FAIL).sendToTarget();
                            }
                        } else {
                            Tool.showToast(getContext(), "数据请求失败，请检查网络");
                            handlerHolder.obtainMessage(FAIL).sendToTarget();
                        }
                    } else {
                        handlerHolder.obtainMessage(FAIL).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                }
            }
        });

    }

    /**
     * Page 1 replaces the list and later pages append. Example: page 1 returns 20 items, then a
     * load-more on page 2 returns 20 more, so mList holds 40.
     */
    private void initList(List<ContractEntity> items) {

        try{
            if(currentPage == 1)
            {
                mList.clear();
            }
            mList.addAll(items);
            handlerHolder.obtainMessage(SUCCESS).sendToTarget();
        }
        catch (Exception exp)
        {

        }
    }

    /**
     * Both adapters keep references to mList and resultList, so those lists must be changed in
     * place with clear and addAll and never reassigned.
     */
    private void initAdapter() {

        mimeListLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mimeListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mimeListAdater = new MineMemberListAdapter(getContext(), mList);
        fg_member_list.setLayoutManager(mimeListLayoutManager);
        fg_member_list.setAdapter(mimeListAdater);
        fg_member_list.setLoadMoreEnabled(true);
        fg_member_list.setOnSwipeRefreshListener(this);
        CRecyclerView.addScrollListener(fg_member_list.getRecyclerView());
        mimeListAdater.setOnItemOnclickListenter(this);


        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultAdapter = new MineMemberResultAdapter(resultList,getContext());
        recycler_view_result.setLayoutManager(layoutManager);
        recycler_view_result.setAdapter(resultAdapter);

        resultAdapter.setOnItemOnclickListenter(this);

    }

    /**
     * Wires the title menu, the search box, keyboard-driven cursor handling and the filter button,
     * and creates handlerHolder.
     */
    private void initView() {

        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onMenuClick() {

                // Doctors without qualification certification get a dialog that offers the
                // certification page instead of opening contract signing.
                if (!Constant.IsAuthentication(getContext())) {
                    final SelfDialog dialog = new SelfDialog(getContext());
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("您还没有进行医生资质认证，认证后您才能进行后续操作！");
                    dialog.setYesOnclickListener("去认证", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            startActivity(new Intent(getActivity(), DisplayActivity.class).putExtra
                                    ("url", "https://m.clinic.example/settings/qualifications"));
                            dialog.dismiss();
                        }
                    });

                    dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;

                }
                // Certified doctors go straight to SignContractSecondActivity with isOpen "0" and
                // op 2.
                startActivity(new Intent(getContext(), SignContractSecondActivity.class).putExtra
                        ("isOpen", "0").putExtra("op",2));
            }
        });

        handlerHolder = new HandlerUtils.HandlerHolder(this);

        overlayThread = new OverlayThread();

        // Typing only hides the paged list; search results appear once Enter triggers initData.
        edit_search.addTextChangedListener(new EditTextUtil.TextWatchImpl() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the box returns to the paged list and its prompt; the statistics bar
                // comes back only when no filter is active.
                if(TextUtils.isEmpty(s))
                {
                    fg_member_list.setVisibility(View.VISIBLE);
                    recycler_view_result.setVisibility(View.GONE);
                    img_nonoresult.setVisibility(View.GONE);
                    search_result_title.setVisibility(View.GONE);
                    prompt_layout.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(getFilterString()) && TextUtils.isEmpty(gettime()))
                    {
                        fg_statistics_layout.setVisibility(View.VISIBLE);
                        search_result_filter.setVisibility(View.GONE);

                    }
                    else{
                        fg_statistics_layout.setVisibility(View.GONE);
                        search_result_filter.setVisibility(View.GONE);
                        // With a filter active, the filter count shows how many members are
                        // already loaded in mList.
                        search_title_filter_num.setText(mList.size()+"");
                    }
                }
                else{
                    fg_member_list.setVisibility(View.GONE);
                }
            }
        });
        // Runs the search on Enter key-down only, so one press sends one request; returning false
        // leaves the event to the default handling.
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    initData(false);
                }
                return false;
            }
        });

        // The cursor stays hidden until the layout listener sees the soft keyboard open.
        edit_search.setCursorVisible(false);
        edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus){

                    init =  true;

                }

            }
        });

        // show the cursor only while the soft keyboard is open
        root_layut.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Does nothing before the box has had focus, so layout passes at startup leave the
                // cursor hidden.
                if(init){
                    if(isKeyboardShown(edit_search.getRootView())){

                        edit_search.setCursorVisible(true);

                    }else {

                        edit_search.setCursorVisible(false);
                    }
                }

            }
        });

        filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dismiss listener sets popupWindow to null, so this rebuilds it on every
                // opening.
                if( popupWindow == null )
                {
                    initPopBar();
                }

                popupWindow.setFocusable(true);
                initCheck();
                // The same button toggles the popup: one tap shows it under filter_layout, the
                // next dismisses it.
                if(!popupWindow.isShowing())
                {

                    view_transparent.setVisibility(View.VISIBLE);
                    popupWindow.showAsDropDown(filter_layout);
                    filter_name.setTextColor(getResources().getColor(R.color.filter_blue));
                    filterbutton.setBackgroundResource(R.drawable.filter1);
                    view_transparent.setVisibility(View.VISIBLE);
                }
                else{
                    popupWindow.dismiss();
                }

            }
        });

    }

    /**
     * Counts the keyboard as open when the visible frame ends more than 200 px above the root
     * view's bottom. Example: root height 1920 and r.bottom 1100 give 820, so it returns true;
     * r.bottom 1900 gives 20, so it returns false.
     */
    private boolean isKeyboardShown(View rootView) {

        final int SOFT_KEY_BOARD_MIN_HEIGHT = 200;

        Rect r = new Rect();

        root_layut.getWindowVisibleDisplayFrame(r);
        int heightDiff = root_layut.getRootView().getHeight() - r.bottom;
        return heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT;
    }

    /**
     * Removes an overlay left by an earlier call before adding a new one; both window calls print
     * their exceptions instead of throwing.
     */
    private void initOverlay() {
        if (overlay != null) {
            try {
                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // Not touchable and not focusable, so the overlay never takes input from the views beneath
        // it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.addView(overlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The static reference is cleared only when it still points at this instance, because a newer
     * instance may already have replaced it in onViewCreated.
     */
    @Override
    public void onDestroy() {

        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        if (_fragment == this) {
            _fragment = null;
        }
        super.onDestroy();
    }

    /**
     * Emptying the search box makes the text watcher restore the paged list; the no-network panel
     * retries with the saved filter.
     */
    @OnClick({R.id.fg_clear_edit, R.id.no_network})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fg_clear_edit:
                edit_search.setText("");
                break;

            case R.id.no_network:
                initData(true);
                break;
        }
    }

    /**
     * Each case sets the visibility of the member list, search list, empty image, prompt and
     * statistics bar; the loading dialog is closed afterwards.
     */
    @Override
    public void handlerMessage(Message msg) {
        try {
            switch (msg.what) {

                case FAIL:
                    // A failed later page while browsing without a keyword does nothing, so pages
                    // already loaded stay on screen.
                    if (currentPage > 1 && TextUtils.isEmpty(edit_search.getText().toString().trim()))
                        break;
                    resultList.clear();
                    img_nonoresult.setVisibility(View.VISIBLE);
                    fg_member_list.setVisibility(View.GONE);
                    recycler_view_result.setVisibility(View.GONE);
                    // Without a keyword the statistics bar or the filter count "0" is shown; with
                    // a keyword the search header shows a count of 0.
                    if(TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                        search_result_title.setVisibility(View.GONE);
                        prompt_layout.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(getFilterString()) && TextUtils.isEmpty(gettime()))
                        {
                            fg_statistics_layout.setVisibility(View.VISIBLE);
                            search_result_filter.setVisibility(View.GONE);
                        }
                        else{
                            fg_statistics_layout.setVisibility(View.GONE);
                            search_result_filter.setVisibility(View.VISIBLE);
                            search_title_filter_num.setText("0");
                        }
                    }
                    else{
                        search_result_title.setVisibility(View.VISIBLE);
                        prompt_layout.setVisibility(View.INVISIBLE);
                        search_title_num.setText(0+"");
                    }
                    break;

                // A loaded page drops stale search results and shows the paged list; the adapter
                // is told about the new mList contents last.
                case SUCCESS:

                    resultList.clear();
                    img_nonoresult.setVisibility(View.GONE);
                    recycler_view_result.setVisibility(View.GONE);
                    fg_member_list.setVisibility(View.VISIBLE);
                    search_result_title.setVisibility(View.GONE);
                    prompt_layout.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(getFilterString()) && TextUtils.isEmpty(gettime()))
                    {
                        fg_statistics_layout.setVisibility(View.VISIBLE);
                        search_result_filter.setVisibility(View.GONE);
                    }
                    else{
                        fg_statistics_layout.setVisibility(View.GONE);
                        search_result_filter.setVisibility(View.GONE);
                    }
                    mimeListAdater.notifyDataSetChanged();
                    break;

                // The search header shows the hit count, and the empty image appears when
                // resultList is empty.
                case SEARCHE_SUCCESS:

                    if(resultList.size() == 0)
                    {
                        img_nonoresult.setVisibility(View.VISIBLE);
                    }
                    else{
                        img_nonoresult.setVisibility(View.GONE);
                    }
                    recycler_view_result.setVisibility(View.VISIBLE);

                    search_result_title.setVisibility(View.VISIBLE);
                    prompt_layout.setVisibility(View.INVISIBLE);

                    search_title_num.setText(resultList.size()+"");
                    resultAdapter.notifyDataSetChanged();
                    break;

                // Only page 1 empties the list; the toast shows on every page.
                case NODATA:
                    if (currentPage == 1)
                    {

                        img_nonoresult.setVisibility(View.VISIBLE);
                        mList.clear();
                        mimeListAdater.notifyDataSetChanged();
                    }
                    Tool.showToast(getActivity(), "没有更多数据!");
                    break;


            }

            DialogUtil.getInstance().close();
        } catch (Exception e) {
        }
    }

    /**
     * The position indexes mList, the list the adapter holds.
     */
    @Override
    public void onItemClick(int p) {
        getAssociatorData(mList.get(p));
    }

    @Override
    public void onItemClickResult(int p) {
        // The position indexes resultList, the list the result adapter holds.
        getAssociatorData(resultList.get(p));
    }

    /**
     * A pull restarts paging at page 1 and reloads the summary counts along with the list.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        getStatistics();
        initData(true);
    }

    /**
     * The page number goes up before the request, so initData asks for the next page and initList
     * appends it.
     */
    @Override
    public void onLoadMore() {
        currentPage++;
        initData(true);
    }

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the member's details by id and, when the server answers with res 1, opens
     * AssociatorActivity with the entity, the uid and the item's tags.
     */
    private void getAssociatorData(ContractEntity contractEntity) {

        final String uid = contractEntity.getId();
        Call<HttpResult<AssociatorEntity>> call = HttpHelper.getJsonService().getUserinfo(uid, Constant.getUserId(getContext()));
        call.enqueue(new Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                if (response.isSuccessful()) {
                    HttpResult<AssociatorEntity> result = response.body();
                    if(result.getRes() == 1)
                    {
                        AssociatorEntity info = result.getData();
                        // The avatar is taken from the list item and copied onto the loaded
                        // details before they are passed on.
                        info.setAvater(contractEntity.getAvatar());
                        startActivity(new Intent(getContext(), AssociatorActivity.class).putExtra
                                ("entity", info).putExtra("uid", uid).putExtra("from",true).
                                putExtra("sessiontype",2).putStringArrayListExtra("tags",contractEntity.getTags()));
                    }
                    else
                    {
                        // When res is not 1 the server's message is shown as a toast.
                        Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }


            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {
            }
        });
    }

    TextView confirm_layout;
    /**
     * Builds the filter popup with six checkboxes whose changes stay local until confirm copies
     * them into the saved flags.
     */
    private   void  initPopBar()
    {

        View popupview =  LayoutInflater.from(getContext()).inflate(R.layout.filter_popwindow,null);

        CheckBox all = (CheckBox) popupview.findViewById(R.id.all);
        CheckBox none = (CheckBox) popupview.findViewById(R.id.none);
        CheckBox diabetes = (CheckBox) popupview.findViewById(R.id.diabetes);
        CheckBox hy = (CheckBox) popupview.findViewById(R.id.hy);
        CheckBox stroke = (CheckBox) popupview.findViewById(R.id.stroke);
        CheckBox oldman = (CheckBox) popupview.findViewById(R.id.oldman);
        // Boxes start from the saved flags, so changes that were not confirmed are lost once the
        // popup closes and is rebuilt.
        all.setChecked(allChecked);

        none.setChecked(noneChecked);
        diabetes.setChecked(diabetesChecked);
        hy.setChecked(hyChecked);
        stroke.setChecked(strokeChecked);
        oldman.setChecked(oldManChecked);


        // "all" excludes every other filter, any other filter clears "all"
        all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    none.setChecked(false);
                    diabetes.setChecked(false);
                    hy.setChecked(false);
                    stroke.setChecked(false);
                    oldman.setChecked(false);
                }
            }
        });
        // Checking "none" or any specific tag unchecks "all", keeping "all" exclusive.
        none.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    all.setChecked(false);
                }
            }
        });

        diabetes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    all.setChecked(false);

                }
            }
        });

        hy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    all.setChecked(false);

                }
            }
        });
        stroke.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    all.setChecked(false);
                }
            }
        });


        oldman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    all.setChecked(false);
                }
            }
        });
        // Confirm copies every box into the saved flags, restarts paging at page 1, fetches with
        // the new filter and closes the popup.
        confirm_layout = (TextView) popupview.findViewById(R.id.button);

        confirm_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    CheckBox all = (CheckBox) popupview.findViewById(R.id.all);
                    allChecked = all.isChecked();
                    CheckBox none = (CheckBox) popupview.findViewById(R.id.none);
                    noneChecked = none.isChecked();
                    CheckBox diabetes = (CheckBox) popupview.findViewById(R.id.diabetes);
                    diabetesChecked = diabetes.isChecked();
                    CheckBox hy = (CheckBox) popupview.findViewById(R.id.hy);
                    hyChecked = hy.isChecked();
                    CheckBox stroke = (CheckBox) popupview.findViewById(R.id.stroke);
                    strokeChecked = stroke.isChecked();
                    oldManChecked = oldman.isChecked();
                    getFilterString();
                    // Page 1 makes initList replace the list instead of appending filtered items
                    // to unfiltered ones.
                    currentPage = 1;
                    initData(true);

                    // Dismissing runs the dismiss listener, which restores the button styling and
                    // nulls popupWindow.
                    popupWindow.dismiss();
                } catch (Exception e) {

                }
            }
        });


        // Full width, as tall as its content, shown below filter_layout.
        popupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);

        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Restores the filter button's colours, hides the dim view and drops the popup; the
        // statistics bar is shown again only when no filter is active.
        PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                initCheck();
                filter_name.setTextColor(getResources().getColor(R.color.filter_gy));
                filterbutton.setBackgroundResource(R.drawable.filter);
                view_transparent.setVisibility(View.GONE);
                popupWindow = null;
                if(TextUtils.isEmpty(getFilterString()) && TextUtils.isEmpty(gettime()))
                {
                    fg_statistics_layout.setVisibility(View.VISIBLE);
                    search_result_filter.setVisibility(View.GONE);

                }
                else{
                    fg_statistics_layout.setVisibility(View.INVISIBLE);
                    search_result_filter.setVisibility(View.GONE);
                }

            }
        };

        // The statistics bar is hidden while the popup is open; onDismiss decides whether it comes
        // back.
        fg_statistics_layout.setVisibility(View.INVISIBLE);
        popupWindow.setOnDismissListener(listener);

    }

    /**
     * Posts the doctor id with empty start and end times, carrying the cookie and user-agent
     * headers and a 20-second timeout, and shows three counts from the reply.
     */
    public void getStatistics() {

        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("docid", Constant.getUserId(getContext()));
        ajaxParams.put("starttime",  "");
        ajaxParams.put("endtime",  "");
        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SIGNSTATISTICS, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                txt_sign_member_count.setText("0");
                txt_sign_meal_count.setText("0");
                txt_family_sign_count.setText("0");
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                try {
                    // A non-empty response cookie is stored in the WebView cookie manager so the
                    // app's web pages use the same session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.clinic.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject obj = new JSONObject(result.toString());
                    // When res is 1 the whole reply is parsed as StatisticsEntity; any other value
                    // zeroes the three counters.
                    if (obj.getInt("res") == 1) {
                        Gson gson = new Gson();
                        StatisticsEntity entity = gson.fromJson(result.toString(), new TypeToken<StatisticsEntity>() {
                        }.getType());
                        // Total members, then users_u, then users_f, shown in the three counters
                        // in that order.
                        txt_sign_member_count.setText(String.valueOf(entity.getTotalnum()));
                        txt_sign_meal_count.setText(String.valueOf(entity.getUsers_u()));
                        txt_family_sign_count.setText(String.valueOf(entity.getUsers_f()));
                    } else {
                        txt_sign_member_count.setText("0");
                        txt_sign_meal_count.setText("0");
                        txt_family_sign_count.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    txt_sign_member_count.setText("0");
                    txt_sign_meal_count.setText("0");
                    txt_family_sign_count.setText("0");
                }
            }
        });
    }

    private String gettime()
    {
        return "";
    }

    private String firstChat()
    {
        return "a";


    }

    // comma-separated list of the checked tags, empty when "all" is checked
    private String getFilterString() {
        // Also returns an empty string when no box is checked. Example: diabetes and stroke
        // checked give "糖尿病,脑卒中,", and the trailing comma is then cut off.
        String sign = "";
        if(allChecked)
            return sign;
        else{

            if(noneChecked)
                sign = sign + "无,";
            if(diabetesChecked)
                sign = sign + "糖尿病,";
            if(hyChecked)
                sign = sign + "高血压,";
            if(strokeChecked)
                sign = sign + "脑卒中,";
            if(oldManChecked)
                sign = sign + "老年人,";
            // Cuts the trailing comma left by the last appended label; skipped when nothing was
            // appended, so an empty string stays empty.
            if(!TextUtils.isEmpty(sign))
                sign = sign.substring(0,sign.length()-1);

            return sign;

        }

    }

    private void initCheck()
    {

        View popupview =  LayoutInflater.from(getContext()).inflate(R.layout.filter_popwindow,null);

        CheckBox all = (CheckBox) popupview.findViewById(R.id.all);
        CheckBox none = (CheckBox) popupview.findViewById(R.id.none);
        CheckBox diabetes = (CheckBox) popupview.findViewById(R.id.diabetes);
        CheckBox hy = (CheckBox) popupview.findViewById(R.id.hy);
        CheckBox stroke = (CheckBox) popupview.findViewById(R.id.stroke);
        all.setChecked(allChecked);

        none.setChecked(noneChecked);
        diabetes.setChecked(diabetesChecked);
        hy.setChecked(hyChecked);
        stroke.setChecked(strokeChecked);
    }

}
