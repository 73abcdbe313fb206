/*
 * Error source and code fixed by the subclass constructor; each subclass supplies the text through
 * getErrorMessage.
 */
package com.garvarel.medical;

/**
 * 错误信息基类：type 为错误来源（1 连接，2 ECG），code 为该来源下的错误码。
 */
public abstract class ErrorMessage {
	private int type;
	private int code;

	protected ErrorMessage(int type, int code) {
		this.type = type;
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}

	/** 错误的文字说明 */
	public abstract String getErrorMessage();
}
