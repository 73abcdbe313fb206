/*
 * Shows one image, loaded by URL through GlideUtil, under a title bar whose back button closes the
 * screen. The URL arrives as a string extra under QR_CODE.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class QRCodeActivity extends BaseActivity {

    /**
     * Extra key that callers must use to pass the image URL.
     */
    public static final String QR_CODE = "qr_img_url";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        TitleLayout.setBackEvent(this);
        ImageView qr_img = (ImageView) findViewById(R.id.ac_qr_code_img);
        Intent intent = getIntent();
        // A null intent returns before any load, so the image view keeps whatever the layout gives
        // it.
        if(CheckUtil.checkIsNull(intent))return;
        String url =  intent.getStringExtra(QR_CODE);
        GlideUtil.getInstance().loadImageViewWithDefault(this, url, qr_img);
    }
}
