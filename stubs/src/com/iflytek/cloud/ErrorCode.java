// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): result codes.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    /** 本机没有可用的语音合成引擎。 */
    public static final int ERROR_ENGINE_INIT_FAIL = 21001;
    /** 合成或播放失败。 */
    public static final int ERROR_SPEAK_FAIL = 21002;
}
