/*
 * Card data contract: ID-card person info plus a phone number and a photo URI.
 */
package com.garvarel.device.plugin.smartcard;

import com.garvarel.device.plugin.idcard.IIDCardPersonInfo;

public interface ISmartCardData extends IIDCardPersonInfo {

	public String getPhone();
	
	public void setPhoto(String uri);
	public String getPhotoUri();
}
