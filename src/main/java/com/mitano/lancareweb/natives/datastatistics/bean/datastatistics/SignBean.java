/*
 * Read-only sign-up statistics row holding an id, a name and a num value, all strings with getters
 * only.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatistics;

/**
 * 签约统计
 */
public class SignBean {

    private String id;
    private String name;
    private String num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
