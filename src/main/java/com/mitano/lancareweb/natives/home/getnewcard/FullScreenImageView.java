/*
 * An ImageView that fills the width it is offered and sets its height from the drawable's aspect
 * ratio.
 */
package com.mitano.lancareweb.natives.home.getnewcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FullScreenImageView extends ImageView {

	protected Context mContext;

	public FullScreenImageView(Context context) {
		super(context);
		mContext = context;
	}

	public FullScreenImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public FullScreenImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * With no drawable, normal measuring applies. Otherwise the height scales the drawable's
	 * intrinsic height by the spec width. For example, a 1080 spec and a 500x250 drawable give
	 * 250*1080/500 = 540. Multiplying before dividing keeps integer precision.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (getDrawable() == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int measureWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = getDrawable().getIntrinsicHeight() * measureWidth / getDrawable().getIntrinsicWidth();

		setMeasuredDimension(measureWidth, measuredHeight);
	}

}
