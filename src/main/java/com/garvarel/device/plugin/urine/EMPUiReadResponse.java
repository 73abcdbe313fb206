/*
 * Decoded reply to a read command, whose data stays null for an empty record; EMPUiImpl turns that
 * into a null result.
 */
package com.garvarel.device.plugin.urine;

public class EMPUiReadResponse extends EMPUiCommand {
	private IUrineNormalData data;

	public EMPUiReadResponse(int cmd) {
		super(cmd);
	}

	public boolean isEmpty() {
		return data == null;
	}

	public void setData(IUrineNormalData data) {
		this.data = data;
	}

	public IUrineNormalData getData() {
		return data;
	}
}
