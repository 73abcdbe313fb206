/*
 * Shows a dialog with a title, an HTML body and agree and disagree buttons, and reports the choice
 * through an optional OnClickButtonListener. getClickableHtml parses the body and gives every link
 * in it a click handler that opens DisplayActivity with the link's URL. LocalLinkMovementMethod
 * lets the text view respond to taps on those links.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.LocalLinkMovementMethod;

public class AgreementDialog extends DialogBase implements View.OnClickListener{
   String _title;
   String _content;
   Activity _actvity;
	public AgreementDialog(Activity activity,String title,String content) {
		super(activity);
		_title = title;
		_content = content;
		_actvity = activity;
	}

	@Override
	void initView() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		TextView txt_content = (TextView) findViewById(R.id.txt_content);
		Button btn_agree = (Button) findViewById(R.id.btn_agree);
		Button btn_disagree = (Button) findViewById(R.id.btn_disagree);
		
		txt_title.setText(_title);
		// The movement method set next is what lets taps reach the clickable spans added here.
		txt_content.setText(getClickableHtml(_content));
		txt_content.setMovementMethod(LocalLinkMovementMethod.getInstance());
		btn_agree.setOnClickListener(this);
		btn_disagree.setOnClickListener(this);
	}
	
	@Override
	int getAnimStyle() {
		return 0;
	}

	@Override
	int getLayoutRes() {
		return R.layout.dialog_agreement;
	}

	OnClickButtonListener mOnClickButtonListener;

	/**
	 * With no listener set, both buttons do nothing, and neither branch dismisses the dialog
	 * itself.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			if(mOnClickButtonListener!=null){
				mOnClickButtonListener.agree();
			}
			break;

		case R.id.btn_disagree:
			if(mOnClickButtonListener!=null){
				mOnClickButtonListener.disagree();
			}
			break;
		default:
			break;
		}
	}

	public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
		this.mOnClickButtonListener = onClickButtonListener;
	}

	public interface OnClickButtonListener{
		void disagree();
		void agree();
	}
	
	/**
	 * 将原数据中所有url富文本的点击事件修改为自己的处理事件
	 */
	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
		// Start, end and flags are copied from the URLSpan, so the new span covers exactly the
		// same text with the same behaviour at its edges.
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan() {
			public void onClick(View view) {
				String url = urlSpan.getURL();
				_actvity.startActivity(new Intent(_actvity,
						DisplayActivity.class).putExtra("url", url));// 链接跳转
			}
		};
		// The original URLSpan is not removed; the new span is added over the same range.
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	/**
	 * 该方法完成html源码中对超链接的替换并以可点击可控制事件的链接完成后续流程
	 * 
	 * @param htmlSource
	 * @return
	 */
	private CharSequence getClickableHtml(String htmlSource) {
		Spanned spannedHtml = Html.fromHtml(htmlSource);
		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
		// Collects every link across the whole text. A body with no links gives an empty array,
		// and the parsed text is returned without added spans.
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0,
				spannedHtml.length(), URLSpan.class);
		for (final URLSpan span : urls) {
			setLinkClickable(clickableHtmlBuilder, span);
		}
		return clickableHtmlBuilder;
	}
	
	
}
