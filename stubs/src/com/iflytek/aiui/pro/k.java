// Stand-in for an internal of the iFlytek AIUI SDK (com.iflytek.aiui.pro): resource kinds and where a resource of each kind is found; needed by the in-tree com.iflytek.aiui.pro.e.
package com.iflytek.aiui.pro;

import android.content.Context;

import java.io.File;

public class k {

    /** 资源所在：assets 内、文件路径、应用资源。 */
    public enum a {
        assets, path, res
    }

    /** 文件路径换成绝对路径；assets 与应用资源按名称打开，保持原样。 */
    public static String a(Context context, a type, String path) {
        if (type == a.path) {
            return new File(path).getAbsolutePath();
        }
        return path;
    }
}
