/*
 * Runs a pharmacy search screen that shows a list of suggested search terms fetched from the
 * server, plus the user's past keywords kept as one comma-separated string in shared preferences.
 * The current keyword lives in the keyWords field, which the text watcher, list taps, history
 * chips and the clear button all write before a search runs. A keyword search posts a
 * SearchKeyWordBean through EventBus and finishes the activity, so another screen receives the
 * results. Suggestion results and server error messages go through resultHandler, which updates
 * the list or shows a toast.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.pharmacy.adapter.PharmacySearchAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.bean.SearchBean;
import com.mitano.lancareweb.natives.pharmacy.bean.SearchKeyWordBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.CCFlowLayout;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PharmacySearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for resultHandler: SEARCH_SUCCESS carries a parsed BaseResponse and
     * ERROR_RESULT carries the server's message text.
     */
    private static final int SEARCH_SUCCESS = 1;
    private static final int ERROR_RESULT = 0;
    private EditText pharmacyInput;
    private TextView pharmacyCancle;
    private ImageView pharmacySearchDelete;
    private CCFlowLayout mCCFlowLayout;
    private RelativeLayout searchHistoryLl;
    private String keyWords;
    private TextView clearHistory;
    private ListView searchResultListView;
    private RelativeLayout searchResultRelativelayou;
    private PharmacySearchAdapter searchAdapter;
    /**
     * Shared-preferences key under which past keywords are stored newest first, joined by commas.
     */
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
    /**
     * In-memory copy of the stored keywords; saveHistory prepends new entries and cleanHistory
     * empties it.
     */
    private List<String> mHistoryKeywords = new ArrayList<>();
    private List<SearchBean> searchBeens;
    /**
     * Created on the main thread, so it handles its messages there; the network callbacks post to
     * it so list and toast work happens on that thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_SUCCESS:
                    BaseResponse base = (BaseResponse) msg.obj;
                    // Replaces the suggestion list that the list's item click handler indexes
                    // into.
                    searchBeens = (List<SearchBean>) base.getData();
                    setSearchAdapter();
                    break;
                case ERROR_RESULT:
                    Toast.makeText(PharmacySearchActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pharmacy);
        // Views must exist before the two loaders run, because both change list and flow-layout
        // visibility.
        initView();
        // 获得热门搜索及历史记录
        getSearchTop();
        getSearchHistory();
    }

    private void initView() {
        mCCFlowLayout = (CCFlowLayout) findViewById(R.id.flowlayout);
        pharmacyInput = (EditText) findViewById(R.id.pharmacy_input);
        pharmacyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps keyWords equal to the box's text, so the search key and saveHistory use
                // what the user typed.
                keyWords = s.toString();
            }
        });
        pharmacyCancle = (TextView) findViewById(R.id.pharmacy_cancle);
        pharmacySearchDelete = (ImageView) findViewById(R.id.pharmacy_search_delete);
        clearHistory = (TextView) findViewById(R.id.clear_history);

        searchResultRelativelayou = (RelativeLayout) findViewById(R.id.search_result_relativelayou);
        searchResultListView = (ListView) findViewById(R.id.search_history_lv);
        // The header view shifts every data row down by one position, which the item click handler
        // corrects with position - 1.
        searchResultListView.addHeaderView(new View(this));
        searchResultListView.addFooterView(new View(this));
        searchHistoryLl = (RelativeLayout) findViewById(R.id.search_history_ll);
        pharmacySearchDelete.setOnClickListener(this);
        pharmacyCancle.setOnClickListener(this);
        clearHistory.setOnClickListener(this);

        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有一个头部视图，位置需减一
                keyWords = searchBeens.get(position - 1).getKeywords();
                // A suggestion with no link runs a keyword search; one with a link opens that page
                // in DisplayActivity.
                if (TextUtils.isEmpty(searchBeens.get(position - 1).getLinks())) {
                    getSearchByKeyWord(searchBeens.get(position - 1).getKeywords());
                } else {
                    jumpToWebView(searchBeens.get(position - 1).getLinks());
                }

                // keyWords was set from the tapped item first, so the tapped keyword is what gets
                // saved.
                saveHistory();
                pharmacyInput.setText(keyWords);

            }
        });

        pharmacyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed (returns true); other actions
                // return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否是“搜索”键
                    if (!TextUtils.isEmpty(keyWords)) {
                        saveHistory();
                        getSearchByKeyWord(keyWords);
                    } else {
                        Toast.makeText(PharmacySearchActivity.this, "请输入搜索内容", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The SearchKeyWordBean title comes from the keyWords field, not this parameter, so callers
     * set keyWords to the same value first, as each caller here does.
     */
    private void getSearchByKeyWord(String keyword) {
        Utils.recordPoint(this,"智能药房-文字搜索");
        DialogUtil.getInstance().show(this, "正在检索...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("citycode", Constant.getValue(this, "city_code"));
        params.put("keyword", keyword);
        params.put("uid", Constant.getUserId(this));

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // Requests time out after 20000 milliseconds.
        finalHttp.configTimeout(20000);
        finalHttp.post(UrlManager.SEARCH_PHARMACY_BY_KEYWORD, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On network failure the progress dialog is closed and nothing else happens: no
                // toast and no retry.
                DialogUtil.getInstance().close();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    JSONObject json = new JSONObject(t.toString());
                    int modelJson = json.getInt("res");
                    // A res of 1 means success and 0 means an error with a msg; any other value is
                    // ignored after the dialog closes.
                    if (modelJson == 1) {
                        BaseResponse<List<Pharmacy>> base = JSON.parseObject(json.toString(), new TypeReference<BaseResponse<List<Pharmacy>>>() {
                        });
                        SearchKeyWordBean bean = new SearchKeyWordBean();
                        bean.setTitle(keyWords);
                        bean.setPharmacies(base.getData());
                        // Hands the matched pharmacies to whoever is subscribed to
                        // SearchKeyWordBean, then closes this screen.
                        EventBus.getDefault().post(bean);
                        finish();
                    } else if (modelJson == 0) {
                        // Sent through the handler so the toast is shown on the main thread; a
                        // missing msg gives an empty toast.
                        resultHandler.obtainMessage(ERROR_RESULT, json.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 获得搜索条
    private void getSearchTop() {
        // Runs once from onCreate; the progress dialog stays up until either callback closes it.
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("citycode", Constant.getValue(this, "city_code"));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20000);
        finalHttp.post(UrlManager.SEARCH_PHARMACY_TOP, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    JSONObject json = new JSONObject(t.toString());
                    int modelJson = json.getInt("res");
                    if (modelJson == 1) {
                        BaseResponse<List<SearchBean>> base = JSON.parseObject(json.toString(), new TypeReference<BaseResponse<List<SearchBean>>>() {
                        });
                        // The whole BaseResponse is passed, and the handler takes its data as the
                        // suggestion list.
                        resultHandler.obtainMessage(SEARCH_SUCCESS, base)
                                .sendToTarget();
                    } else if (modelJson == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT, json.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setSearchAdapter() {
        // The adapter is built on the first result and reused after that, with its data replaced
        // and the list told to redraw.
        if (searchAdapter == null) {
            searchAdapter = new PharmacySearchAdapter(this, searchBeens);
            searchResultListView.setAdapter(searchAdapter);
        } else {
            searchAdapter.setListData(searchBeens);
            searchAdapter.notifyDataSetChanged();
        }
        // The whole result area is hidden when the server returns no suggestions.
        if (searchBeens.size() == 0) {
            searchResultRelativelayou.setVisibility(View.GONE);
        } else {
            searchResultRelativelayou.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one clickable TextView per stored keyword and adds it to the flow layout. It only
     * adds views, so calling it twice would show each keyword twice.
     */
    private void showHistoryData() {
        for (int i = 0; i < mHistoryKeywords.size(); i++) {
            final TextView tv = (TextView) LayoutInflater.from(this).inflate(
                    R.layout.item_pharmacy_tv, mCCFlowLayout, false);
            tv.setText(mHistoryKeywords.get(i));
            // Copied into a final local so each chip's click searches its own keyword.
            final String keyword = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sets keyWords before searching so the posted result carries this keyword as
                    // its title.
                    keyWords = keyword;
                    pharmacyInput.setText(keyWords);
                    getSearchByKeyWord(keyword);
                }
            });
            mCCFlowLayout.addView(tv);
        }

    }

    public void getSearchHistory() {
        // Example: a stored value of "aspirin,vitamin" splits into the two history entries aspirin
        // and vitamin, newest first.
        String keywords = Constant.getSharedPreferencesValueByKeyString(
                PharmacySearchActivity.this, KEY_SEARCH_HISTORY_KEYWORD);
        // An empty stored value leaves mHistoryKeywords as it was instead of replacing it.
        if (!TextUtils.isEmpty(keywords)) {
            List<String> nList = new ArrayList<String>();
            String[] sList = keywords.split(",");
            for (String arrayItem : sList)
                nList.add(arrayItem);
            mHistoryKeywords = nList;
        }
        if (mHistoryKeywords.size() > 0) {
            mCCFlowLayout.setVisibility(View.VISIBLE);
            searchHistoryLl.setVisibility(View.VISIBLE);
            showHistoryData();
        } else {
            mCCFlowLayout.setVisibility(View.GONE);
            searchHistoryLl.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the current keyWords to shared preferences and to mHistoryKeywords. It does not add a
     * chip; the stored list is shown the next time getSearchHistory runs.
     */
    public void saveHistory() {
        String history = Constant.getSharedPreferencesValueByKeyString(this,
                KEY_SEARCH_HISTORY_KEYWORD);

        if (TextUtils.isEmpty(keyWords))
            return;

        // The duplicate check compares whole entries after splitting on commas, so a keyword that
        // only contains another keyword is still saved.
        if (Arrays.asList(history.split(",")).contains(keyWords)) {// 已经包含该关键字，不能重复添加
            return;
        }
        // The cap checks the in-memory list. With 30 entries one more is still saved, giving 31,
        // and after that new keywords are dropped.
        if (mHistoryKeywords.size() > 30) {
            return;
        }

        // The keyword is put in front of the old string, so the newest keyword comes first when
        // the list is split again.
        Constant.editSharedPreferences(KEY_SEARCH_HISTORY_KEYWORD, keyWords
                + "," + history, this);
        mHistoryKeywords.add(0, keyWords);
    }

    /**
     * Deletes the stored keywords and empties the in-memory list. The chip views are left in the
     * flow layout, which is hidden instead.
     */
    public void cleanHistory() {
        Constant.removeSharedPreferences(this, KEY_SEARCH_HISTORY_KEYWORD);
        mHistoryKeywords.clear();
        mCCFlowLayout.setVisibility(View.GONE);
        searchHistoryLl.setVisibility(View.GONE);
    }

    /**
     * Opens DisplayActivity with the suggestion's link in the "url" extra.
     */
    private void jumpToWebView(String url) {
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Clearing the text also clears keyWords right away, so a search action right after
            // shows the empty-input toast.
            case R.id.pharmacy_search_delete:
                keyWords = "";
                pharmacyInput.setText(keyWords);
                break;
            case R.id.pharmacy_cancle:
                finish();
                break;
            case R.id.clear_history:
                cleanHistory();
                break;
        }

    }

}
