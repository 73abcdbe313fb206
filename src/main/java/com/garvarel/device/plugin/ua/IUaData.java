/*
 * Read-only view of one reading: its value and the time it belongs to.
 */
package com.garvarel.device.plugin.ua;

import java.util.Date;

public interface IUaData {
	public double getUa();

	public Date getTime();
}
