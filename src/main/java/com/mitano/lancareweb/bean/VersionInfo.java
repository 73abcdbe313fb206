/*
 * Read-only update check result with file name, message, URL and version name, plus the int flags
 * res and mustup. It is Serializable so it can be passed between components.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

/**
 * 版本信息（res 1 有新版本，mustup 1 强制升级）
 */
public class VersionInfo implements Serializable {

    private String fileName;
    private String msg;
    private int mustup;
    private int res;
    private String url;
    private String versionName;

    public String getFileName() {
        return fileName;
    }

    public String getMsg() {
        return msg;
    }

    public int getMustup() {
        return mustup;
    }

    public int getRes() {
        return res;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }
}
