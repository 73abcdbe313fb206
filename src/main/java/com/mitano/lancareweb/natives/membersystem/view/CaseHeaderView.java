/*
 * Shows two sets of four membership-tier images and a requirement list, all inflated from
 * case_header. The view reports user choices outward instead of acting on them: clicks on the top
 * tier images post EventMemberBean, and list row clicks post EventAliasBean, both on the default
 * EventBus. Callers push state back in through setCurrentMemberLevel, checkImageDisplay,
 * setRequirementAdapter and refreshCheckStatus, using level codes 1 to 4. onDestory must be the
 * last call.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.adapter.CaseAdapter;
import com.mitano.lancareweb.natives.membersystem.bean.CaseBean;
import com.mitano.lancareweb.natives.membersystem.bean.EventAliasBean;
import com.mitano.lancareweb.natives.membersystem.bean.EventMemberBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @包名: com.mitano.lancareweb.natives.membersystem.view
 */
public class CaseHeaderView extends LinearLayout {


    @BindView(R.id.normal_member)
    ImageView normalMember;
    @BindView(R.id.silver_member)
    ImageView silverMember;
    @BindView(R.id.gold_member)
    ImageView goldMember;
    @BindView(R.id.vip_member)
    ImageView vipMember;
    @BindView(R.id.require_list)
    RecyclerView requireList;
    @BindView(R.id.check_image)
    ImageView checkImage;
    @BindView(R.id.normal)
    ImageView normal;
    @BindView(R.id.sliver)
    ImageView sliver;
    @BindView(R.id.gold)
    ImageView gold;
    @BindView(R.id.vip)
    ImageView vip;
    @BindView(R.id.nomal_text)
    TextView nomalText;
    @BindView(R.id.sliver_text)
    TextView sliverText;
    @BindView(R.id.gold_text)
    TextView goldText;
    @BindView(R.id.vip_text)
    TextView vipText;
    /**
     * These level codes 1 to 4 are shared by setCurrentMemberLevel, checkImageDisplay and the
     * events posted on clicks, so callers must pass the same values.
     */
    private static final int NORMAL = 1;
    private static final int SLIVER = 2;
    private static final int GOLD = 3;
    private static final int VIP = 4;
    private Context mContext;
    private Unbinder unbinder;
    private CaseAdapter caseAdapter;

    public CaseHeaderView(Context context) {
        super(context);
        this.mContext = context;
        // Inflation has to come before ButterKnife.bind, because binding looks up the @BindView
        // ids among the inflated children.
        LayoutInflater.from(mContext).inflate(R.layout.case_header, this, true);
        unbinder = ButterKnife.bind(this);
        // This runs after bind because it uses requireList, which is null until binding fills it.
        initListener();
    }

    private void initListener() {
        // Gives the requirement list a vertical linear layout and a divider of size 1, drawn from
        // member_level_lay, between rows.
        requireList.setLayoutManager(new LinearLayoutManager(mContext));
        requireList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).drawable(R.drawable.member_level_lay).size(1).build());
    }

    /**
     * Makes only the matching top image show its check drawable and resets the other three to
     * their plain drawables. For example, level 3 puts gold_member_check_image on goldMember and
     * plain images on the rest. Any value outside 1 to 4 matches no branch and leaves all four
     * images as they were.
     */
    public void setCurrentMemberLevel(int level) {
        if (level == NORMAL) {
            normalMember.setImageResource(R.drawable.normal_member_check_iamge);
            silverMember.setImageResource(R.drawable.silver_member_image);
            goldMember.setImageResource(R.drawable.gold_member_image);
            vipMember.setImageResource(R.drawable.vip_member_image);
        } else if (level == SLIVER) {
            normalMember.setImageResource(R.drawable.normal_member_image);
            silverMember.setImageResource(R.drawable.silver_member_check_image);
            goldMember.setImageResource(R.drawable.gold_member_image);
            vipMember.setImageResource(R.drawable.vip_member_image);
        } else if (level == GOLD) {
            normalMember.setImageResource(R.drawable.normal_member_image);
            silverMember.setImageResource(R.drawable.silver_member_image);
            goldMember.setImageResource(R.drawable.gold_member_check_image);
            vipMember.setImageResource(R.drawable.vip_member_image);
        } else if (level == VIP) {
            normalMember.setImageResource(R.drawable.normal_member_image);
            silverMember.setImageResource(R.drawable.silver_member_image);
            goldMember.setImageResource(R.drawable.gold_member_image);
            vipMember.setImageResource(R.drawable.vip_member_check_image);
        }
    }

    /**
     * Maps the clicked view id to a level code and a label, then posts an EventMemberBean on the
     * default EventBus. Any id not listed posts nothing.
     */
    private void checkPremission(int resId) {
        switch (resId) {
            case R.id.normal_member:
                EventBus.getDefault().post(new EventMemberBean(NORMAL, "普通会员"));
                break;

            case R.id.silver_member:
                EventBus.getDefault().post(new EventMemberBean(SLIVER, "银卡会员"));
                break;


            case R.id.gold_member:
                EventBus.getDefault().post(new EventMemberBean(GOLD, "金卡会员"));
                break;


            case R.id.vip_member:
                EventBus.getDefault().post(new EventMemberBean(VIP, "vip会员"));
                break;


        }
    }

    /**
     * Marks one tier in the second set of images. That tier gets the member_check background and a
     * disabled label, while the other three get white backgrounds and enabled labels. checkImage
     * then shows the drawable for that tier. For example, SLIVER (2) highlights sliver, disables
     * sliverText and shows sliver_check. Values outside 1 to 4 change nothing.
     */
    public void checkImageDisplay(int currentLevel) {
        switch (currentLevel) {
            case NORMAL:
                normal.setBackgroundResource(R.color.member_check);
                sliver.setBackgroundResource(R.color.white);
                gold.setBackgroundResource(R.color.white);
                vip.setBackgroundResource(R.color.white);
                nomalText.setEnabled(false);
                sliverText.setEnabled(true);
                goldText.setEnabled(true);
                vipText.setEnabled(true);
                checkImage.setImageDrawable(getResources().getDrawable(R.drawable.normal_check));
                break;

            case SLIVER:
                normal.setBackgroundResource(R.color.white);
                sliver.setBackgroundResource(R.color.member_check);
                gold.setBackgroundResource(R.color.white);
                vip.setBackgroundResource(R.color.white);
                nomalText.setEnabled(true);
                sliverText.setEnabled(false);
                goldText.setEnabled(true);
                vipText.setEnabled(true);
                checkImage.setImageDrawable(getResources().getDrawable(R.drawable.sliver_check));
                break;


            case GOLD:
                normal.setBackgroundResource(R.color.white);
                sliver.setBackgroundResource(R.color.white);
                gold.setBackgroundResource(R.color.member_check);
                vip.setBackgroundResource(R.color.white);
                nomalText.setEnabled(true);
                sliverText.setEnabled(true);
                goldText.setEnabled(false);
                vipText.setEnabled(true);
                checkImage.setImageDrawable(getResources().getDrawable(R.drawable.gold_check));
                break;


            case VIP:
                normal.setBackgroundResource(R.color.white);
                sliver.setBackgroundResource(R.color.white);
                gold.setBackgroundResource(R.color.white);
                vip.setBackgroundResource(R.color.member_check);
                nomalText.setEnabled(true);
                sliverText.setEnabled(true);
                goldText.setEnabled(true);
                vipText.setEnabled(false);
                checkImage.setImageDrawable(getResources().getDrawable(R.drawable.vip_check));
                break;


        }
    }

    /**
     * Only the four top tier images are bound to this handler.
     */
    @OnClick({R.id.normal_member, R.id.vip_member, R.id.silver_member, R.id.gold_member})
    public void onClick(View view) {
        checkPremission(view.getId());
    }

    /**
     * The first call creates the adapter, registers its row listener once and attaches the adapter
     * to requireList. Later calls reuse that adapter, replace its data and level, and redraw every
     * row. The level is always set before attaching or notifying, so the next draw already uses
     * it.
     */
    public void setRequirementAdapter(final List<CaseBean> caseBeans, int currentLevel) {
        if (caseAdapter == null) {
            caseAdapter = new CaseAdapter(mContext, caseBeans);
            caseAdapter.setOnCaseListener(new CaseAdapter.OnCaseListener() {
                @Override
                public void onItemClickListener(String alias,int position) {
                    // Row clicks are not handled in this class. They leave as an EventAliasBean
                    // that carries the row position and alias.
                    EventBus.getDefault().post(new EventAliasBean(position,alias));
                }
            });
            caseAdapter.setCurrentLevel(currentLevel);
            requireList.setAdapter(caseAdapter);
        } else {
            caseAdapter.setmDatas(caseBeans);
            caseAdapter.setCurrentLevel(currentLevel);
            caseAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Does nothing until setRequirementAdapter has created the adapter. After that it hands the
     * reset to the adapter.
     */
    public void resetCaseCheckStatus() {
        if (caseAdapter != null) {
            caseAdapter.resetCaseStatus();
        }
    }

    /**
     * Redraws every row, then scrolls smoothly to position. Like the reset method, it does nothing
     * before the adapter exists.
     */
    public void refreshCheckStatus(int position) {
        if (caseAdapter != null) {
            caseAdapter.notifyDataSetChanged();
            requireList.smoothScrollToPosition(position);
        }
    }

    /**
     * Clears the ButterKnife bindings made in the constructor, which sets the bound view fields to
     * null. No other method here may be called afterwards.
     */
    public void onDestory() {
        unbinder.unbind();
    }
}
