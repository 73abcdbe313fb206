/*
 * Collects a list of ECG records, plus age and gender, as an outgoing diagnosis frame for the ECG
 * encoder. getDataSeconds returns the list size, or 0 when no list is set, and getData(int)
 * returns null for indexes outside the list.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ecg.IEcgData;

import java.util.List;

public class GarvarelV2EcgDiagData extends GarvarelV2MedicalFrame{
	private List<IEcgData> data;
	/**
	 * -1 means unset; the encoder's trailer flag byte treats any value of 0 or less as absent.
	 */
	private int age = -1;
	private int gender = -1;
	
	public GarvarelV2EcgDiagData() {
		super(GARVAREL_V2_FREAME_ID_ECG, GARVAREL_V2_ACTION_ID_DIAG);
	}
	
	public void setData(List<IEcgData> data) {
		this.data = data;
	}
	
	public int getDataSeconds() {
		if (data == null)
			return 0;
		
		return data.size();
	}
	
	public IEcgData getData(int index) {
		if (index < 0 || index >= getDataSeconds())
			return null;
		
		return data.get(index);
	}
	
	public List<IEcgData> getData() {
		return data;
	}
	
	public int getAge() {
		return age;
	}
	
	public void setAge(int age) {
		this.age = age;
	}
	
	public int getGender() {
		return gender;
	}
	
	public void setGender(int gender) {
		this.gender = gender;
	}
}
