/*
 * Holds one set of lipid readings and a measurement time; setDate sets the date, and setTime can
 * then merge in a clock time.
 */
package com.garvarel.device.plugin.bloodlipids;

import com.garvarel.yd.gdroid.util.DateUtil;

import java.text.ParseException;
import java.util.Date;

public class CommonBloodLipidsData implements IDevBloodLipidsData {
	
	private double chol;
	private double hdl;
	private double trig;
	private double ldl;
	private double cholHdl;
	
	private Date date;

	@Override
	public double getChol() {
		return chol;
	}

	@Override
	public double getHdl() {
		return hdl;
	}

	@Override
	public double getTrig() {
		return trig;
	}

	@Override
	public double getCholHdl() {
		return cholHdl;
	}

	@Override
	public double getLdl() {
		return ldl;
	}
	
	public void setChol(double chol) {
		this.chol = chol;
	}
	
	public void setHdl(double hdl) {
		this.hdl = hdl;
	}
	
	public void setTrig(double trig) {
		this.trig = trig;
	}
	
	public void setCholHdl(double cholHdl) {
		this.cholHdl = cholHdl;
	}
	
	public void setLdl(double ldl) {
		this.ldl = ldl;
	}
	
	@Override
	public Date getTime() {
		if(date == null)
			return new Date();
		return date;
	}
	
	/**
	 * On a parse failure the stack trace is printed and any earlier date is kept.
	 */
	public void setDate(String timeStr, String pattern) {
		try {
			this.date = DateUtil.parseDate(timeStr, pattern);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Keeps the stored day and replaces the time of day, so "08:30" gives that same day at 08:30;
	 * does nothing until a date is set.
	 */
	public void setTime(String timeStr) {
		if(this.date != null){
			String t = DateUtil.format(this.date, "yyyy-MM-dd") +" "+ timeStr;
			try {
				this.date = DateUtil.parseDate(t, "yyyy-MM-dd HH:mm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
