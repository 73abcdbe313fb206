/*
 * Shows a contact list fetched from the server, sorted by the uppercase first letter of each full
 * name with "#" entries last, and returns the tapped entry to the caller as the "resultDate"
 * extra. onCreate binds the views and builds the overlay, adapters and listeners before the first
 * load. initData's callback decompresses and parses the reply, then either rebuilds the full list
 * through initList or fills resultList for a keyword search. Each path posts a message, and
 * handlerMessage uses it to choose which RecyclerView or the no-result image is shown. A side
 * letter bar scrolls the full list to the first entry for a letter via alphaIndexer and shows that
 * letter in a floating overlay for one second.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.AssociatorActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.registration.adapter.MineMemberListAdapter;
import com.mitano.lancareweb.natives.registration.adapter.MineMemberResultAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.MyFristCharListView;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.CompressFileUitls;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.listitem.CEditText;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineMemberListActivity extends BaseActivity implements HandlerUtils.OnReceiveMessageListener, MineMemberListAdapter.ItemOnclickListenter, MineMemberResultAdapter.ItemOnclickListenter {
    //-----------------------------控件--------------------------
    public static MineMemberListActivity _activity;
    @BindView(R.id.edit_search)
    CEditText edit_search;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.recycler_view_result)
    RecyclerView recycler_view_result;
    @BindView(R.id.letter_listView)
    MyFristCharListView letter_listView;
    /**
     * Not bound by ButterKnife; initOverlay adds it straight to the WindowManager and onDestroy
     * removes it.
     */
    TextView overlay;
    /**
     * One shared Runnable instance, so removeCallbacks can cancel a pending hide before a new one
     * is posted.
     */
    OverlayThread overlayThread;
    @BindView(R.id.data_relayout)
    RelativeLayout data_relayout;
    @BindView(R.id.no_network)
    FrameLayout no_network;
    @BindView(R.id.img_nonoresult)
    ImageView img_nonoresult;                                    //无结果图

    //---------------------------------数据---------------------
    boolean isScroll = false;
    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll, never reassigned.
     */
    private List<ContractEntity> mList = new ArrayList<>();
    private MineMemberListAdapter mimeListAdater;
    /**
     * Backs resultAdapter and, like mList, is only changed in place so the adapter keeps seeing
     * it.
     */
    private List<ContractEntity> resultList = new ArrayList<>();
    //-------------------------------------------------------
    private LinearLayoutManager mimeListLayoutManager;
    private MineMemberResultAdapter resultAdapter;
    /**
     * Each key maps to the index of its first entry in the sorted mList; initList rebuilds the map
     * on every full reload.
     */
    HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置
    private HandlerUtils.HandlerHolder handlerHolder;

    /**
     * Stored by initData; when true, a FAIL result also empties mList.
     */
    private boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_member_list);
        _activity = this;
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        initOverlay();
        initAdapter();
        initView();
        // Must come after initView, because the request callback posts to handlerHolder and
        // initList uses alphaIndexer, and both are created there.
        initData(false);
    }


    public void initData(final boolean isSelect) {
        this.isSelect = isSelect;
        // Captured at request time, so the callback decides between a full reload and a search
        // from the text as it was sent, not as it is when the reply arrives.
        final String keyword = edit_search.getText().toString();
        DialogUtil.getInstance().show(this, "数据加载中,请稍后...");
        HttpHelper.getJsonService().getAllConmpress(Constant.getUserId(this), keyword).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                DialogUtil.getInstance().close();
                // Any HTTP reply, even an error status, hides the no-network frame; only onFailure
                // shows it.
                data_relayout.setVisibility(View.VISIBLE);
                no_network.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    try {
                        JSONObject object = null;
                        // The body is decompressed to text before JSON parsing; an empty result
                        // posts FAIL, and any exception while decoding or parsing also posts FAIL.
                        String str = CompressFileUitls.uncompressFile(body.bytes());
                        if (!TextUtils.isEmpty(str)) {
                            object = new JSONObject(str);
                            // "res" equal to 1 marks success, and "data" is parsed as a JSON array
                            // of ContractEntity; the TypeToken supplies the generic list type to
                            // Gson.
                            if (object.getInt("res") == 1) {
                                Gson gson = new Gson();
                                ArrayList<ContractEntity> list = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<ContractEntity>>() {
                                }.getType());
                                // A null or empty list posts FAIL, so even a full reload with no
                                // contacts shows the no-result image.
                                if (list != null && list.size() > 0) {
                                    if (TextUtils.isEmpty(keyword)) {
                                        initList(list);
                                    } else {
                                        resultList.clear();
                                        resultList.addAll(list);
                                        // resultList is filled here, but its adapter is only
                                        // notified when handlerMessage handles SEARCHE_SUCCESS.
                                        handlerHolder.obtainMessage(SEARCHE_SUCCESS).sendToTarget();
                                    }
                                } else {
                                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                                }
                            } else {
                                Tool.showToast(MineMemberListActivity.this, "数据请求失败，请检查网络");
                                handlerHolder.obtainMessage(FAIL).sendToTarget();
                            }
                        } else
                            handlerHolder.obtainMessage(FAIL).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        handlerHolder.obtainMessage(FAIL).sendToTarget();
                    }
                } else {
                    Tool.showToast(MineMemberListActivity.this, "数据请求失败，请检查网络");
                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure swaps the data area for the no-network frame; refush then
                // retries through initData.
                data_relayout.setVisibility(View.GONE);
                no_network.setVisibility(View.VISIBLE);
                DialogUtil.getInstance().close();
                Tool.showToast(MineMemberListActivity.this, "数据请求失败，请检查网络");
            }
        });
    }

    /**
     * Copies the server list into mList, gives each entry a sort key, sorts, indexes the first
     * position of each key, then posts SUCCESS.
     */
    private void initList(ArrayList<ContractEntity> list) {
        mList.clear();
        mList.addAll(list);
                /*
                 * 中文按拼音首字母排序
                 */
        for (int i = 0; i < mList.size(); i++) {
            // A null name becomes "#" and still goes through getFirstLetter, while an empty name
            // gets the key "#" directly.
            String username = mList.get(i).getFullname() == null ? "#" : mList.get(i).getFullname();
            if (TextUtils.isEmpty(username)) {
                mList.get(i).setPinyin("#");
            } else {
                String header = StringUtils.getFirstLetter(username);
                if (!TextUtils.isEmpty(header)) {
                    // Only all-digit keys fall back to "#"; any other result is uppercased and
                    // kept, so a getFirstLetter result of "b" gives "B" and "7" gives "#".
                    if (header.matches("[0-9]+")) {
                        mList.get(i).setPinyin("#");
                    } else
                        mList.get(i).setPinyin(header.toUpperCase());
                } else
                    mList.get(i).setPinyin("#");
            }
        }
        // 根据a-z进行排序源数据
        Collections.sort(mList, comparator);
        // Example: sorted keys A, A, B, # give alphaIndexer {A:0, B:2, #:3}; position changes only
        // when a key is first seen, so later duplicates write the same value again.
        int position = 0;

        // 重新加载时丢弃旧列表的首字母位置
        alphaIndexer.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (!alphaIndexer.containsKey(mList.get(i).getPinyin())) {
                position = i;
            }
            alphaIndexer.put(mList.get(i).getPinyin(), position);
        }
        handlerHolder.obtainMessage(SUCCESS).sendToTarget();
    }

    /**
     * "#" sorts after every other key and ties with itself; all other keys compare with
     * String.compareTo. Every pinyin must be non-null, which initList ensures before sorting.
     * Collections.sort is stable, so entries sharing a key keep their server order.
     */
    Comparator comparator = new Comparator<ContractEntity>() {
        @Override
        public int compare(ContractEntity o1, ContractEntity o2) {

            String str1 = o1.getPinyin();
            String str2 = o2.getPinyin();
            if (str1.equals("#") && str2.equals("#"))
                return 0;
            if (str1.equals("#"))
                return 1;
            if (str2.equals("#"))
                return -1;
            return str1.compareTo(str2);
        }
    };

    /**
     * Each RecyclerView gets its own LayoutManager, since one cannot be shared between them. The
     * full list's manager is kept in a field because the letter bar scrolls with it.
     */
    private void initAdapter() {
        mimeListLayoutManager = new LinearLayoutManager(this);
        mimeListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mimeListAdater = new MineMemberListAdapter(this, mList);
        recycler_view.setLayoutManager(mimeListLayoutManager);
        recycler_view.setAdapter(mimeListAdater);
        mimeListAdater.setOnItemOnclickListenter(this);

        //搜索appter
        LinearLayoutManager mimeListLayoutManager1 = new LinearLayoutManager(this);
        mimeListLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        resultAdapter = new MineMemberResultAdapter(resultList, this);
        recycler_view_result.setLayoutManager(mimeListLayoutManager1);
        recycler_view_result.setAdapter(resultAdapter);
        resultAdapter.setOnItemOnclickListenter(this);
    }

    private void initView() {
        letter_listView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        alphaIndexer = new HashMap<>();
        overlayThread = new OverlayThread();
        edit_search.addScrollView(recycler_view);
        edit_search.addScrollView(recycler_view_result);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Clearing the text restores the full list and drops old hits. Typing only hides
                // the full list; the result list appears after Enter runs a search that ends in
                // SEARCHE_SUCCESS.
                if (sequence.toString() == null || "".equals(sequence.toString())) {
                    recycler_view.setVisibility(View.VISIBLE);
                    recycler_view_result.setVisibility(View.GONE);
                    img_nonoresult.setVisibility(View.GONE);
                    resultList.clear();
                } else
                    recycler_view.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter triggers, so one key press sends one request;
                // returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    initData(false);
                }
                return false;
            }
        });
    }

    /**
     * The overlay lives in its own application window that takes neither focus nor touches, so it
     * floats over the list without blocking the letter bar. A failed addView is only printed, and
     * the overlay then stays detached.
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.addView(overlay, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Wrapped because removeView throws if the overlay was never added, for example after a
        // failed addView in initOverlay.
        try {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (_activity == this)
            _activity = null;
        super.onDestroy();
    }

    /**
     * Reloads using whatever is in the search box, since initData reads it each time.
     */
    public void refush(View view) {
        initData(false);
    }

    /**
     * Setting empty text fires onTextChanged, which switches back to the full list.
     */
    public void cleanText(View view) {
        edit_search.setText("");
    }

    /**
     * Codes posted to handlerHolder by initData and initList and switched on in handlerMessage.
     */
    private final int SUCCESS = 1;
    private final int SEARCHE_SUCCESS = 2;
    private final int FAIL = 3;

    /**
     * Each case sets which of the full list, the result list and the no-result image is visible,
     * then notifies the affected adapter. The dialog is closed again in every case.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS:
                resultList.clear();
                img_nonoresult.setVisibility(View.GONE);
                recycler_view_result.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                mimeListAdater.notifyDataSetChanged();
                break;
            case SEARCHE_SUCCESS:
                img_nonoresult.setVisibility(View.GONE);
                recycler_view_result.setVisibility(View.VISIBLE);
                resultAdapter.notifyDataSetChanged();
                break;
            case FAIL:
                resultList.clear();
                img_nonoresult.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
                recycler_view_result.setVisibility(View.GONE);
                // A failed full reload, or any failure when the search box is empty, clears mList
                // so stale contacts are not shown; a failed search with text keeps mList.
                if (isSelect)
                    mList.clear();
                if (TextUtils.isEmpty(edit_search.getText().toString()))
                    mList.clear();
                mimeListAdater.notifyDataSetChanged();
                break;
        }
        DialogUtil.getInstance().close();
    }

    @Override
    public void onItemClick(int positon) {
        // The position indexes mList, the full list adapter's data; the caller receives the
        // ContractEntity under "resultDate".
        setResult(RESULT_OK, new Intent().putExtra("resultDate", mList.get(positon)));
        finish();
    }

    @Override
    public void onItemClickResult(int positon) {
        // The position here indexes resultList instead, since this comes from the search adapter.
        setResult(RESULT_OK, new Intent().putExtra("resultDate", resultList.get(positon)));
        finish();
    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    // 设置字母listview事件
    private class LetterListViewListener implements MyFristCharListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            isScroll = false;
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
            // Cancels the pending hide, so while the finger moves across letters the overlay stays
            // up until one second after the last change.
            handlerHolder.removeCallbacks(overlayThread);
            // 延迟一秒后执行，让overlay为不可见
            handlerHolder.postDelayed(overlayThread, 1000);
            // Letters with no contacts leave the list where it is; otherwise the first entry for
            // the letter is scrolled to the top with zero offset.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mimeListLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * Fetches details for the entry's id together with the current user id, copies the list avatar
     * onto them and opens AssociatorActivity. A res other than 1 shows the server message, and a
     * non-successful HTTP status does nothing.
     */
    private void getAssociatorData(final ContractEntity entity) {
        final String itemId = entity.getId();
        HttpHelper.getJsonService().getUserinfo(itemId, Constant.getUserId(this)).enqueue(new Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                if (response.isSuccessful()) {
                    HttpResult<AssociatorEntity> body = response.body();
                    if (body.getRes() == 1) {
                        AssociatorEntity data = body.getData();
                        data.setAvater(entity.getAvatar());
                        startActivity(new Intent(MineMemberListActivity.this, AssociatorActivity.class)
                                .putExtra("entity", data).putExtra("uid", itemId).putExtra("from", true).putExtra("sessiontype", 2));
                    } else {
                        Toast.makeText(MineMemberListActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {
                Tool.showToast(MineMemberListActivity.this, "数据请求失败，请检查网络");
            }
        });

    }

}
