/*
 * Statistics screen that places four fragments in a ViewPager under a TabLayout and tracks two
 * pieces of state. currentTab is updated whenever a page is selected, and currentType holds the
 * time grouping picked on the segment control. Each segment change posts a StatsticsEvent carrying
 * both values on the default EventBus. The search icon opens the search or detail activity that
 * matches currentTab. onCreate must run initView first because the other two steps use its views,
 * and initTab before initFragment because the adapter receives the title list that initTab builds.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.adapter.StatisticsDataAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.StatsticsEvent;
import com.mitano.lancareweb.natives.datastatistics.fragment.AppActiveFragment;
import com.mitano.lancareweb.natives.datastatistics.fragment.SignFragment;
import com.mitano.lancareweb.natives.datastatistics.fragment.ThirdBusinessFragment;
import com.mitano.lancareweb.natives.datastatistics.fragment.VoiceFragment;
import com.mitano.lancareweb.natives.ui.SegmentControlView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataStatisticsActivity extends FragmentActivity implements View.OnClickListener {
    public static final String CLINIC_ID = "clinic_id";
    public static final String CLINIC_NAME = "clinic_name";
    private TabLayout statisticsTab;
    private SegmentControlView scv;
    private ImageView back;
    private ImageView search;
    private ViewPager vp;
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    /**
     * Starts as the key of page 0, the page shown first. The key strings must equal those compared
     * in startSearchActivity.
     */
    private String currentTab="sign_type";
    /**
     * Starts as the value for segment 0, matching the grouping assumed before any segment is
     * touched.
     */
    public String currentType ="gbdays";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        initView();
        initTab();
        initFragment();
    }

    private void initView() {
        statisticsTab = (TabLayout) findViewById(R.id.statistics_tab);
        scv = (SegmentControlView) findViewById(R.id.scv);
        back = (ImageView) findViewById(R.id.back);
        search = (ImageView) findViewById(R.id.search);
        vp = (ViewPager) findViewById(R.id.vp);
        scv.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int index) {
                // An index outside 0 to 3 keeps the previous type, but the event below is still
                // posted.
                switch (index) {
                    case 0:
                        currentType = "gbdays";
                        break;
                    case 1:
                        currentType = "gbweeks";
                        break;
                    case 2:
                        currentType = "gbmonths";
                        break;
                    case 3:
                        currentType = "gbyears";
                        break;
                }
                // Posted on every segment change, so receivers always get the tab key together
                // with the type now selected.
                EventBus.getDefault().post(new StatsticsEvent(currentTab,currentType));
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions must follow the fragment order in initFragment. For example, position
                // 1 is AppActiveFragment and maps to the key that opens AppActiveSearchActivity.
                if(position==0){
                    currentTab = "sign_type";
                }else if(position==1){
                    currentTab = "app_active_type";
                }else if(position==2){
                    currentTab = "im_type";
                }else if(position==3){
                    currentTab = "third_type";
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        back.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(SignFragment.newInstance());
        mFragmentList.add(AppActiveFragment.newInstance());
        mFragmentList.add(VoiceFragment.newInstance());
        mFragmentList.add(ThirdBusinessFragment.newInstance());
        // mTitleList is already filled by initTab here, and the adapter gets titles and fragments
        // in the same page order.
        vp.setAdapter(new StatisticsDataAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        // A limit of 4 with four pages keeps every fragment alive while the other pages are shown.
        vp.setOffscreenPageLimit(4);
    }

    private void initTab() {
        mTitleList = new ArrayList<>();
        mTitleList.add("签约统计");
        mTitleList.add("APP活跃");
        mTitleList.add("语音对话");
        mTitleList.add("三方业务");
        // Tab order matches the title list and therefore the fragment order.
        statisticsTab.addTab(statisticsTab.newTab().setText(mTitleList.get(0)));
        statisticsTab.addTab(statisticsTab.newTab().setText(mTitleList.get(1)));
        statisticsTab.addTab(statisticsTab.newTab().setText(mTitleList.get(2)));
        statisticsTab.addTab(statisticsTab.newTab().setText(mTitleList.get(3)));
        statisticsTab.setTabMode(TabLayout.MODE_FIXED);
        statisticsTab.setupWithViewPager(vp);
    }

    /**
     * 开启搜索页面
     */
    private void startSearchActivity(String currentTab) {
        Intent intent = new Intent();
        // Only the sign search gets an extra. The app-active search is opened without a
        // module_name extra, so it starts in its empty-keyword state and waits for input.
        if(currentTab.equals("sign_type")) {
            intent.setClass(this, SignSearchActivity.class);
            intent.putExtra("direct_display",false);
        }else if(currentTab.equals("app_active_type")){
            intent.setClass(this, AppActiveSearchActivity.class);
        }else if(currentTab.equals("im_type")){
            intent.setClass(this, VoiceSearchActivity.class);
        }else if(currentTab.equals("third_type")){
            intent.setClass(this, ThirdDetailActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.search:
                startSearchActivity(currentTab);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
