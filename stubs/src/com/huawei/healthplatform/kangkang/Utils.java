// Stand-in for the blood-pressure meter's helper library (com.huawei.healthplatform.kangkang.Utils): reads result bytes; its table of device error codes is not known here.
package com.huawei.healthplatform.kangkang;

public class Utils {

    /** 一个字节按无符号数读出。 */
    public static int bytesToInt(byte value) {
        return value & 0xFF;
    }

    /** 设备的错误码表不可得，测量值一律不当作错误码。 */
    public static boolean isCheckError(int value) {
        return false;
    }

    public static String getCheckErrorMSG(int value) {
        return "测量出错（代码 " + value + "）";
    }
}
