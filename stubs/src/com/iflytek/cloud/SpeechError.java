// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): an error reported to a listener.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode) {
        super("error " + errorCode);
        this.errorCode = errorCode;
    }
}
