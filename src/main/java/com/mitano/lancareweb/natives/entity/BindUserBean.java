/*
 * Response holder with a string code and an info list of string-to-string maps, both read-only.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.List;
import java.util.Map;

/**
 * 完善资料返回（code 为 "4" 时 info 为待绑定的账号列表）
 */
public class BindUserBean {

    private String code;
    private List<Map<String, String>> info;

    public String getCode() {
        return code;
    }

    public List<Map<String, String>> getInfo() {
        return info;
    }
}
