package com.garvarel.yd.service.core.data;

/**
 * 生化检测结果。type 为检测项目类别的位集合，getBiochemistryResult 按类别取出结果。
 */
public interface IBiochemistryData {

	int getBiochemistryType();

	void setBiochemistryType(int type);

	void addBiochemistryType(int type);

	/**
	 * 取出类别 type 的结果，本记录不含该类别时返回 null。
	 */
	<T> T getBiochemistryResult(int type);
}
