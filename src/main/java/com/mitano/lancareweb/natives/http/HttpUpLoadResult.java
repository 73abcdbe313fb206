/*
 * Holds a file upload reply as three strings; the class has only getters and no setters or
 * constructor, so nothing here assigns the fields.
 */
package com.mitano.lancareweb.natives.http;

/**
 * 文件上传返回:res 为 "1" 时成功,msg 为文件地址,id 为文件编号
 */
public class HttpUpLoadResult {
    private String res;
    private String msg;
    private String id;

    public String getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }
}
