/*
 * Hosts four child activities (home, shop, discovery, mine) as tabs of a TabHost and drives them
 * from a bottom RadioGroup of custom-painted buttons. Each tab switch, whether from a button
 * click, onCheckedChanged, selectTab or autoSkip, calls setCurrentTabByTag and then
 * setRadioGroupInitAndCheckRadioButton, so the pressed icon and text colour follow the visible
 * tab. onCreate must assign radioGroup and build the intents before setupIntent adds the tabs.
 * onResume shows or hides the first-run cover from the "isFirst" preference and sends a request
 * whose response is only logged. The running instance is published in the static _activity, so
 * other classes can update the badge counts or switch tabs.
 */
package com.mitano.lancareweb.natives;

import android.content.pm.PackageManager;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.home.discovery.DiscoveryActivity;
import com.mitano.lancareweb.natives.mine.MineActivity;
import com.mitano.lancareweb.natives.shop.ShopActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FrameActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    private TabHost tabHost;
    private RadioGroup radioGroup;
    /**
     * Each of the four intents is built in prepareIntent and used as tab content in setupIntent,
     * so it must be non-null before tabs are added.
     */
    private Intent oneIntent;// 主页签
    private Intent twoIntent;// 商城页签
    private Intent threeIntent;// 消息签
    private Intent fourIntent;// 我的签
    /**
     * Each tag both identifies a tab in the TabHost and serves as its indicator text; tabMap maps
     * radio button ids to these tags.
     */
    private static final String TAB_TAG_MAIN = "tab_tag_one"; // 主页签
    private static final String TAB_TAG_SHOP = "tab_tag_two"; // 商城页签
    private static final String TAB_TAG_DISCOREY = "tab_tag_three"; // 消息签
    private static final String TAB_TAG_MINE = "tab_tag_four"; // 我的签
    /**
     * Badge views for unread counts, updated through setMessageCount and setDiscoreyCount.
     */
    public TextView txt_count, txt_discorey_count;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always exceed the 1200 ms window.
     */
    long firstTime = 0;// 记录时间
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to the instance being
     * destroyed.
     */
    public static FrameActivity _activity;
    public int state = 0;

    RadioButton radio_main, radio_discorey, radio_shop, radio_mine;
    private RelativeLayout rl_cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        // tabMap already exists from its field initializer; filling it here lets selectTab
        // translate a radio id into a tab tag.
        tabMap.put(R.id.radio_main, TAB_TAG_MAIN);
        tabMap.put(R.id.radio_shop, TAB_TAG_SHOP);
        tabMap.put(R.id.radio_discorey, TAB_TAG_DISCOREY);
        tabMap.put(R.id.radio_mine, TAB_TAG_MINE);
        _activity = this;
        radioGroup = (RadioGroup) findViewById(R.id.main_tab);
        radioGroup.setOnCheckedChangeListener(this);
        prepareIntent();
        // setupIntent uses radioGroup and the intents, and its radioGroup.check call fires
        // onCheckedChanged before initView has found the other views.
        setupIntent();
        initView();
        handlePermissions();
        // Records the start on the home tab with the ZhuGeMainUtil tab-switch event, matching the
        // tab that setupIntent selects.
        ZhuGeMainUtil.getInstance().switchTabZhuGe(this,"首页");//诸葛统计
    }

    public void initView() {
        radio_main = (RadioButton) findViewById(R.id.radio_main);
        radio_discorey = (RadioButton) findViewById(R.id.radio_discorey);
        radio_shop = (RadioButton) findViewById(R.id.radio_shop);
        radio_mine = (RadioButton) findViewById(R.id.radio_mine);

        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_discorey_count = (TextView) findViewById(R.id.txt_discorey_count);
        rl_cover = (RelativeLayout) findViewById(R.id.rl_cover);

        // Tapping the cover stores isFirst as true, so onResume keeps the cover hidden on later
        // visits.
        rl_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.editSharedPreferences("isFirst", true, FrameActivity.this);
                rl_cover.setVisibility(View.GONE);
            }
        });
        // RadioGroup tracks checked state only for direct RadioButton children, and the discovery
        // and mine buttons sit inside RelativeLayouts, so each click handler switches the tab and
        // repaints the buttons itself.
        radio_discorey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tabHost.getCurrentTabTag() != TAB_TAG_DISCOREY) {
                    Utils.recordPoint(FrameActivity.this, "消息");//诸葛统计
                    ZhuGeMainUtil.getInstance().switchTabZhuGe(FrameActivity.this, "发现");
                }
                // Opening discovery clears its badge: a count of 0 hides txt_discorey_count.
                setDiscoreyCount(0);
                tabHost.setCurrentTabByTag(TAB_TAG_DISCOREY);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_discorey);
            }
        });
        radio_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For the home tab the event is recorded only when the stored user id is not "0".
                if (tabHost.getCurrentTabTag() != TAB_TAG_MAIN && !"0".equals(Constant.getUserId(FrameActivity.this))) {
                    Utils.recordPoint(FrameActivity.this, "首页");//诸葛统计
                    ZhuGeMainUtil.getInstance().switchTabZhuGe(FrameActivity.this, "首页");
                }
                tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_main);
            }
        });
        radio_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tabHost.getCurrentTabTag() != TAB_TAG_SHOP) {
                    Utils.recordPoint(FrameActivity.this, "商城");//诸葛统计
                    ZhuGeMainUtil.getInstance().switchTabZhuGe(FrameActivity.this, "商城");
                }

                tabHost.setCurrentTabByTag(TAB_TAG_SHOP);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_shop);
            }
        });

        radio_mine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tabHost.getCurrentTabTag() != TAB_TAG_MINE) {
                    Utils.recordPoint(FrameActivity.this, "我的");//诸葛统计
                    ZhuGeMainUtil.getInstance().switchTabZhuGe(FrameActivity.this, "我的");
                }

                tabHost.setCurrentTabByTag(TAB_TAG_MINE);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_mine);
            }
        });
    }

    /**
     * 权限获取控制
     */
    private final int LOCATIONPERFLAG = 100;

    /**
     * Asks for every listed permission in one request on API 23 and above, passing request code
     * LOCATIONPERFLAG so onRequestPermissionsResult can recognise the answer; on older versions
     * nothing is requested here.
     */
    public void handlePermissions() {
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,Manifest.permission.READ_SMS,
        };
        if (Build.VERSION.SDK_INT >= 23) {
            Utils.requestPermissions(this, LOCATIONPERFLAG, "获取定位", permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code go straight to the superclass.
        if (requestCode == LOCATIONPERFLAG) {
            // Only the first result, coarse location, is checked, so other denials show no toast;
            // an empty result array shows nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请在设置中开启权限", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 预设Intent
     */
    private void prepareIntent() {
        oneIntent = new Intent(this, HomeActivity.class);
        twoIntent = new Intent(this, ShopActivity.class);
        threeIntent = new Intent(this, DiscoveryActivity.class);
        fourIntent = new Intent(this, MineActivity.class);
    }

    /**
     * 加入tabHost控件
     */
    private void setupIntent() {
        // The stored tabHost is used for every later tag switch. Tabs are added in the order main,
        // shop, discovery, mine, which is the index order autoSkip relies on.
        this.tabHost = this.getTabHost();
        TabHost localTabHost = this.tabHost;
        localTabHost.addTab(localTabHost.newTabSpec(TAB_TAG_MAIN).setIndicator(TAB_TAG_MAIN).setContent(oneIntent));
        localTabHost.addTab(localTabHost.newTabSpec(TAB_TAG_SHOP).setIndicator(TAB_TAG_SHOP).setContent(twoIntent));
        localTabHost.addTab(localTabHost.newTabSpec(TAB_TAG_DISCOREY).setIndicator(TAB_TAG_DISCOREY).setContent(threeIntent));
        localTabHost.addTab(localTabHost.newTabSpec(TAB_TAG_MINE).setIndicator(TAB_TAG_MINE).setContent(fourIntent));
        // Checking radio_main fires onCheckedChanged, which shows TAB_TAG_MAIN and paints the home
        // button as pressed.
        radioGroup.check(R.id.radio_main);// 默认进入的页面
    }

    /**
     * Maps a radio button id to its tab tag; used only by selectTab.
     */
    @SuppressLint("UseSparseArrays")
    HashMap<Integer, String> tabMap = new HashMap<Integer, String>();


    /**
     * Takes a radio button id, not a tab index, and silently ignores ids missing from tabMap; for
     * example, selectTab(R.id.radio_shop) shows "tab_tag_two" and highlights the shop button.
     */
    public void selectTab(int tab) {
        if (!tabMap.containsKey(tab)) {
            return;
        }
        tabHost.setCurrentTabByTag(tabMap.get(tab));
        setRadioGroupInitAndCheckRadioButton(radioGroup, tab);
    }

    /**
     * Hides the badge for counts of zero or less, shows 1 to 99 as the number itself, and shows
     * "..." above 99; for example, 42 shows "42" and 150 shows "...".
     */
    public void setMessageCount(int count) {
        if (count > 0) {
            txt_count.setVisibility(View.VISIBLE);
            if (count > 99)
                txt_count.setText("...");
            else
                txt_count.setText(count + "");
        } else {
            txt_count.setVisibility(View.GONE);
        }

    }

    /**
     * Same rule as setMessageCount, applied to the discovery badge.
     */
    public void setDiscoreyCount(int count) {
        if (count > 0) {
            txt_discorey_count.setVisibility(View.VISIBLE);
            if (count > 99)
                txt_discorey_count.setText("...");
            else
                txt_discorey_count.setText(count + "");
        } else {
            txt_discorey_count.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化所有按钮
     */
    public void setRadioGroupInitAndCheckRadioButton(RadioGroup group, int radioButtonID) {
        // Assumes a fixed layout: children 0 and 1 of the group are RadioButtons, while children 2
        // and 3 are RelativeLayouts whose first child is the button. Reordering the layout makes
        // these casts throw ClassCastException.
        RadioButton rb0 = (RadioButton) group.getChildAt(0);
        RadioButton rb1 = (RadioButton) group.getChildAt(1);
        RadioButton rb2 = (RadioButton) ((RelativeLayout) group.getChildAt(2)).getChildAt(0);
        RadioButton rb3 = (RadioButton) ((RelativeLayout) group.getChildAt(3)).getChildAt(0);
        // Every button is first reset to its unselected icon and colour, so only the one matched
        // below appears selected; an unknown id leaves all four unselected.
        rb0.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_icon), null, null);
        rb1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.shop_icon), null, null);
        rb2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.message_bottom_icon), null, null);
        rb3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine_icon), null, null);
        rb0.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        rb1.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        rb2.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        rb3.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        switch (radioButtonID) {
            case R.id.radio_main:
                rb0.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_icon_press), null, null);
                rb0.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_shop:
                rb1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.shop_icon_press), null, null);
                rb1.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_discorey:
                // 带消息提示带图片
                rb2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.message_bottom_press), null, null);
                rb2.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_mine:
                rb3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine_icon_press), null, null);
                rb3.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            default:
                break;
        }
    }

    // 跳转页签
    @Override
    public void onCheckedChanged(RadioGroup group, int tabId) {
        // Runs both for user checks and for programmatic check() calls, such as the one in
        // setupIntent.
        switch (tabId) {
            case R.id.radio_main:
                tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
                break;
            case R.id.radio_shop:
                tabHost.setCurrentTabByTag(TAB_TAG_SHOP);
                break;
            case R.id.radio_discorey:
                tabHost.setCurrentTabByTag(TAB_TAG_DISCOREY);
                break;
            case R.id.radio_mine:
                tabHost.setCurrentTabByTag(TAB_TAG_MINE);
                break;
            default:
                break;
        }
        setRadioGroupInitAndCheckRadioButton(group, tabId);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the preference reads false, the introductory cover is shown over the tabs until the
        // user taps it.
        if (Constant.getSharedPreferencesValueByKeyBoolean(this, "isFirst")) {
            rl_cover.setVisibility(View.GONE);
        } else {
            rl_cover.setVisibility(View.VISIBLE);
            rl_cover.setBackgroundResource((R.drawable.introductory_bg));

        }
        // When Util.getScreenSize reports more than 8, the activity is forced to landscape and the
        // cover uses the landscape background, overriding the one set just above.
        if (Util.getScreenSize(this) > 8) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rl_cover.setBackgroundResource((R.drawable.introductory_bg_landscape));
        }
        // Sent on every resume with an empty parameter map; the response is only written to the
        // log.
        getCouponsPiazzaLook();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP of the back key is handled, so one press counts once. With presses at
        // 5000 ms and 5800 ms the gap is 800 ≤ 1200 and the activity finishes. With presses at
        // 5000 ms and 7000 ms the toast shows again and firstTime becomes 7000.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long secondTime = System.currentTimeMillis();

            if (secondTime - firstTime > 1200) {// 如果两次按键时间间隔大于1200毫秒，则不退出
                Tool.showToast(this, "再按一次退出!");
                firstTime = secondTime;// 更新firstTime
                return true;
            } else {// 两次按键小于1200毫秒，则退出
                finish();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (_activity == this) {
            _activity = null;
        }

    }

    public void getCouponsPiazzaLook() {
        Map<String, String> mapParams = new HashMap<String, String>();
        // The tag 111 is handed back to each callback, but none of these callbacks read it.
        MyAsyncHttp.post(UrlManager.COUPONS_PIAZZA_LOOK, mapParams, 111, new JsonCallback() {

            @Override
            public void onResponse(JSONObject outerObj, int tag) {
                Log.i("lancare", outerObj.toString());
            }

            @Override
            public void onError(Exception e, int tag) {
                e.printStackTrace();
            }

            @Override
            public void onAfter(int tag) {

            }

            @Override
            public void onBefore(int tag) {

            }

        });
    }
    /**
     * Position is the tab index in the order setupIntent added the tabs (0 main, 1 shop, 2
     * discovery, 3 mine); any other value changes nothing.
     */
    public void autoSkip(int position){
        switch (position){
            case 0:
                tabHost.setCurrentTabByTag(TAB_TAG_MAIN);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_main);
                break;
            case 1:
                tabHost.setCurrentTabByTag(TAB_TAG_SHOP);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_shop);
                break;
            case 2:
                tabHost.setCurrentTabByTag(TAB_TAG_DISCOREY);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_discorey);
                break;
            case 3:
                tabHost.setCurrentTabByTag(TAB_TAG_MINE);
                setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_mine);
                break;
        }
    }
}
