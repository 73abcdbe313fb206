/*
 * Maps the category strings of DevicePluginCategory to their inspector factories through static
 * methods. getExtendPluginSupports asks each factory's isSupported and lists the supported
 * categories. getDeviceInspector creates the inspector for one category with the given Context and
 * returns it as whatever type the caller expects.
 */
package com.garvarel.device.plugin;

import android.content.Context;

import com.garvarel.device.plugin.biochemistry.BiochemistryInspectorFactory;
import com.garvarel.device.plugin.bloodlipids.BloodLipidsInspectorFactory;
import com.garvarel.device.plugin.idcard.AndroidIDCardInspectorFactory;
import com.garvarel.device.plugin.temp.AndroidTempInspectorFactory;
import com.garvarel.device.plugin.urine.AndroidUrineInspectorFactory;

import java.util.ArrayList;
import java.util.List;

public class DevicePluginManager {
	/**
	 * The list always follows the order temperature, ID card, urine, blood lipids, biochemistry,
	 * and is empty when no factory reports support.
	 */
	public static List<String> getExtendPluginSupports(){
		List<String> supports = new ArrayList<String>();
		if(AndroidTempInspectorFactory.isSupported()){
			supports.add(DevicePluginCategory.DEV_PLUGIN_CATEGORY_TEMPERATURE);
		}
		if(AndroidIDCardInspectorFactory.isSupported()){
			supports.add(DevicePluginCategory.DEV_PLUGIN_CATEGORY_IDCARD_2);
		}
		if(AndroidUrineInspectorFactory.isSupported()){
			supports.add(DevicePluginCategory.DEV_PLUGIN_CATEGORY_URINE);
		}
		if(BloodLipidsInspectorFactory.isSupported()){
			supports.add(DevicePluginCategory.DEV_PLUGIN_CATEGORY_BLOOD_LIPIDS);
		}
		if(BiochemistryInspectorFactory.isSupported()){
			supports.add(DevicePluginCategory.DEV_PLUGIN_CATEGORY_BIOCHEMISTRY);
		}
		return supports;
	}
	
	/**
	 * Calling equals on the constant makes a null category return null like any unknown one.
	 * isSupported is not checked first, and the unchecked cast to T fails only at the caller's
	 * assignment.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getDeviceInspector(String category, Context ctx){
		if(DevicePluginCategory.DEV_PLUGIN_CATEGORY_TEMPERATURE.equals(category)){
			return (T) AndroidTempInspectorFactory.createTempPlugin(ctx);
		}else if(DevicePluginCategory.DEV_PLUGIN_CATEGORY_IDCARD_2.equals(category)){
			return (T) AndroidIDCardInspectorFactory.createIDCardInspector(ctx);
		}else if(DevicePluginCategory.DEV_PLUGIN_CATEGORY_URINE.equals(category)){
			return (T) AndroidUrineInspectorFactory.createUrinePlugin(ctx);
		}else if(DevicePluginCategory.DEV_PLUGIN_CATEGORY_BLOOD_LIPIDS.equals(category)){
			return (T) BloodLipidsInspectorFactory.createInspector(ctx);
		}else if(DevicePluginCategory.DEV_PLUGIN_CATEGORY_BIOCHEMISTRY.equals(category)){
			return (T) BiochemistryInspectorFactory.createInspector(ctx);
		}
		return null;
	}
}
