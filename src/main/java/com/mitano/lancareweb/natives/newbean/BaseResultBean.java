/*
 * Holds a single res string, exposed only through a getter.
 */
package com.mitano.lancareweb.natives.newbean;

/**
 * 只含 res 的返回
 */
public class BaseResultBean {

    private String res;

    public String getRes() {
        return res;
    }
}
