package com.mitano.lancareweb.bean;

/**
 * 网络请求返回值解析
 */

public class ResponseBean{
    //状态码 1表示成功
    public int res;
    /**
     * The server's text that accompanies res.
     */
    public String msg;
}
