/*
 * Setter side of the urine panel, taking every field as float, including those IUrineNormalData
 * returns as int.
 */
package com.garvarel.device.plugin.urine;

public interface UrineNormalData {
	void setUBG(float value);
	void setKET(float value);
	void setPH(float value);
	void setPRO(float value);
	void setVC(float value);
	void setLEU(float value);
	void setSG(float value);
	void setBIL(float value);
	void setBLD(float value);
	void setGLU(float value);
	void setNIT(float value);
}
