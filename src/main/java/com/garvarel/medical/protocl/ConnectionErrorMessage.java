/*
 * Turns a ConnectionController error code into Chinese text meaning unknown error, connect error,
 * read error or write error.
 */
package com.garvarel.medical.protocl;

import com.garvarel.medical.ErrorMessage;

public class ConnectionErrorMessage extends ErrorMessage {
    public ConnectionErrorMessage(int code) {
        super(1, code);
    }

    @Override
    public String getErrorMessage() {
        String msg = null;

        switch (getErrorCode()) {
            case ConnectionController.CC_ERR_UNKNOWN:
                msg = new String("未知错误");
                break;
            case ConnectionController.CC_ERR_CONNECT:
                msg = new String("连接错误");
                break;
            case ConnectionController.CC_ERR_READ:
                msg = new String("读数据错误");
                break;
            case ConnectionController.CC_ERR_WRITE:
                msg = new String("写数据错误");
                break;
            // Any code other than the four constants gets a generic text meaning unknown problem.
            default:
                msg = new String("未知问题");
                break;
        }

        return msg;
    }
}
