/*
 * Fills rows of member level introductions. Each row shows the title followed by a colon, the
 * description passed through StringUtil.ToDBC, a fixed level icon picked by row position, and a
 * background that marks the row for the member's current level. currentLevel is given at
 * construction and counted from 1 while positions count from 0, so currentLevel 2 highlights
 * position 1.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.bean.IntroductionBean;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class MemberIntroductionAdapter extends HolderAdapter<IntroductionBean, MemberIntroductionAdapter.IntroductionViewHolder> {

    /**
     * Counted from 1; 0, a negative value or one above the row count highlights no row.
     */
    private int currentLevel;

    public MemberIntroductionAdapter(Context context, List<IntroductionBean> contentList, int currentLevel) {
        super(context, contentList);
        this.currentLevel = currentLevel;
    }
    private IntroductionViewHolder holder;

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, IntroductionBean entityObj, int position) {
        return inflate(R.layout.item_introduction_info);
    }

    @Override
    public IntroductionViewHolder buildHolder(View convertView, IntroductionBean entityObj, int position) {
        holder = new IntroductionViewHolder();
        holder.levelIcon = (ImageView) convertView.findViewById(R.id.member_level_icon);
        holder.introductionTitle = (TextView) convertView.findViewById(R.id.level_title);
        holder.introductionInfo = (TextView) convertView.findViewById(R.id.level_introduction);
        holder.rr_all = (RelativeLayout) convertView.findViewById(R.id.rr_all);
        return holder;
    }

    @Override
    public void bindViewDatas(IntroductionViewHolder holder, IntroductionBean entityObj, int position) {

        holder.introductionInfo.setText(StringUtil.ToDBC(entityObj.getDesc()));
        // A colon is appended so the title reads as a label for the description that follows.
        holder.introductionTitle.setText(entityObj.getTitle()+":");
        // Icons follow row position, not item content, so the list order must match these four
        // levels; rows at position 4 or later load no icon and, if their view is reused, keep
        // whatever icon it showed before.
        if (position == 0) {
            GlideUtil.getInstance().loadImageViewByResId(mContext, R.drawable.normal_level_small, holder.levelIcon);
        } else if (position == 1) {
            GlideUtil.getInstance().loadImageViewByResId(mContext, R.drawable.sliver_level_small, holder.levelIcon);
        } else if (position == 2) {
            GlideUtil.getInstance().loadImageViewByResId(mContext, R.drawable.gold_level_small, holder.levelIcon);
        } else if (position == 3) {
            GlideUtil.getInstance().loadImageViewByResId(mContext, R.drawable.vip_level_small, holder.levelIcon);
        }

        //判断背景颜色
        if (this.currentLevel - 1 == position){
            holder.rr_all.setBackgroundResource(R.drawable.member_current_level);
        }else {
            // Both branches set a background, so a reused row never keeps a highlight from its
            // earlier position.
            holder.rr_all.setBackgroundResource(R.drawable.white_dot);
        }

    }


    public static class IntroductionViewHolder {

        ImageView levelIcon;
        TextView introductionTitle;
        TextView introductionInfo;
        RelativeLayout rr_all;

    }


}
