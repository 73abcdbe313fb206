/*
 * A serializable response holder with a result code, a list of BWlistInfo entries and a separate
 * status code, each exposed through a getter and setter; toString prints all three.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;
import java.util.List;

public class BWResponceInfo implements Serializable
{
	//状态码 1请求成功,2参数错误
	private int res;
	//服务器返回
	private List<BWlistInfo> data;
	//302 请求不通
	private int status;


	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public List<BWlistInfo> getData() {
		return data;
	}

	public void setData(List<BWlistInfo> data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "BWResponceInfo{" +
				"res=" + res +
				", data=" + data +
				", status=" + status +
				'}';
	}
}
