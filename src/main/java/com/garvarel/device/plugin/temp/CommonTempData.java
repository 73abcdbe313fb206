/*
 * Mutable temperature value that always reports state NORMAL, whatever temperature it stores.
 */
package com.garvarel.device.plugin.temp;

public class CommonTempData implements ITempData {
	
	private float temp;

	@Override
	public float getTemperature() {
		return temp;
	}
	
	public void setTemperature(float temp){
		this.temp = temp;
	}

	@Override
	public TempValueState getValueState() {
		return TempValueState.NORMAL;
	}

}
