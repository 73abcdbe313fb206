/*
 * Shows the outpatient payment orders as tabs. It reads a string array of tab titles and creates
 * one list fragment per title, passing each an order-type code derived from that title. The
 * fragments and titles then go to a pager adapter, and the pager is attached to the tab strip.
 * Fragments are added in title order, so tab i shows fragment i.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragmentActivity;
import com.mitano.lancareweb.natives.adapter.FragmentAdapter;
import com.mitano.lancareweb.widget.TabLayout;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊缴费列表
 */
public class OutpatientPayListActivity extends BaseFragmentActivity {


    /**
     * Filled by ButterKnife.bind inside init, and null before that call.
     */
    @BindView(R.id.ac_outpatient_list_tab)
    TabLayout ac_outpatient_list_tab;
    @BindView(R.id.ac_outpatient_view_pager)
    ViewPager ac_outpatient_view_pager;
    /**
     * Built by initFragment. It must be filled before the pager adapter is created in init.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before init because bind looks up the tab strip and pager inside
        // it.
        setContentView(R.layout.activity_outpatient_list);
        init();
    }


    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        // Each title serves twice: as the tab label and as the key getOrderType turns into an
        // order code.
        String[] listTitle = getResources().getStringArray(R.array.outpatient_title);
        initFragment(listTitle);
        // initFragment must run first, since the adapter takes the fragments list as it is at this
        // point.
        ac_outpatient_view_pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, listTitle));
        ac_outpatient_list_tab.setViewPager(ac_outpatient_view_pager);
    }


    private void initFragment(String[] listTitle) {
        fragments = new ArrayList<>();
        for (int i = 0; i < listTitle.length; i++) {
            OutpatientPayListFragment fragment = new OutpatientPayListFragment();
            Bundle bundle = new Bundle();
            // The key "orderType" is the one OutpatientPayListFragment reads in onViewCreated.
            bundle.putInt("orderType", getOrderType(listTitle[i]));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    /**
     * 获取订单类型
     *
     * @param orderTitle 订单类型描叙
     * @return 返回订单类型数字代号
     */
    private int getOrderType(String orderTitle) {
        // A title matching no case keeps 3, the same code as "全部". For example, "已缴费" gives 1 and
        // an unknown title gives 3.
        int orderTitleId = 3;
        switch (orderTitle) {
            case "未缴费":
                orderTitleId = 0;
                break;
            case "已缴费":
                orderTitleId = 1;
                break;
            case "已关闭":
                orderTitleId = 2;
                break;
            case "全部":
                orderTitleId = 3;
                break;
        }
        return orderTitleId;
    }
}
