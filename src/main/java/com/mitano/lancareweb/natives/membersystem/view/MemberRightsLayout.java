/*
 * A LinearLayout that inflates member_rights_layout and binds a left label, a right label and an
 * AutoLayout container. Optional label text comes from two styled XML attributes and is read
 * before inflation so that init can apply it. Callers then change the labels, add or clear item
 * views in the container, or attach a click listener to the right label.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;

/**
 * 会员会员权益信息的view
 *
 */
public class MemberRightsLayout extends LinearLayout {

    @BindView(R.id.member_rights_left)
    TextView leftTv;
    @BindView(R.id.member_rights_right)
    TextView rightTv;
    @BindView(R.id.member_rights_container)
    AutoLayout container;

    private View rootView;

    private String leftText;
    private String rightText;

    public MemberRightsLayout(Context context) {
        this(context, null);
    }

    public MemberRightsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberRightsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before init because init applies leftText and rightText; indexes 0
        // and 1 are positions in the R.styleable.MemberRightsLayout array.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MemberRightsLayout);
        leftText = array.getString(0);
        rightText = array.getString(1);
        // A TypedArray must be recycled after use; both strings have already been copied out.
        array.recycle();

        init();
    }

    private void init() {
        // With this view as the root, View.inflate attaches the layout and returns this view, so
        // binding rootView fills this class's fields.
        rootView = inflate(getContext(), R.layout.member_rights_layout, this);
        ButterKnife.bind(rootView);

        // A missing or empty attribute leaves whatever text the layout itself sets.
        if (!TextUtils.isEmpty(leftText)) {
            leftTv.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightTv.setText(rightText);
        }
    }

    public void setLeftText(String text) {
        leftTv.setText(text);
    }

    public void setRightText(String text) {
        rightTv.setText(text);
    }

    /**
     * Items go into the AutoLayout container, not directly into this LinearLayout.
     */
    public void addItem(View view) {
        container.addView(view);
    }

    public void clearItems() {
        container.removeAllViews();
    }

    public void setRightClickListener(OnClickListener listener) {
        rightTv.setOnClickListener(listener);
    }
}
