/*
 * Generic response envelope: the result code and message live in the ResponseBean fields, and the
 * typed payload sits in data, so one class serves any endpoint's reply with its own data type.
 */
package com.mitano.lancareweb.natives.http;

import com.mitano.lancareweb.bean.ResponseBean;

/**
 * 接口统一返回格式 {"res":1,"msg":"","data":…};res 为 1 表示成功
 */
public class HttpResult<T> extends ResponseBean {
    public T data;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
