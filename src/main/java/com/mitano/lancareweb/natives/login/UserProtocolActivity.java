/*
 * Shows the member service protocol as a web page under a title bar, with the whole layout built
 * in code rather than from an XML resource. The title bar's back action finishes the screen. The
 * page address comes from UrlManager.host applied to a fixed path.
 */
package com.mitano.lancareweb.natives.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

/**
 * 用户协议界面
 */

public class UserProtocolActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //头部
        TitleLayout titleLayout = new TitleLayout(this);
        titleLayout.setTitle(getString(R.string.member_service_protocol));
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // Loading starts before the view is attached, and the page is shown once the layout
        // becomes the content view.
        WebView detailsWeb = new WebView(this);
        detailsWeb.loadUrl(UrlManager.host("https://m.app.example//protocol/index.html"));

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(titleLayout);
        // The web view fills the width and the remaining height.
        rootLayout.addView(detailsWeb,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
    }
}
