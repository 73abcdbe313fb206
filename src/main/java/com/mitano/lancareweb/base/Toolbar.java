/*
 * Custom title bar that inflates its own layout into itself, binds the child views, and applies a
 * back icon, title text and title colour read from XML attributes. Setters change the title and
 * the right-side text, icon and colour. The right-side setters return the whole right area so
 * callers can attach a listener to it. Background setters go to the inner title layout.
 */
package com.mitano.lancareweb.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;

/**
 * 公共title bar
 */
public class Toolbar extends LinearLayout {

    private Unbinder unbinder;

    @BindView(R.id.title_back_btn)
    LinearLayout mTitleBackLayout;

    @BindView(R.id.title_back_icon)
    ImageView mTitleBackIv;

    @BindView(R.id.title_text)
    TextView mTitleTv;

    @BindView(R.id.title_right_img)
    ImageView mTitleRightIv;

    @BindView(R.id.title_right_text)
    TextView mTitleRightTv;

    @BindView(R.id.title_right_layout)
    FrameLayout mTitleRightLayout;

    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;

    private Drawable naviagationIcon;//返回按钮图标

    private String titleText; // title text

    private int titleColor;


    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by index from the Toolbar styleable array. A missing title colour
     * defaults to 0, which initView treats as unset.
     */
    public Toolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
        naviagationIcon = typedArray.getDrawable(15);
        titleText = typedArray.getString(20);
        titleColor = typedArray.getColor(28, 0);//默认颜色为透明
        typedArray.recycle();
        initView();
    }

    private void initView() {
        View layoutView = View.inflate(getContext(), R.layout.tool_bar_layout, this);
        // View.inflate with this as root returns this toolbar, so ButterKnife binds this object's
        // @BindView fields through Toolbar_ViewBinding.
        unbinder = ButterKnife.bind(layoutView);
        if (!TextUtils.isEmpty(titleText))
            mTitleTv.setText(titleText);
        // Because 0 means unset, a fully transparent colour cannot be chosen through the
        // attribute.
        if (titleColor != 0)
            mTitleTv.setTextColor(titleColor);
        if (naviagationIcon != null) {
            mTitleBackIv.setImageDrawable(naviagationIcon);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Bound fields are nulled here and not bound again on reattach, so the setters below need
        // a toolbar that has not been detached. unbinder is nulled so a second detach skips
        // unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDetachedFromWindow();
    }

    public void setBackBtnClickListener(OnClickListener onClickListener){
        mTitleBackLayout.setOnClickListener(onClickListener);
    }

    public void setRightBtnClickListener(OnClickListener onClickListener){
        mTitleRightLayout.setOnClickListener(onClickListener);
    }

    /**
     * Colour and background are applied to the inner title layout rather than to this LinearLayout
     * itself.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        mTitleLayout.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        mTitleLayout.setBackgroundResource(resid);
    }

    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setTitle(@StringRes int titleRes) {
        mTitleTv.setText(getContext().getString(titleRes));
    }

    public void setRightLayoutEnable(boolean isEnable){
        if (isEnable)
            mTitleRightLayout.setVisibility(VISIBLE);
        else
            mTitleRightLayout.setVisibility(GONE);
    }

    /**
     * Returns the right-side container, not the text view, so a caller can set its click listener
     * or visibility.
     */
    public View setRightText(CharSequence text) {
        mTitleRightTv.setText(text);
        return mTitleRightLayout;

    }

    public View setRightTextColor(int color) {
        mTitleRightTv.setTextColor(color);
        return mTitleRightLayout;
    }

    public View setRightText(@StringRes int textRes) {
        mTitleRightTv.setText(getContext().getString(textRes));
        return mTitleRightLayout;
    }

    public View setRightIcon(@DrawableRes int imgRes) {
        mTitleRightIv.setImageResource(imgRes);
        return mTitleRightLayout;
    }

}
