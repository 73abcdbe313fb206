/*
 * Holds a reading value and an optional timestamp parsed from text.
 */
package com.garvarel.device.plugin.ua;

import com.garvarel.yd.gdroid.util.DateUtil;

import java.text.ParseException;
import java.util.Date;

public class CommonUaData implements IUaData {
	private double ua;
	private Date date = null;

	@Override
	public double getUa() {
		return ua;
	}

	public void setUa(double ua) {
		this.ua = ua;
	}

	@Override
	public Date getTime() {
		// Without a parsed date, each call returns a new Date for the current moment.
		return date == null ? new Date() : date;
	}

	public void setDate(String str, String pattern) {
		try {
			date = DateUtil.parseDate(str, pattern);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setTime(String str) {
		if (date == null) {
			return;
		}
		try {
			// Keeps the stored day and swaps in the time, so "08:30" gives that day at 08:30.
			date = DateUtil.parseDate(DateUtil.format(date, "yyyy-MM-dd") + " " + str, "yyyy-MM-dd HH:mm");
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
