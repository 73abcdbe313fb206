/*
 * Hosts five child activities in one screen: each is started through the local activity manager,
 * and its window's decor view becomes a page of a ViewPager switched by a five-button RadioGroup
 * tab bar. Tapping a tab moves the pager to the matching page and restyles the bar. Swiping
 * restyles the bar and moves the group's checked id, which feeds back into the same tab handler.
 * Page order, the order of the group's children and both switch mappings must agree, since each
 * maps positions 0 to 4 to the same five tab ids. On every resume, the login state and a stored
 * role decide which tabs are visible.
 */
package com.mitano.lancareweb.natives;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.mine.MineActivity;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class NewFrameActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {
    public static FrameActivity _activity;
    /**
     * Intents for the five pages; prepareIntent fills them before onCreate starts the child
     * activities.
     */
    private Intent oneIntent;
    private Intent twoIntent;
    private Intent threeIntent;
    private Intent fourIntent;
    private Intent fiveIntent;
    private RadioGroup radioGroup;
    ViewPager mViewPager;
    RadioButton radio_main;
    RadioButton radio_find_doctor;
    RadioButton radio_find_clinic;
    RadioButton radio_shop;
    RadioButton radio_mine;
    /**
     * Decor views of the child activities in page order; the adapter keeps this same list object
     * rather than a copy.
     */
    List<View> list;
    MyPagerAdapter adapter;
    LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_frame_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // Must run before the child activities are started below, since those calls read these
        // intents; initView must run before onResume touches the button fields.
        prepareIntent();
        radioGroup = (RadioGroup) this.findViewById(R.id.main_tab);
        radioGroup.setOnCheckedChangeListener(this);
        initView();


        list = new ArrayList<>();
        // Each child activity is started under its own id, and its decor view is appended, so list
        // index equals page index and tab position.
        list.add(getLocalActivityManager().startActivity("layout1", oneIntent).getDecorView());
        list.add(getLocalActivityManager().startActivity("layout2", twoIntent).getDecorView());
        list.add(getLocalActivityManager().startActivity("layout3", threeIntent).getDecorView());
        list.add(getLocalActivityManager().startActivity("layout4", fourIntent).getDecorView());
        list.add(getLocalActivityManager().startActivity("layout5", fiveIntent).getDecorView());

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swiping restyles the tabs and moves the group's checked id to the matching tab.
            @Override
            public void onPageSelected(int position) {
                // Positions run from 0 to 4 because the adapter holds exactly five views.
                switch (position) {
                    case 0:
                        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_main);
                        break;
                    case 1:
                        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_find_doctor);
                        break;
                    case 2:
                        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_find_clinic);
                        break;
                    case 3:
                        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_shop);
                        break;
                    case 4:
                        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_mine);
                        break;
                }
                // If the checked id changes, the group's listener calls onCheckedChanged, which
                // asks the pager for the page already shown and restyles with the same id.
                radioGroup.check(new int[]{R.id.radio_main, R.id.radio_find_doctor, R.id.radio_find_clinic,
                        R.id.radio_shop, R.id.radio_mine}[position]);
            }
        });

        // The list is complete before the adapter gets it, so getCount is 5 from the first layout
        // pass.
        adapter = new MyPagerAdapter(list);

        mViewPager.setAdapter(adapter);
    }

    /**
     * Serves prebuilt views as pages; each page's key object is the view itself, so
     * isViewFromObject is an identity check.
     */
    class MyPagerAdapter extends PagerAdapter {
        List<View> mList;

        public MyPagerAdapter(List<View> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mList.get(position), 0);
            return mList.get(position);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Caches the five tab buttons for the visibility changes in onResume and init.
     */
    public void initView() {
        radio_main = (RadioButton) findViewById(R.id.radio_main);
        radio_find_doctor = (RadioButton) findViewById(R.id.radio_find_doctor);
        radio_find_clinic = (RadioButton) findViewById(R.id.radio_find_clinic);
        radio_shop = (RadioButton) findViewById(R.id.radio_shop);
        radio_mine = (RadioButton) findViewById(R.id.radio_mine);
    }

    /**
     * Page order is home, then three DisplayActivity pages that each get a url extra, then mine;
     * these indexes must match the tab switch mappings.
     */
    private void prepareIntent() {
        oneIntent = new Intent(this, HomeActivity.class);
        twoIntent = new Intent(this, DisplayActivity.class).putExtra("url",
                "https://m.clinicapp.example//doctors");
        threeIntent = new Intent(this, DisplayActivity.class).putExtra("url",
                "https://m.clinicapp.example//clinics");
        fourIntent = new Intent(this, DisplayActivity.class).putExtra("url",
                "https://m.clinicapp.example//mall");
        fiveIntent = new Intent(this,MineActivity.class);
    }

    /**
     * Buttons are taken by child index 0 to 4, so the group's first five children must be
     * RadioButtons in page order, or the casts fail. Every tab is first reset to its plain icon
     * and unselected text color.
     */
    public void setRadioGroupInitAndCheckRadioButton(RadioGroup radioGroup, int checkId) {
        RadioButton radioMain = (RadioButton) radioGroup.getChildAt(0);
        RadioButton radioFindDoctor = (RadioButton) radioGroup.getChildAt(1);
        RadioButton radioFindClinics = (RadioButton) radioGroup.getChildAt(2);
        RadioButton radioShop = (RadioButton) radioGroup.getChildAt(3);
        RadioButton radioMine = (RadioButton) radioGroup.getChildAt(4);
        radioMain.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_icon), null, null);

        radioFindDoctor.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_doctor_icon), null, null);

        radioFindClinics.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_clinics_icon), null, null);

        radioShop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.shop_icon), null, null);

        radioMine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine_icon), null, null);

        radioMain.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        radioFindDoctor.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        radioFindClinics.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        radioShop.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        radioMine.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));

        // Only the tab matching checkId gets its pressed icon and selected color; for example,
        // radio_shop reaches the fourth case, so child 3 shows shop_icon_press. An id outside the
        // five leaves every tab plain.
        switch (checkId) {
            case R.id.radio_main:
                radioMain.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_icon_press), null, null);
                radioMain.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_find_doctor:
                radioFindDoctor.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_doctor_icon_press), null, null);
                radioFindDoctor.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_find_clinic:
                radioFindClinics.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_clinics_icon_press), null, null);
                radioFindClinics.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_shop:
                radioShop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.shop_icon_press), null, null);
                radioShop.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_mine:
                radioMine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine_icon_press), null, null);
                radioMine.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_main:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.radio_find_doctor:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.radio_find_clinic:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.radio_shop:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.radio_mine:
                mViewPager.setCurrentItem(4);
                break;
        }
        setRadioGroupInitAndCheckRadioButton(group, checkedId);
    }

    /**
     * Sets the same visibility as the logged-out branch of onResume: shop hidden, both find tabs
     * shown.
     */
    public void init() {
        radio_shop.setVisibility(View.GONE);
        radio_find_doctor.setVisibility(View.VISIBLE);
        radio_find_clinic.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.IsLogin(this)) {
            radio_shop.setVisibility(View.VISIBLE);
            // The stored user_role string is parsed as a decimal int, and parseInt throws
            // NumberFormatException if it is null or not a number. For example, role 1 shows find
            // doctor and hides find clinic, while role 2 or higher does the reverse.
            if (Integer.parseInt(Constant.getSharedPreferencesValueByKeyString(this, "user_role")) < 2){
                radio_find_clinic.setVisibility(View.GONE);
                radio_find_doctor.setVisibility(View.VISIBLE);
            }
            else {
                radio_find_clinic.setVisibility(View.VISIBLE);
                radio_find_doctor.setVisibility(View.GONE);
            }
        } else {
            radio_shop.setVisibility(View.GONE);
            radio_find_doctor.setVisibility(View.VISIBLE);
            radio_find_clinic.setVisibility(View.VISIBLE);

        }

    }
}
