/*
 * Builds the pharmacy home header by inflating a layout into itself and binding a banner and two
 * lists through ButterKnife. Each setter installs a fresh adapter for its data and a click
 * listener. The listener reads the clicked item's link by position and opens DisplayActivity with
 * it as the "url" extra only when the link is non-empty. The setters need the bound views, so they
 * must run after construction and before onDestory, which nulls those views.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.recycler.BaseRecyclerViewAdapter;
import com.mitano.lancareweb.natives.entity.BannerEntity;
import com.mitano.lancareweb.natives.pharmacy.adapter.DepartAdapter;
import com.mitano.lancareweb.natives.pharmacy.adapter.RushBuyAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.DepartBean;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.util.GlideUtil;
import com.sivin.Banner;
import com.sivin.BannerAdapter;

import java.util.List;

public class PharmacyMainHeader extends RelativeLayout {
    private Context mContext;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.depart_list)
    RecyclerView departList;
    private DepartAdapter departAdapter;
    @BindView(R.id.rush_buy_list)
    RecyclerView rushBuyList;
    private BannerAdapter bannerAdapter;
    private RushBuyAdapter rushBuyAdapter;
    private Unbinder unbinder;

    public PharmacyMainHeader(Context context) {
        super(context);
        mContext = context;
        // Inflation must come before ButterKnife.bind, since binding looks up the inflated child
        // ids and fails if any is missing.
        LayoutInflater.from(mContext).inflate(R.layout.pharmacy_main_header, this, true);
        unbinder = ButterKnife.bind(this);
    }

    public void setBannerData(final List<BannerEntity> mDatas) {
        // bindTips is left empty, so banner items show only an image, loaded through GlideUtil.
        bannerAdapter = new BannerAdapter<BannerEntity>(mDatas) {

            @Override
            protected void bindTips(TextView tv, BannerEntity banners) {
            }

            @Override
            public void bindImage(ImageView imageView, BannerEntity banners) {
                GlideUtil.getInstance().loadImageView(mContext, banners.getImg(), imageView);
            }

        };
        banner.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the list passed to this method, so the banner's positions
                // must match that list's order.
                if (!TextUtils.isEmpty(mDatas.get(position).getLink()))
                    jumpToWebView(mDatas.get(position).getLink());
            }
        });
        banner.setBannerAdapter(bannerAdapter);
        // Called after the adapter is set so the banner refreshes with the new items.
        banner.notifyDataHasChanged();
    }

    public void setDepartData(final List<DepartBean> departData) {
        // Span count 2 with horizontal orientation lays departments out in two rows that scroll
        // sideways; e.g. 6 items fill 3 columns.
        departList.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        departList.setItemAnimator(new DefaultItemAnimator());
        // Every call replaces both the layout manager and the adapter instead of updating existing
        // data.
        departAdapter = new DepartAdapter(mContext, departData, R.layout.item_pharmacy_depart);
        departAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!TextUtils.isEmpty(departData.get(position).getLinkUrl())) {
                    jumpToWebView(departData.get(position).getLinkUrl());
                }
             }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        departList.setAdapter(departAdapter);
    }

    public void setRusyData(final List<MedicineBean> medicineBeans) {
        // A single horizontal row, unlike the two-row department grid.
        rushBuyList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rushBuyList.setItemAnimator(new DefaultItemAnimator());
        rushBuyAdapter = new RushBuyAdapter(mContext, medicineBeans, R.layout.item_rush_buy);
        rushBuyAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!TextUtils.isEmpty(medicineBeans.get(position).getLinks())) {
                    jumpToWebView(medicineBeans.get(position).getLinks());
                }
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        rushBuyList.setAdapter(rushBuyAdapter);
    }

    private void jumpToWebView(String url) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so this relies on mContext being able to start an
        // activity directly, as an Activity can.
        Intent intent = new Intent(mContext, DisplayActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    public void onDestory() {
        // Nulls banner, departList and rushBuyList; a second call throws IllegalStateException
        // from the binding.
        unbinder.unbind();
    }
}
