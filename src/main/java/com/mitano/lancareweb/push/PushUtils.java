package com.mitano.lancareweb.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.mitano.lancareweb.util.Logger;

public class PushUtils {

	public static String notify_url = "";
	
	public static boolean notified = false;

	/**
	 * Reads a meta-data string from this app's manifest. Returns null for a null context or key, a
	 * missing entry, or an unknown package.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.LogE("NameNotFoundException->",e.toString());
		}
		return apiKey;
	}

	/**
	 * True only when "bindweblc" holds "ok" in any letter case. A value that was never set reads
	 * as unbound.
	 */
	public static boolean hasBind(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return "ok".equalsIgnoreCase(pref.getString("bindweblc", ""));
	}

	/**
	 * Stores "ok" or "not". commit writes before returning, so hasBind sees the new value at once.
	 */
	public static void setBind(Context context, boolean flag) {
		String flagStr = "not";
		if (flag) {
			flagStr = "ok";
		}
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("bindweblc", flagStr);
		editor.commit();
	}
}
