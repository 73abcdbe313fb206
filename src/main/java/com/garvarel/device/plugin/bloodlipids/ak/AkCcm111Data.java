/*
 * Blood lipid record that adds a string id to the common blood lipid fields.
 */
package com.garvarel.device.plugin.bloodlipids.ak;

import com.garvarel.device.plugin.bloodlipids.CommonBloodLipidsData;

/**
 * AK CCM-111 血脂仪的一条检测记录，id 为报告中的 "ID" 行。
 */
public class AkCcm111Data extends CommonBloodLipidsData {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
