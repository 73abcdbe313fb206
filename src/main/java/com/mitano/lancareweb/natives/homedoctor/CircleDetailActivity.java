/*
 * Shows one circle post in a WebView and lets the user share it. onCreate sets the layout, then
 * init binds the views, enables JavaScript, installs the title-menu share handler, reads a
 * CircleItemBean from the "circleBean" extra, builds the image and page addresses and loads the
 * page. The share handler reads bean and url, which init fills only after the handler is
 * installed, so it relies on init having reached the end. onDestroy detaches and destroys the
 * WebView before the base class cleans up.
 */
package com.mitano.lancareweb.natives.homedoctor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.CustomerLogo;

import com.mitano.lancaredoctor.wxapi.ShareUtil;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.CircleItemBean;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class CircleDetailActivity extends BaseActivity {


    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.ac_detail_web)
    WebView ac_detail_web;

    private String imgUrl;
    private String url;
    private CircleItemBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        // Runs after setContentView because ButterKnife.bind looks the views up in the inflated
        // layout.
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        ac_detail_web.getSettings().setJavaScriptEnabled(true);
        // The menu button opens the share panel with one extra custom entry besides the library's
        // own targets.
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl(this){
            @Override
            public void onMenuClick() {
                CustomerLogo customerLogo = new CustomerLogo();
                customerLogo.logo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share_member);
                customerLogo.label = "会员/群";
                // The custom entry opens member selection with the page address and the post
                // title.
                customerLogo.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(CircleDetailActivity.this,SelectMemberShareActivity.class)
                                .putExtra("linkUrl",url)
                                .putExtra("shareTitle",bean.getTitle()));
                    }
                };

                ShareUtil.create(CircleDetailActivity.this,bean.getTitle(),bean.getContent(),imgUrl,url,url,url)
                        .addCustomLogo(customerLogo).share();
            }
        });
        Intent intent = getIntent();
        // Without an intent, init stops here, so no page is loaded and no title is set.
        if(CheckUtil.checkIsNull(intent)){
            return;
        }

        bean = intent.getParcelableExtra("circleBean");

        // Uses the first image, prefixed with the site host, or an empty string when there are no
        // images.
        imgUrl = bean.getImages() != null && !bean.getImages().isEmpty()
                ? "https://m.clinic-portal.example/" + bean.getImages().get(0).getImage_url() : "";
        // The page address is built from the post id and passed through UrlManager.host before
        // loading.
        url = UrlManager.host("https://m.clinic-portal.example/2/hc_show/aid:"+bean.getId());

        ac_detail_web.loadUrl(url);
        titleLayout.setTitle(bean.getTitle());
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, and the field is nulled so a
        // second call skips this block.
        if (ac_detail_web != null) {
            ViewParent parent = ac_detail_web.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(ac_detail_web);
            }

            ac_detail_web.removeAllViews();
            ac_detail_web.destroy();
            ac_detail_web = null;
        }
        super.onDestroy();
    }
}
