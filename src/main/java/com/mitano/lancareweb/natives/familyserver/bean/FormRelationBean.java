/*
 * Groups the Android views that show one relation entry: an icon, a name label and an optional
 * marker image.
 */
package com.mitano.lancareweb.natives.familyserver.bean;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 关系类
 */

public class FormRelationBean {
    //关系图标
    private ImageView mImageView;
    //关系名称
    private TextView mTextView;
    //"我"的标记图标
    private ImageView me;

    public FormRelationBean(ImageView mImageView, TextView mTextView) {
        this.mImageView = mImageView;
        this.mTextView = mTextView;
    }

    /**
     * Delegates to the two-view constructor and then adds the marker, so with the two-argument
     * form getMe returns null.
     */
    public FormRelationBean(ImageView mImageView, TextView mTextView, ImageView me) {
        this(mImageView, mTextView);
        this.me = me;
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public ImageView getMe() {
        return me;
    }
}
