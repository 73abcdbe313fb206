/*
 * Lets a TextView follow link taps but ignore long presses. The time of each press is recorded,
 * and if the finger lifts more than 500 ms later the event goes to Touch.onTouchEvent, which does
 * not click links, rather than to LinkMovementMethod.
 */
package com.mitano.lancareweb.natives.util;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class LocalLinkMovementMethod extends LinkMovementMethod {
	private long start = 0;
	private long end  = 0; 
	/**
	 * Shared instance, created lazily without locking.
	 */
	static LocalLinkMovementMethod sInstance;

	public static LocalLinkMovementMethod getInstance() {
		if (sInstance == null)
			sInstance = new LocalLinkMovementMethod();

		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {

		switch (event.getAction()) {
		/**如果手指放到屏幕上就会执行ACTION_DOWN**/
		case MotionEvent.ACTION_DOWN:
			/** 获得当前的毫秒数**/ 
			start = System.currentTimeMillis();
			break;
		/**如果手指在屏幕离开产生的事件为ACTION_UP**/
		case MotionEvent.ACTION_UP:
			/** 获得当前的毫秒数**/ 
			end = System.currentTimeMillis();
			/**如果当前的时间-手指按下的时间大于500毫秒则为长按**/
			if (Long.valueOf(end-start) > 500) {
				return  Touch.onTouchEvent(widget, buffer, event);
			}
			break;
		}
		return super.onTouchEvent(widget, buffer, event);
	}

	
}
