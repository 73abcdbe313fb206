/*
 * Plain mutable implementation of IDeviceInfo: each getter returns what its setter last stored,
 * and every string starts as null. The UUID set here is the value DeviceContainer and
 * DevicePluginBaseImpl.equals compare to decide whether two plugins are the same device.
 */
package com.garvarel.device.plugin;

public class CommonDeviceInfo implements IDeviceInfo {
	private String cName = null;
	private String pName = null;
	private String dName = null;
	private String adName = null;
	private String model = null;
	private String uuid = null;
	/**
	 * Any int is accepted; it starts at 0, which equals DEV_COM_TYPE_BT until setType is called.
	 */
	private int mComType;

	@Override
	public String getCompanyName() {
		return cName;
	}

	public void setCompanyName(String cn){
		this.cName = cn;
	}
	
	@Override
	public String getProductName() {
		return pName;
	}
	
	public void setProductName(String pn){
		this.pName = pn;
	}

	@Override
	public String getDescriptionName() {
		return dName;
	}
	
	public void setDescriptionName(String dn){
		this.dName = dn;
	}

	@Override
	public String getAnotherDescriptionName() {
		return adName;
	}
	
	public void setAnotherDescriptionName(String ad){
		this.adName = ad;
	}

	@Override
	public String getModel() {
		return model;
	}
	
	public void setModel(String model){
		this.model = model;
	}

	@Override
	public String getUUID() {
		return uuid;
	}
	
	public void setUUID(String uuid){
		this.uuid = uuid;
	}
	
	public void setType(int type){
		mComType = type;
	}
	
	@Override
	public int getType(){
		return mComType;
	}
}
