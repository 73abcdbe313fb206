/*
 * An SsResponse fixed to CMD_READ that also carries the person decoded from a card-data frame; the
 * reader forwards getPerson to its listeners.
 */
package com.garvarel.device.plugin.idcard.impl;

import com.garvarel.device.plugin.idcard.CommonPersonInfo;

public class SsReadResponse extends SsResponse {
	
	public SsReadResponse(byte sw1, byte sw2, byte sw3) {
		super(CMD_READ, sw1, sw2, sw3);
	}

	/**
	 * 当前执行读卡操作后读取的人员信息
	 */
	private CommonPersonInfo mPerson;

	public CommonPersonInfo getPerson() {
		return mPerson;
	}

	public void setPerson(CommonPersonInfo person) {
		this.mPerson = person;
	}
	
	

}
