/*
 * DeviceContainer calls this after each add, each remove and every clear.
 */
package com.garvarel.device.plugin;

public abstract class OnContainerListener {
	public abstract void onContainerUpdated();
}
