/*
 * Hosts the record query screen. init picks the status labels for the user's role, sets up the
 * search box, and places a DRecordsFragment for today's date in the content frame. Date picks,
 * status picks and keyword searches update queryTime, queryType and the search text, and
 * refreshListView passes them to that fragment. For nurses a title button opens a QR scanner; a
 * valid scan yields an apply_id that opens DExplainDetailActivity, and an OK return from that
 * screen reloads the list with the filters that match the search panel's visibility.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.dialog.MenuDialog;
import com.mitano.lancareweb.dialog.SelectFullDateDialog;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.ccalendarview.DateUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DQueryRecordsActivity extends BaseTitleActivity implements MenuDialog.OnSelectItemListener<String> {

    /**
     * Request codes that onActivityResult uses to tell a scanner result apart from a return from
     * the detail screen.
     */
    private final int REQUEST_CODE_QRCODE = 1001;
    private final int REQUEST_CODE_DETAIL = 1002;

    @BindView(R.id.d_query_date_btn)
    TextView dQueryDateBtn;
    @BindView(R.id.d_query_btn)
    ImageView dQueryBtn;
    @BindView(R.id.frame_content)
    FrameLayout mFrameContent;
    @BindView(R.id.search_state_btn)
    TextView searchStateBtn;
    @BindView(R.id.d_search_et)
    EditText dSearchEt;
    @BindView(R.id.search_close_btn)
    ImageView searchCloseBtn;
    @BindView(R.id.d_record_search_container)
    LinearLayout dRecordSearchContainer;
    @BindView(R.id.d_search_btn)
    TextView dSearchBtn;

    private Map<String, Integer> menuMap = new LinkedHashMap<>();

    /**
     * Master status list; queryType is an index into this list, not into the menu arrays. Both
     * menus skip the entry at index 4, so the labels after it shift: the doctor menu's fifth label
     * is index 5 here, and the expert menu's third label is index 6.
     */
    private final List<String> stateArr = Arrays.asList("全部状态", "待支付", "未检查", "已检查", "约解读", "未解读", "已解读", "已取消");

    private final String[] docStateArr = {"全部状态", "待支付", "未检查", "已检查", "未解读", "已解读", "已取消"};
    private final String[] expertStateArr = {"全部状态", "未解读", "已解读"};

    private final String APPLY_ID = "apply_id";

    /**
     * Labels shown in the status menu, set by init to the expert array or the doctor array.
     */
    private String[] dealStateArr = null;

    /**
     * Position of the last picked label within dealStateArr, used to preselect it when the menu
     * reopens.
     */
    private int menuSelectIndex = 0;

    private Calendar currCalendar; // 当前日历
    /**
     * Stays empty until a date is chosen in the date dialog; init shows today's date on the button
     * and hands it to the fragment but does not store it here.
     */
    private String queryTime = ""; //查询时间 yyyy-mm-dd
    private int queryType = 0; // 查询类型 状态

    DRecordsFragment dRecordsFragment; // 记录信息界面 fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dquery_records);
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

    private void init() {
        if (BaseInitActivity.UserInfo.isExpert()) {
            dealStateArr = expertStateArr;
        } else {
            dealStateArr = docStateArr;
        }
        setTitle(getString(R.string.DDFAO_AMP));
        // Only nurses see the right title text, which doClickEvent handles by opening the scanner.
        if (BaseInitActivity.UserInfo.isNurse()) {
            getToolbar().setRightText(R.string.hm_menu1);
        }

        dSearchEt.setHint(getString(R.string.d_member_search_hint2));
        dSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_NULL covers the Enter key from a hardware keyboard, so both it and the soft
                // keyboard's search action run the query; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                    String keyword = dSearchEt.getText().toString();
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) dSearchEt.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow((textView).getWindowToken(), 0);
                    // 查询
                    refreshListView(queryTime, String.valueOf(queryType), keyword);
                    return true;
                }
                return false;
            }
        });

        Calendar currCalendar = Calendar.getInstance();
        String currDateStr = DateUtil.format(currCalendar,"yyyy-MM-dd");
        dQueryDateBtn.setText(currDateStr);
        // replace removes any fragment already in frame_content, so running init again after a
        // network retry swaps in a new fragment instead of stacking a second one.
        dRecordsFragment = DRecordsFragment.newInstance(currDateStr);
        FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.frame_content, dRecordsFragment);
        mFragmentTransaction.commit();
    }

    @OnClick({R.id.d_query_date_btn, R.id.d_query_btn, R.id.d_search_btn, R.id.search_state_btn, R.id.search_close_btn, R.id.title_right_text})
    public void doClickEvent(View view) {
        switch (view.getId()) {
            case R.id.d_query_date_btn: // 显示时间对话框
                // The dialog always opens at the current moment, not at the date picked earlier.
                showCalendarDialog(Calendar.getInstance());
                break;
            case R.id.d_query_btn: // 高级搜索
                dRecordSearchContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.d_search_btn: // 更新搜索事件
                String keyword = dSearchEt.getText().toString();
                refreshListView(queryTime, String.valueOf(queryType), keyword);
                break;
            case R.id.search_state_btn: // 显示状态下拉框
                if (menuSelectIndex < 0 && menuSelectIndex >= dealStateArr.length) {
                    menuSelectIndex = 0;
                }
                MenuDialog<String> stateMenuDialog = new MenuDialog<>(this, dealStateArr, menuSelectIndex);
                stateMenuDialog.setonSelectItemListener(this);
                stateMenuDialog.show();
                break;
            case R.id.search_close_btn:
                dRecordSearchContainer.setVisibility(View.GONE);
                // Closing the panel resets the status to the first label and clears the keyword,
                // but it does not reload the list.
                queryType = 0; // 还原全部状态
                searchStateBtn.setText(stateArr.get(queryType));
                dSearchEt.setText(""); // 还原空字符串
                break;
            case R.id.title_right_text:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_QRCODE);
                break;
        }
    }

    @Override
    public void onSelected(String item, int selectIndex) {
        // queryType is found by looking up the label in stateArr, which holds every label of both
        // menus, so it is never -1 here.
        searchStateBtn.setText(item);
        menuSelectIndex = selectIndex;
        queryType = stateArr.indexOf(item);
    }

    // 刷新listview，提供给SelectFullDateDialog 以及 高级搜索
    private void refreshListView(String time, String state, String key) {
        // Every list reload goes through here, passing the date, the status index as text, and the
        // keyword to the fragment.
        dRecordsFragment.reFreshData(time, state, key);
    }


    //  时间选择器
    private void showCalendarDialog(Calendar calendar) {
        currCalendar = calendar;
        SelectFullDateDialog dlg = new SelectFullDateDialog(this, calendar, false);
        dlg.setOnSelectedDateListener(new SelectFullDateDialog.OnSelectedDateListener() {
            @Override
            public void onSelected(String dataString) {
                // The dialog reports date and time as yyyy-MM-dd HH:mm; only the date part is kept
                // for queryTime and the button.
                currCalendar.setTime(DateUtil.parse(dataString, "yyyy-MM-dd HH:mm"));
                queryTime = DateUtil.format(currCalendar, "yyyy-MM-dd");
                dQueryDateBtn.setText(queryTime);
                // With the search panel hidden, the date change reloads at once with no status or
                // keyword. With the panel shown, the new date waits for the search button.
                if (dRecordSearchContainer.getVisibility() == View.GONE) refreshListView(queryTime, "", "");
                // 高级搜索界面是显示的，不需要更新
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码
        switch (requestCode) {
            case REQUEST_CODE_QRCODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        Tool.showToast(this, getString(R.string.illegal_qrcode));
                        return;
                    }
                    String qrUrl = bundle.getString("result");
                    // Rejects a missing result, or one without the apply_id key, by showing an
                    // illegal-code toast and stopping.
                    if (TextUtils.isEmpty(qrUrl) || !qrUrl.contains(APPLY_ID)) {
                        Tool.showToast(this, getString(R.string.illegal_qrcode));
                        return;
                    }
                    // Takes the text after "apply_id=" up to the next "&". For example,
                    // "...apply_id=998" gives "998".
                    int keyIndex = qrUrl.indexOf(APPLY_ID + "=");
                    String apply_id = keyIndex < 0 ? "" : qrUrl.substring(keyIndex + APPLY_ID.length() + 1).split("&")[0];
                    // Empty when the text holds apply_id but not apply_id=, or when nothing
                    // follows the equals sign before an ampersand or the end.
                    if (TextUtils.isEmpty(apply_id)) {
                        Tool.showToast(this, getString(R.string.illegal_qrcode));
                        return;
                    }
                    //  直接进入约解读详细界面
                    Intent intent = new Intent(this, DExplainDetailActivity.class);
                    intent.putExtra(DExplainDetailActivity.APPLY_ID, apply_id);
                    // Started for a result so that an OK return lands in REQUEST_CODE_DETAIL below
                    // and reloads the list.
                    startActivityForResult(intent, REQUEST_CODE_DETAIL);
                }
                break;
            case REQUEST_CODE_DETAIL:
                // 从详细界面返回
                if (resultCode == RESULT_OK) {
                    // reload listview
                    if(dRecordSearchContainer.getVisibility() == View.GONE) { // 高级搜索框隐藏
                        refreshListView(queryTime, "", "");
                    }else {
                        String keyword = dSearchEt.getText().toString();
                        refreshListView(queryTime, String.valueOf(queryType), keyword);
                    }
                }
                break;
        }
    }
}
