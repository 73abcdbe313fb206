/*
 * Makes a run of text clickable: a tap opens the stored url in the app's DisplayActivity through
 * an explicit intent that carries a "url" extra.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;


/**
 * 文字中的链接:点击后在应用内网页中打开
 */
public class CustomUrlSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    public CustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent().setClassName(context, "com.mitano.lancareweb.DisplayActivity")
                .putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity requires NEW_TASK;
            // without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
