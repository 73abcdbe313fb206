/*
 * Read-only department node whose list holds child departments of the same type, forming a tree. A
 * leaf's list may be null or empty.
 */
package com.mitano.lancareweb.bean;

import java.util.ArrayList;

/**
 * 科室（list 为下级科室）
 */
public class DepartmentBean {

    private String id;
    private String title;
    private ArrayList<DepartmentBean> list;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<DepartmentBean> getList() {
        return list;
    }
}
