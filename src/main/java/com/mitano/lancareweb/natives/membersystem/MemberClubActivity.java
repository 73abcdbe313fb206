/*
 * Builds a member club screen from one getMemberClub response: a paged carousel of membership
 * levels, the rights of the level on screen, a health value line, a limited-time offer panel and a
 * row of entry tiles. onCreate wires the static views once, and onResume sends the request again
 * on every return to the front, so the screen refreshes after each sub-screen it opens. Each
 * response replaces memberClubBean and the level list, installs a new pager adapter, selects a
 * page and fills the rights panels; later swipes refill those panels through onPageSelected. The
 * fields index, currentLevelIndex and isLoadSuccess carry state between reloads: the page the user
 * chose, where the flagged level was last time, and whether any load has worked yet.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.dialog.RightsDialog;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.adapter.ScaleInTransformer;
import com.mitano.lancareweb.natives.membersystem.adapter.ViewPagerScroller;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberClubBean;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.membersystem.view.ClipViewPager;
import com.mitano.lancareweb.natives.membersystem.view.MemberRightsLayout;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.http.RetrofitHttp.HttpHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Implements the nested scroll listener so the toolbar and status bar switch between a transparent
 * and a solid look as the content scrolls.
 */
public class MemberClubActivity extends BaseInitActivity implements NestedScrollView.OnScrollChangeListener {
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.member_level_viewpager)
    ClipViewPager memberLevelViewpager;
    @BindView(R.id.member_level_common_rights)
    MemberRightsLayout memberLevelCommonRights;
    @BindView(R.id.member_level_extra_rights)
    MemberRightsLayout memberLevelExtraRights;
    @BindView(R.id.member_club_name)
    TextView memberClubName;
    @BindView(R.id.member_club_level_label)
    TextView memberClubLevelLabel;
    @BindView(R.id.member_club_level_value)
    TextView memberClubLevelValue;
    @BindView(R.id.member_club_scrollview)
    NestedScrollView memberClubScrollview;
    @BindView(R.id.member_club_userhead)
    ImageView memberClubUserhead;

    /**
     * Replaced with a new adapter on every successful load.
     */
    private PagerAdapter mAdapter;
    /**
     * Starts empty and is replaced by result.level_goods on each load. The adapter's getCount and
     * the rights-page links read this field when they run, not a copy taken earlier.
     */
    private List<MemberClubBean.LevelInfoBean> memberLevelBeens = new ArrayList<>();
    /**
     * Holds the most recent request. Each loadData overwrites it, so onDestroy can cancel only the
     * latest one.
     */
    private Call<HttpResult<MemberClubBean>> resultCall;
    @BindView(R.id.member_club_ad_layout)
    AutoLayout memberClubAdLayout;
    @BindView(R.id.member_level_up_layout)
    RelativeLayout memberLevelUpLayout;
    @BindView(R.id.member_level_up_tip)
    TextView memberLevelUpTip;
    @BindView(R.id.member_level_up_con)
    TextView memberLevelUpCon;
    @BindView(R.id.member_level_up_btn)
    ImageView memberLevelUpBtn;

    /**
     * Page the user last selected, or -1 before the first selection or load. It survives reloads
     * so that a resumed screen can go back to that page, and it feeds the position string passed
     * to MemberRightsActivity.
     */
    private int index = -1;
    private MemberClubBean memberClubBean;
    /**
     * Position of the flagged level in the previous response. A reload compares against it to tell
     * whether the flag has moved since then.
     */
    private int currentLevelIndex = -1;

    /**
     * Becomes true only at the end of a successful onSuccess. While it is false, loadData shows
     * the loading dialog, a failure shows the network error view, and an unsigned status may
     * auto-open attendance.
     */
    private boolean isLoadSuccess = false;

    /**
     * Empty event type. When one arrives on the main thread, onEventMainThread puts back the gift
     * icon without the dot.
     */
    static class ChangeGift {

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with the translucent status bar, which matches the transparent toolbar used while
        // the scroll view is at the top.
        setTranslucentStatus(this,true,0);
        setContentView(R.layout.activity_member_club);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on every resume rather than in onCreate, so the data is fetched again each
        // time the user comes back from a screen this activity started.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Sets up the parts that do not depend on the response: the toolbar, scroll tracking, pager
     * look and speed, page-change handling, and the avatar and name kept in shared preferences.
     */
    private void initView() {
        toolbar.setTitle("会员俱乐部");
        toolbar.setRightIcon(R.drawable.btn_navibar_gift);
        toolbar.setBackgroundResource(R.color.transparent);
        setToolbar(toolbar, true);
        memberClubScrollview.setOnScrollChangeListener(this);

        // The first argument asks ViewPager to draw pages in reverse order while
        // ScaleInTransformer resizes them.
        memberLevelViewpager.setPageTransformer(true, new ScaleInTransformer());
        ((ViewGroup) memberLevelViewpager.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return memberLevelViewpager.customTouchEvent(event,true);
            }
        });

        // Each page change takes 800 ms through the scroller swapped in by
        // setViewPagerScrollSpeed.
        setViewPagerScrollSpeed(memberLevelViewpager,800);
        memberLevelViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is copied into a final local so the inner Runnable can read it.
                final int pos = position;
                checkAndRun(new Runnable() {
                    @Override
                    public void run() {
                        // Recording the selection here is what lets loadData bring the user back
                        // to this page on the next refresh.
                        index = pos;
                        // Moves the highlight background onto the icon's parent in the child whose
                        // index matches pos, and clears it from every other attached child.
                        for (int i=0;i<memberLevelViewpager.getChildCount();i++){
                            View v = memberLevelViewpager.getChildAt(i);
                            ImageView img = v.findViewById(R.id.member_level_icon);
                            if (i == pos){
                                View parent = (View) img.getParent();
                                parent.setBackgroundResource(R.drawable.member_level_anim_bg);
                            }else{
                                View parent = (View) img.getParent();
                                parent.setBackground(null);
                            }
                        }

                        // Until a response has arrived, swiping only moves the highlight. A
                        // position beyond level_goods also leaves the rights panels as they were.
                        if (memberClubBean == null) return;

                        if (memberClubBean.level_goods == null) return;
                        if (pos < memberClubBean.level_goods.size()) {
                            MemberClubBean.LevelInfoBean levelInfoBean = memberClubBean.level_goods.get(pos);

                            if (levelInfoBean == null) return;

                            loadRightsData(levelInfoBean);
                        }
                    }
                });
            }
        });

        // The avatar address is a fixed base path followed by the stored "head_img" value. The
        // displayed name comes from the stored "full_name".
        GlideUtil.getInstance().loadImageView(this,"https://m.app-host.example/i/avatars/"+ Constant.getSharedPreferencesValueByKeyString(this,"head_img"),memberClubUserhead);
        memberClubName.setText(Constant.getSharedPreferencesValueByKeyString(this,"full_name"));
    }

    /**
     * 设置ViewPager切换速度
     */
    private void setViewPagerScrollSpeed(ViewPager viewPager,int value) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller =
                    new ViewPagerScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
            scroller.setDuration(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > 0){
            setTitleChanged(true);
        }else {
            setTitleChanged(false);
        }
    }




    /**
     * true paints both the status bar and the toolbar in the base title colour; false makes the
     * status bar translucent and the toolbar transparent.
     */
    private void setTitleChanged(boolean isChanged){
        if (isChanged){
            setTranslucentStatus(this,false,getResources().getColor(R.color.base_title_background_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
        }else {
            setTranslucentStatus(this,true,0);
            toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    private void loadData() {
        // The loading dialog appears only until the first load succeeds, so later refreshes on
        // resume run without it.
        if (!isLoadSuccess){
            DialogUtil.getInstance().show(this,getString(R.string.str_dialog_body));
        }
        // The request is keyed by the stored user id and kept in resultCall so that onDestroy can
        // cancel it.
        resultCall = HttpHelper.getJsonService().getMemberClub(Constant.getUserId(this));
        resultCall.enqueue(new ResultCallBack<MemberClubBean>() {
            @Override
            public void onSuccess(MemberClubBean result) {
                // onFailure may have switched to the solid title. When the view is still at the
                // top, this puts back the transparent look.
                if (memberClubScrollview.getScrollY() == 0){
                    setTranslucentStatus(MemberClubActivity.this,true,0);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                // Any exception while building the UI from the result, for example a missing
                // nested object, is caught and shown as a network-failure toast. isLoadSuccess
                // then stays false.
                try {
                    exceptionViewWorker.hidenExceptionView();
                    memberClubBean = result;
                    // sign_status 1 shows the plain gift icon. Any other value shows the dotted
                    // icon and, on the first successful load with the stored flag "AUTO_OPEN_SIGN"
                    // set, opens attendance about 800 ms later.
                    if (memberClubBean.sign_status == 1) {
                        toolbar.setRightIcon(R.drawable.btn_navibar_gift);
                    } else {
                        toolbar.setRightIcon(R.drawable.btn_navibar_gift_dot);
                        if (!isLoadSuccess && Constant.getSharedPreferencesValueByKeyBoolean(MemberClubActivity.this,"AUTO_OPEN_SIGN")){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The sleep runs on a separate thread so the UI thread is
                                        // not blocked; the activity start is posted back with
                                        // runOnUiThread.
                                        Thread.sleep(800);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(MemberClubActivity.this,MemberAttendanceActivity.class));
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                    memberClubLevelLabel.setText(result.health_userinfo.nowlevel);
                    // Reads health_userinfo and health_user_upinfo. If either is null, an
                    // exception is thrown and handled by the catch below.
                    setHealthValue(result.health_userinfo.health_value, result.health_user_upinfo.chese, result.health_user_upinfo.cosor, result.health_user_upinfo.end);
                    memberLevelBeens = result.level_goods;
                    // Setting the offscreen limit to the number of levels keeps every level page
                    // attached, so the child loop in onPageSelected can reach all of them.
                    if (memberLevelBeens!=null){
                        memberLevelViewpager.setOffscreenPageLimit(memberLevelBeens.size());
                    }
                    // A new adapter is built for each response. instantiateItem reads
                    // memberLevelBeens by position.
                    mAdapter = new PagerAdapter(){
                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            MemberClubBean.LevelInfoBean levelInfoBean = memberLevelBeens.get(position);
                            View v = View.inflate(MemberClubActivity.this,R.layout.member_level_item_layout,null);
                            ImageView icon = v.findViewById(R.id.member_level_icon);

                            TextView name = v.findViewById(R.id.member_level_name);
                            GlideUtil.getInstance().loadImageView(MemberClubActivity.this,levelInfoBean.ico_img,icon);
                            String tmpName = levelInfoBean.name;
                            // The flagged level is the user's current one. It gets the "当前等级:"
                            // prefix, and its name is stored under "level". The page shown gets
                            // the highlight, which onPageSelected moves to the page selected next.
                            if (levelInfoBean.flag){
                                tmpName = "当前等级:"+tmpName;
                                Constant.editSharedPreferences("level",levelInfoBean.name,MemberClubActivity.this);
                            }
                            View parent = (View) icon.getParent();
                            // A page takes the highlight only if it is the pager's current item at
                            // the moment it is built.
                            if (position == memberLevelViewpager.getCurrentItem()){
                                parent.setBackgroundResource(R.drawable.member_level_anim_bg);
                            }else {
                                parent.setBackground(null);
                            }
                            name.setText(tmpName);
                            container.addView(v);
                            return v;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView((View) object);
                        }

                        @Override
                        public int getCount() {
                            return memberLevelBeens.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }
                    };

                    memberLevelViewpager.setAdapter(mAdapter);
                    // Looks for the first flagged level. On the first load, or when the flag has
                    // moved since last time, the pager jumps to it. Otherwise the user's own page
                    // is restored. Example: with 5 levels, the flag at 2 and the user on page 4, a
                    // reload with the flag still at 2 returns to page 4, while a flag now at 3
                    // moves the pager to page 3 and sets index to 3. With no flagged level, no
                    // page is requested here.
                    for (int i = 0;i<memberLevelBeens.size();i++){
                        if (memberLevelBeens.get(i).flag){
                            if (index < 0){
                                memberLevelViewpager.setCurrentItem(i);
                                index = i;
                                currentLevelIndex = i;
                            }else if (currentLevelIndex != i){
                                memberLevelViewpager.setCurrentItem(i);
                                index = i;
                                currentLevelIndex = i;
                            }else {
                                memberLevelViewpager.setCurrentItem(index);
                            }
                            break;
                        }
                    }

                    // This runs after the page is selected, so the rights panels end on the
                    // level of the page shown.
                    for (MemberClubBean.LevelInfoBean levelInfoBean : result.level_goods) {
                        // The comparison is by reference, so only the element at the current page
                        // matches, even if another level has equal fields.
                        if (levelInfoBean == result.level_goods.get(memberLevelViewpager.getCurrentItem())){
                            loadRightsData(levelInfoBean);
                        }
                    }

                    // The offer panel is shown only when its flag is set. A null
                    // limit_time_sale_info throws into the catch.
                    if (result.limit_time_sale_info.flag){
                        memberLevelUpLayout.setVisibility(View.VISIBLE);
                        memberLevelUpTip.setText(result.limit_time_sale_info.title);
                        memberLevelUpCon.setText(result.limit_time_sale_info.content);
                    }else {
                        memberLevelUpLayout.setVisibility(View.GONE);
                    }

                    if (result.health_value_add != null){
                        // The tiles are cleared first because this runs on every resume; without
                        // it, each refresh would add another full set.
                        memberClubAdLayout.removeAllViews();
                        for (int i=0;i<result.health_value_add.size();i++){
                            MemberClubBean.HealthValueAddBean valueAddBean = result.health_value_add.get(i);
                            View v = createClubAdView(valueAddBean);
                            memberClubAdLayout.addView(v);
                           final int position = i;
                           v.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   // Click targets depend only on tile position: 0 opens tasks, 1
                                   // the lucky draw, 2 attendance. Tiles at position 3 or later do
                                   // nothing.
                                   switch (position){
                                       case 0:
                                           startActivity(new Intent(MemberClubActivity.this,MemberTaskActivity.class));
                                           break;
                                       case 1:
                                           startActivity(new Intent(MemberClubActivity.this,LuckDrawActivity.class));
                                           break;
                                       case 2:
                                           startActivity(new Intent(MemberClubActivity.this,MemberAttendanceActivity.class));
                                           break;
                                   }
                               }
                           });
                        }
                    }

                    // Set last, so a failure at any earlier step leaves it false, and the next
                    // load again shows the dialog and, on failure, the error view.
                    isLoadSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MemberClubActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // The error view replaces the content only when nothing has loaded yet. A failed
                // refresh keeps the last data on screen.
                if (!isLoadSuccess){
                    exceptionViewWorker.showNetException(MemberClubActivity.this);
                    setTranslucentStatus(MemberClubActivity.this,false,getResources().getColor(R.color.base_title_background_color));
                    if (toolbar != null){
                        toolbar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
                    }
                }
            }
        });
    }

    /**
     * Fills the resource template with the three values, appends end, and colours the first
     * occurrence of health_value and of cosor in yellow. Example: for health_value "80", fStart is
     * the index where "80" first appears and fEnd is that index plus 2.
     */
    private void setHealthValue(String health_value, String chese, String cosor, String end) {
        String text = getString(R.string.member_club_level_value, health_value, chese, cosor);
        text = text + end;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int fStart = text.indexOf(health_value);
        int fEnd = fStart + health_value.length();
        if (fEnd <= text.length()){
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.member_club_yellow)), fStart, fEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        fStart = text.indexOf(cosor);
        fEnd = fStart + cosor.length();

        // Here cosor is coloured only when it is found after position 0 and ends within the text;
        // a missing value gives fStart -1 and is skipped.
        if (fStart > 0 && fEnd <= text.length()){
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.member_club_yellow)), fStart, fEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        memberClubLevelValue.setText(builder);
    }

    /**
     * Clears both panels and refills them: requirement goes into the common panel and access into
     * the extra panel, one row per entry built by createLevelRightsView.
     */
    private void loadRightsData(final MemberClubBean.LevelInfoBean levelInfoBean){
        memberLevelCommonRights.clearItems();
        memberLevelExtraRights.clearItems();
        List<MemberClubBean.LevelInfoBean.RightsBean> common = levelInfoBean.requirement;
        for (int i = 0;i<common.size();i++){
            View view = createLevelRightsView(common.get(i));
            memberLevelCommonRights.addItem(view);
        }
        memberLevelCommonRights.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position string is built when the click happens, from index and the list
                // size. Example: index 2 of 5 levels gives "3-5". The last argument "1" or "2"
                // tells which panel was tapped.
                MemberRightsActivity.start(MemberClubActivity.this,String.valueOf((index + 1) + "-" + memberLevelBeens.size()),"1");
            }
        });
        List<MemberClubBean.LevelInfoBean.RightsBean> extra = levelInfoBean.access;
        for (int i = 0;i<extra.size();i++){
            View view = createLevelRightsView(extra.get(i));
            memberLevelExtraRights.addItem(view);
        }
        memberLevelExtraRights.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberRightsActivity.start(MemberClubActivity.this,String.valueOf((index + 1) + "-" + memberLevelBeens.size()),"2");
            }
        });
    }

    /**
     * Builds one rights row with an icon chosen by alias and the title. Tapping the row opens a
     * RightsDialog for that same bean.
     */
    private View createLevelRightsView(final MemberClubBean.LevelInfoBean.RightsBean rightsBean){
        View v = View.inflate(this,R.layout.member_rights_item_layout,null);
        ImageView icon = v.findViewById(R.id.member_rights_icon);
        TextView nameTv = v.findViewById(R.id.member_rights_name);
        icon.setImageResource(getSwitchImgResId(rightsBean.alias));
        nameTv.setText(rightsBean.title);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RightsDialog rightsDialog = new RightsDialog(MemberClubActivity.this,rightsBean);
                rightsDialog.show();
            }
        });
        return v;
    }

    /**
     * Maps a rights alias to its drawable. Any alias not listed returns 0, and a null alias makes
     * the String switch throw NullPointerException.
     */
    private int getSwitchImgResId(String alias) {
        int imgId = 0;
        switch (alias) {
            case "phone":
                imgId = R.drawable.qy_icon_01;
                break;
            case "apps":
                imgId = R.drawable.qy_icon_02;
                break;
            case "score":
                imgId = R.drawable.qy_icon_03;
                break;
            case "archives":
                imgId = R.drawable.qy_icon_04;
                break;
            case "consult":
                imgId = R.drawable.qy_icon_05;
                break;
            case "second_level":
                imgId = R.drawable.qy_icon_06;
                break;
            case "zhuanzen":
                imgId = R.drawable.qy_icon_07;
                break;
            case "green_channel":
                imgId = R.drawable.qy_icon_08;
                break;
            case "family_doctor":
                imgId = R.drawable.qy_icon_09;
                break;
            case "drug":
                imgId = R.drawable.qy_icon_10;
                break;
            case "third_level":
                imgId = R.drawable.qy_icon_11;
                break;
        }
        return imgId;
    }

    /**
     * Builds one entry tile from its title, content and remote image. Click handling is attached
     * by the caller according to the tile's position.
     */
    private View createClubAdView(MemberClubBean.HealthValueAddBean valueAddBean){
        View v = View.inflate(this,R.layout.member_club_ad_item_layout,null);
        TextView nameTv = v.findViewById(R.id.member_club_ad_item_name);
        TextView conTv = v.findViewById(R.id.member_club_ad_item_content);
        ImageView iconImg = v.findViewById(R.id.member_club_ad_item_img);

        nameTv.setText(valueAddBean.title);
        conTv.setText(valueAddBean.content);

        GlideUtil.getInstance().loadImageView(this,valueAddBean.img_url,iconImg);

        return v;
    }

    /**
     * The toolbar's right area opens attendance, the same screen that the auto-open path in
     * loadData starts.
     */
    @OnClick({R.id.member_club_my_groupup_btn, R.id.member_level_up_btn, R.id.title_right_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.member_level_up_btn:
                startActivity(new Intent(this,HealthValueExChangeActivity.class).putExtra("exchange_method",1));
                break;
            case R.id.member_club_my_groupup_btn:
                startActivity(new Intent(this,MyGrowupActivity.class));
                break;
            case R.id.title_right_layout:
                startActivity(new Intent(this, MemberAttendanceActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeGift changeGift) {
        toolbar.setRightIcon(R.drawable.btn_navibar_gift);
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request before the activity goes away, so the request is not left
        // running after the activity is destroyed.
        if (resultCall!=null){
            resultCall.cancel();
        }
        super.onDestroy();
    }

}
