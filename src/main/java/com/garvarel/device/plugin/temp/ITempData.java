package com.garvarel.device.plugin.temp;

/**
 * Read-only temperature reading with a LOW, HIGH or NORMAL state.
 */
public interface ITempData {
	
	float getTemperature();
	
	public enum TempValueState{
		LOW,
		HIGH,
		NORMAL,
	}
	
	public TempValueState getValueState();
}
