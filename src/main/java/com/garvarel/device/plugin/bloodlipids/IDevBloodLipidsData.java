/*
 * Read-only view of one lipid measurement: five values plus the time it was taken.
 */
package com.garvarel.device.plugin.bloodlipids;

import java.util.Date;

public interface IDevBloodLipidsData {

	// 总胆固醇
	public double getChol();

	// 高密度脂蛋白
	public double getHdl();

	// 甘油三酯
	public double getTrig();

	// 总胆固醇\高密度脂蛋白
	public double getCholHdl();

	// 低密度脂蛋白
	public double getLdl();
	
	// 检测时间
	public Date getTime();
}
