// Stand-in for the CVR-100B ID-card reader native library (com.ivsign.android.IDCReader): the library is absent, so it never initialises and no photo is read.
package com.ivsign.android.IDCReader;

import android.graphics.Bitmap;

public class IDCReaderSDK {

    /** 0 表示初始化成功；这里没有解码库，返回 -1。 */
    public static int Init() {
        return -1;
    }

    /** 1 表示照片解出；这里返回 0。 */
    public static int unpack(byte[] photoData, byte[] licData) {
        return 0;
    }

    /** 没有解出的照片时为 null。 */
    public static Bitmap getPersonPhoto() {
        return null;
    }
}
