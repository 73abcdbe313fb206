/*
 * Person info record extended with a phone number and a photo URI.
 */
package com.garvarel.device.plugin.smartcard;

import com.garvarel.device.plugin.idcard.CommonPersonInfo;

public class CommonSmartCardData extends CommonPersonInfo implements ISmartCardData {

	private String phone;
	private String photoUri;
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	@Override
	public String getPhone() {
		return phone;
	}

	@Override
	public void setPhoto(String uri) {
		this.photoUri = uri;
		// A null or empty URI is stored, but it leaves the photo-valid flag as it was rather than
		// clearing it.
		if (uri != null && uri.length() > 0) setPhotoValid(true);
	}

	@Override
	public String getPhotoUri() {
		return photoUri;
	}

}
