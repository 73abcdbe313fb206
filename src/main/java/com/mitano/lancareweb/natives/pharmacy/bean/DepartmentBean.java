/*
 * A disease category with id and title strings and a child list of DiseaseBean.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

import java.util.List;

/**
 * 智能药房的疾病分类（sonlist 为该类下的疾病）
 */
public class DepartmentBean {

    private String id;
    private String title;
    /**
     * Stored by reference as given and null until set, so callers must null-check it before
     * iterating.
     */
    private List<DiseaseBean> sonlist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DiseaseBean> getSonlist() {
        return sonlist;
    }

    public void setSonlist(List<DiseaseBean> sonlist) {
        this.sonlist = sonlist;
    }
}
