/*
 * Binds the title bar views of an activity's layout. The left area finishes the activity until
 * setTitleLeft replaces that listener. The right area is made visible only through setTitleRight,
 * and the other setters change text.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题控制组件
 * 
 */
public class TitleControl {
	
	private LinearLayout title_left;
	private TextView title_content;
	private LinearLayout title_right;
	private TextView title_left_text;
	private TextView title_right_text;
	
	@SuppressWarnings("deprecation")
	public TitleControl(final Activity mActivity) {
		title_left = (LinearLayout) mActivity.findViewById(R.id.title_left);
		title_left_text = (TextView) mActivity.findViewById(R.id.title_left_text);
		title_content = (TextView) mActivity.findViewById(R.id.title_content);
		title_right = (LinearLayout) mActivity.findViewById(R.id.title_right);
		title_right_text = (TextView) mActivity.findViewById(R.id.title_right_text);
		
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 //返回上一層
	            mActivity.finish();
			}
		});
	}
	
	public void setTitleContent(String title) {
		title_content.setText(title);
	}
	
	public void setTitleRight(String title,View.OnClickListener listener ) {
		title_right.setVisibility(View.VISIBLE);
		title_right_text.setText(title);
		title_right.setOnClickListener(listener);
	}
	public void setTitleLeft(View.OnClickListener listener) {
		title_left.setOnClickListener(listener);
	}
	public void setTitleLeftText(String content) {
		// title_left_text is optional; for layouts without that view, this method does nothing.
		if(title_left_text==null){
			return;
		}
		title_left_text.setText(content);
	}
}
