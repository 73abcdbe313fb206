/*
 * Builds the home screen: a title bar whose left button opens the city picker and shows the
 * located city, whose right button opens the personal page, and a pull-to-refresh list carrying a
 * header of four labelled tabs. The header is inflated, bound through HeaderHolder and added to
 * the list, and then setLabsDefult fills it according to the user's role.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.ImageHelper;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.TitleControl;
import com.mitano.lancareweb.checkstate.UserStateCheck;
import com.mitano.lancareweb.location.LocationBean;
import com.mitano.lancareweb.location.LocationClass;
import com.mitano.lancareweb.location.LocationStateListener;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.mine.MineActivity;
import com.mitano.lancareweb.natives.newadapter.HomeAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.CircularImage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NewHomeActivity extends BaseActivity {
    private PullToRefreshListView home_list;
    private HomeAdapter homeAdapter;
    private HeaderHolder headerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);
        intTitle();
        initView();
    }

    private void intTitle() {
        // This TitleControl is captured by the location listener below, which writes the located
        // city into the left title text.
        TitleControl titleControl = new TitleControl(this);
        titleControl.setTitleContent(getString(R.string.home));
        titleControl.setTitleRight(getString(R.string.my), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewHomeActivity.this, MineActivity.class));
            }
        });
        titleControl.setTitleLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewHomeActivity.this, CityActivity.class));
            }
        });
        // Only a successful fix changes the screen; the in-progress and error callbacks do
        // nothing, so the left text keeps whatever it had when location fails.
        LocationClass.getInstance().runLocation(this, new LocationStateListener() {
            @Override
            public void scuess(LocationBean locationBean) {
                titleControl.setTitleLeftText(locationBean.getCity());
            }

            @Override
            public void doing() {

            }

            @Override
            public void error() {

            }
        });

    }

    private void initView() {
        home_list = (PullToRefreshListView) findViewById(R.id.home_list);
        // The adapter is created without data, and nothing in this class fills it.
        homeAdapter = new HomeAdapter();
        home_list.getRefreshableView().setAdapter(homeAdapter);

        // Inflated without a parent and then placed above the adapter's rows; HeaderHolder binds
        // it first, because setLabsDefult reads the holder's fields.
        View header = getLayoutInflater().inflate(R.layout.header_home_layout, null);
        headerHolder = new HeaderHolder(header);
        home_list.getRefreshableView().addHeaderView(header);
        setLabsDefult();

    }

    /**
     * Picks tab content by role, checked in this order: doctor, then general member, then everyone
     * else. The doctor branch sets all four tabs and returns, while the other two set tab 1
     * differently and then fall through to the shared tabs 2 to 4.
     */
    private void setLabsDefult() {
        if (UserStateCheck.checkIsDoctor(this)) {
            headerHolder.hm_img1.setImageResource(R.drawable.home_member_icon);
            headerHolder.hm_tab1_text1.setText(getString(R.string.home_dlab1));
            headerHolder.hm_tab1_text2.setText(getString(R.string.home_dlab1_hit));

            headerHolder.hm_img2.setImageResource(R.drawable.member_data_icon);
            headerHolder.hm_tab2_text1.setText(getString(R.string.home_dlab2));
            headerHolder.hm_tab2_text2.setText(getString(R.string.home_dlab2_hit));

            headerHolder.hm_img3.setImageResource(R.drawable.virus_icon);
            headerHolder.hm_tab3_text1.setText(getString(R.string.home_dlab3));
            headerHolder.hm_tab3_text2.setText(getString(R.string.home_dlab3_hit));

            headerHolder.hm_img4.setImageResource(R.drawable.more_icon);
            headerHolder.hm_tab4_text1.setText(getString(R.string.home_dlab4));
            headerHolder.hm_tab4_text2.setText(getString(R.string.home_dlab4_hit));
            return;
        } else if (UserStateCheck.checkIsGeneralMember(this)) {
            headerHolder.hm_img1.setImageResource(R.drawable.no_family_icon);
            headerHolder.hm_tab1_text1.setText(getString(R.string.home_hlab0));
            headerHolder.hm_tab1_text2.setText(getString(R.string.home_hlab0_hit));
        } else {
            // Any other user sees the family doctor's avatar, loaded from a fixed address with the
            // family_doctor_avatar value appended and default_user_head passed as the default
            // image, plus the doctor's name and the mealtitle value. hm_img1_bg is made visible
            // only in this branch.
            ImageHelper.disPlay(this, "https://m.clinic.example/i/avatars/" + Constant.getValue(this, "family_doctor_avatar"), headerHolder.hm_img1, R.drawable.default_user_head);
            headerHolder.hm_img1_bg.setVisibility(View.VISIBLE);
            headerHolder.hm_tab1_text1.setText(getString(R.string.home_hlab1) + Constant.getValue(this, "family_doctor_name"));
            headerHolder.hm_tab1_text2.setText(Constant.getValue(this, "mealtitle"));
        }
        // Shared by general members and the last branch; the doctor branch has already returned
        // before this point.
        headerHolder.hm_img2.setImageResource(R.drawable.member_data_icon);
        headerHolder.hm_tab2_text1.setText(getString(R.string.home_hlab2));
        headerHolder.hm_tab2_text2.setText(getString(R.string.home_hlab2_hit));

        headerHolder.hm_img3.setImageResource(R.drawable.jiezhen_icon);
        headerHolder.hm_tab3_text1.setText(getString(R.string.home_hlab3));
        headerHolder.hm_tab3_text2.setText(getString(R.string.home_hlab3_hit));

        headerHolder.hm_img4.setImageResource(R.drawable.mine_kaiyao_icon);
        headerHolder.hm_tab4_text1.setText(getString(R.string.home_hlab4));
        headerHolder.hm_tab4_text2.setText(getString(R.string.home_hlab4_hit));
    }

    /**
     * Static, so it keeps no reference to the activity. Its constructor binds every field through
     * the header binding class, so it must receive the header view and not the activity layout.
     */
    static class HeaderHolder {
        @BindView(R.id.hm_viewpager)
        ViewPager hm_viewpager;
        @BindView(R.id.hm_viewpager_tag)
        LinearLayout hm_viewpager_tag;
        @BindView(R.id.hm_img1)
        CircularImage hm_img1;
        @BindView(R.id.hm_img1_bg)
        RelativeLayout hm_img1_bg;
        @BindView(R.id.hm_tab1_text1)
        TextView hm_tab1_text1;
        @BindView(R.id.hm_tab1_text2)
        TextView hm_tab1_text2;
        @BindView(R.id.hm_img2)
        ImageView hm_img2;
        @BindView(R.id.hm_tab2_text1)
        TextView hm_tab2_text1;
        @BindView(R.id.hm_tab2_text2)
        TextView hm_tab2_text2;
        @BindView(R.id.hm_img3)
        ImageView hm_img3;
        @BindView(R.id.hm_tab3_text1)
        TextView hm_tab3_text1;
        @BindView(R.id.hm_tab3_text2)
        TextView hm_tab3_text2;
        @BindView(R.id.hm_img4)
        ImageView hm_img4;
        @BindView(R.id.hm_tab4_text1)
        TextView hm_tab4_text1;
        @BindView(R.id.hm_tab4_text2)
        TextView hm_tab4_text2;

        HeaderHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
