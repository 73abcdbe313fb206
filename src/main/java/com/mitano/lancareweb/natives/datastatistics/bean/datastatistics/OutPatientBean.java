/*
 * Read-only record of one outpatient statistics row, with id, name, sort and four count-like
 * fields, all kept as strings.
 */
package com.mitano.lancareweb.natives.datastatistics.bean.datastatistics;

/**
 * 门诊统计
 */
public class OutPatientBean {

    /**
     * Each field has a getter only and nothing in the class assigns it, so it stays null unless
     * something outside sets the field directly.
     */
    private String dskynum;
    private String ghnum;
    private String id;
    private String mzkynum;
    private String name;
    private String sort;
    private String zlnum;

    public String getDskynum() {
        return dskynum;
    }

    public String getGhnum() {
        return ghnum;
    }

    public String getId() {
        return id;
    }

    public String getMzkynum() {
        return mzkynum;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getZlnum() {
        return zlnum;
    }
}
