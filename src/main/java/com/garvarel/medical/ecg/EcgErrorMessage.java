/*
 * Holds an ECG error code together with a message from the caller, which getErrorMessage returns
 * as given.
 */
package com.garvarel.medical.ecg;

import com.garvarel.medical.ErrorMessage;

/**
 * 错误信息的实现类。
 */
public class EcgErrorMessage extends ErrorMessage {

    /**
     * 无法打开ECG设备  */
    public static final int ECG_ERR_CODE_OPEN = 1;
    /**
     * 无法启动ECG设备  */
    public static final int ECG_ERR_CODE_START = 2;

    private String msg;

    /**
     * 构建
     * @param code 错误类型，如{@link #ECG_ERR_CODE_OPEN}
     * @param msg 错误信息
     */
    public EcgErrorMessage(int code, String msg) {
        // The first superclass argument is the fixed value 2 for every ECG error, and code is
        // passed through.
        super(2, code);
        this.msg = msg;
    }

    @Override
    public String getErrorMessage() {
        return msg;
    }
}
