/*
 * Classifies the current user from values read through Constant. "rank" decides doctor versus
 * member. "user_role" together with the remaining days in "mealleftday" decides general versus
 * signed member, so a role-1 user with "0" days left counts as general.
 */
package com.mitano.lancareweb.checkstate;

import android.app.Activity;

import com.mitano.lancareweb.natives.util.Constant;

public class UserStateCheck {

	/*
	 * 检查是不是医生状态
	 */
	public static boolean checkIsDoctor(Activity activity) {
		return !Constant.getSharedPreferencesValueByKeyString(activity,
				"rank").equals("member");
	}
	/**
	 * 检测是不是Member状态
	 * 新的检测方式根据记录来查看是否是member，只要没买套餐  就是Member
	 * @param activity
	 * @return
	 */
	public static  boolean checkIsGeneralMember(Activity activity){
		// Integer.parseInt throws NumberFormatException if the stored role is not a whole number,
		// including when it is empty.
		return  Integer.parseInt(com.mitano.lancareweb.natives.util.Constant.getValue(activity,"user_role")) == 0||
				checkIsPaymentExpired(activity);
	}
	/**
	 * 检测是不是签约会员
	 * @param activity
	 * @return
	 */
	public static boolean checkIsSignedMember(Activity activity){
		return  Integer.parseInt(com.mitano.lancareweb.natives.util.Constant.getValue(activity,"user_role")) == 1 &&! checkIsPaymentExpired(activity);
	}
	/**
	 * 检测是否过期
	 * @param activity
	 * @return
	 */
	public static boolean checkIsPaymentExpired(Activity activity){
		return  com.mitano.lancareweb.natives.util.Constant.getValue(activity,"mealleftday").equals("0");
	}

}
